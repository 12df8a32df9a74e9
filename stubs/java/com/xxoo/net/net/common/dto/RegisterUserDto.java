/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): register / login request body. */
package com.xxoo.net.net.common.dto;

import com.xxoo.net.net.BaseDto;

public class RegisterUserDto extends BaseDto {

    private final String username;
    private final String password;

    public RegisterUserDto(String username, String password) {
        this.username = username;
        this.password = password;
    }
}

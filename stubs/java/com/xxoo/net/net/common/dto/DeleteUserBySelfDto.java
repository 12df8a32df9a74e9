/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): account deletion request body. */
package com.xxoo.net.net.common.dto;

import com.xxoo.net.net.BaseDto;

public class DeleteUserBySelfDto extends BaseDto {

    private final String password;

    public DeleteUserBySelfDto(String password) {
        this.password = password;
    }
}

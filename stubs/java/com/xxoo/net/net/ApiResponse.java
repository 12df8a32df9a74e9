/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): response wrapper {code, message}; code 200 is success, 900 an unknown or expired login. */
package com.xxoo.net.net;

public class ApiResponse {

    public static final int SUCCESS = 200;

    private int code;
    private String message;

    public ApiResponse() {
    }

    public ApiResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean success() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

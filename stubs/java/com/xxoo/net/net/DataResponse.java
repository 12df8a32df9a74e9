/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): response wrapper {code, message, data}. */
package com.xxoo.net.net;

public class DataResponse<T> extends ApiResponse {

    private T data;

    public DataResponse() {
    }

    public DataResponse(int code, String message) {
        super(code, message);
    }

    public T getData() {
        return data;
    }
}

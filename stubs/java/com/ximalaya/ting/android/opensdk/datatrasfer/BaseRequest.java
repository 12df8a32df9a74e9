/* Replacement for the unserved audio SDK (stubs/): holds the parser of CommonRequest.baseGetRequest. */
package com.ximalaya.ting.android.opensdk.datatrasfer;

public class BaseRequest {

    /** Turns a response body into the result; called off the main thread. */
    public interface IRequestCallBack<T> {
        T success(String response) throws Exception;
    }
}

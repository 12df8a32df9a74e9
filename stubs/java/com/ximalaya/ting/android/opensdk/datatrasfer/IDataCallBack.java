/* Replacement for the unserved audio SDK (stubs/): answer of a request, on the main thread. */
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface IDataCallBack<T> {
    void onSuccess(T object);

    void onError(int code, String message);
}

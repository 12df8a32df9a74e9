/* Replacement for the unserved audio SDK (stubs/): tracks could not be added to the downloads
 * (code and message of the failed track lookup). */
package com.ximalaya.ting.android.sdkdownloader.exception;

public class AddDownloadException extends BaseRuntimeException {
    public AddDownloadException(int code, String message) {
        super(code, message);
    }
}

/* Replacement for the unserved audio SDK (stubs/): holds the exception passed to onCancelled. */
package com.ximalaya.ting.android.sdkdownloader.task;

public interface Callback {
    class CancelledException extends RuntimeException {
        public CancelledException(String message) {
            super(message);
        }
    }
}

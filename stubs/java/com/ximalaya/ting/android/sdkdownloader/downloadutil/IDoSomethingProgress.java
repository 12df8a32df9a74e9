/* Replacement for the unserved audio SDK (stubs/): callback of a download-manager operation, called on
 * the main thread: begin, then success or fail once. */
package com.ximalaya.ting.android.sdkdownloader.downloadutil;

import com.ximalaya.ting.android.sdkdownloader.exception.BaseRuntimeException;

public interface IDoSomethingProgress<T extends BaseRuntimeException> {
    void begin();

    void success();

    void fail(T e);
}

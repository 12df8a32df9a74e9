/* Replacement for the unserved audio SDK (stubs/): download status callbacks, called on the main
 * thread. onCancelled reports a paused download, onRemoved a cancel or clear. */
package com.ximalaya.ting.android.sdkdownloader.downloadutil;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.task.Callback;

public interface IXmDownloadTrackCallBack {
    void onWaiting(Track track);

    void onStarted(Track track);

    void onSuccess(Track track);

    void onError(Track track, Throwable throwable);

    void onCancelled(Track track, Callback.CancelledException e);

    void onProgress(Track track, long current, long total);

    void onRemoved();
}

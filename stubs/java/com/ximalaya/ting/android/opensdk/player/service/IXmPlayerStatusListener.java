/* Replacement for the unserved audio SDK (stubs/): player status callbacks, called on the main
 * thread by XmPlayerManager. */
package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public interface IXmPlayerStatusListener {
    void onPlayStart();

    void onPlayPause();

    void onPlayStop();

    void onSoundPlayComplete();

    void onSoundPrepared();

    /** Both arguments are Track objects; the first is null for the first sound. */
    void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel);

    void onBufferingStart();

    void onBufferingStop();

    /**
     * Never called by this stub's player; the SDK's player reports buffering percent.
     */
    void onBufferProgress(int percent);

    /** Position and duration in milliseconds. */
    void onPlayProgress(int currPos, int duration);

    boolean onError(XmPlayerException exception);
}

/* Replacement for the unserved audio SDK (stubs/): a playback error (MediaPlayer what / extra, or the cause). */
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayerException extends Exception {
    public XmPlayerException(int what, int extra, String message) {
        super(what + "/" + extra + ": " + message);
    }
}

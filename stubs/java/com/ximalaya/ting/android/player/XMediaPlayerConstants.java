/* Replacement for the unserved audio SDK (stubs/): the media player's debug flag (set by the app, not read). */
package com.ximalaya.ting.android.player;

public class XMediaPlayerConstants {
    public static boolean isDebug;
}

/* Replacement for the unserved audio SDK (stubs/): notification styling flag (set by the app, not read). */
package com.ximalaya.ting.android.opensdk.player.appnotification;

public class NotificationColorUtils {
    public static boolean isTargerSDKVersion24More;
}

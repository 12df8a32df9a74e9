/* Replacement for the unserved audio SDK (stubs/): SDK switches. */
package com.ximalaya.ting.android.opensdk.constants;

public class ConstantsOpenSdk {
    public static boolean isDebug;
}

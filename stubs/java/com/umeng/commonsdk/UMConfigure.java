/* Stand-in for the unserved Umeng analytics SDK (stubs/): records nothing; no OAID is available. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public interface OnGetOaidListener {
        void onGetOaid(String oaid);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        // Passes null, where Umeng passes the device OAID.
        listener.onGetOaid(null);
    }
}

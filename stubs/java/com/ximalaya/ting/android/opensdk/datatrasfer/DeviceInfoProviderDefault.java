/* Replacement for the unserved audio SDK (stubs/): device information given to CommonRequest.init. */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;

public class DeviceInfoProviderDefault {

    public DeviceInfoProviderDefault(Context context) {
    }

    public String oaid() {
        return "";
    }
}

/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): gives the library its Context. */
package com.xxoo.net.net;

import android.content.Context;

import com.xxoo.net.net.util.SharePreferenceUtils;

public class UtilInitial {

    public static void init(Context context) {
        SharePreferenceUtils.init(context);
    }
}

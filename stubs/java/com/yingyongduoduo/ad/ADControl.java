/* Stand-in for the unserved com.yingyongduoduo ad SDK (stubs/): shows no ad. The splash reports a failed load so the app moves on; banners add nothing. */
package com.yingyongduoduo.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.yingyongduoduo.ad.interfaceimpl.ADListener;

public class ADControl {

    public void ShowKp(Activity activity, ViewGroup container, Object config, ADListener listener) {
        listener.onAdFailed("no ad");
    }

    public void addAd(ViewGroup container, Activity activity) {
    }

    public void destroy() {
    }
}

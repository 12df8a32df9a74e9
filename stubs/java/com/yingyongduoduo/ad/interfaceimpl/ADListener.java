/* Stand-in for the unserved com.yingyongduoduo ad SDK (stubs/): splash-ad callbacks. */
package com.yingyongduoduo.ad.interfaceimpl;

public interface ADListener {
    void onAdDismissed();

    void onAdFailed(String msg);

    void onAdPresent();

    void onAdTick(long millisUntilFinished);

    void onAdClick();
}

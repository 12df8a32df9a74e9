/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): the base Application that keeps the static appContext. */
package com.xxoo.net.net;

import android.app.Application;

public class NetApplication extends Application {

    public static Application appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}

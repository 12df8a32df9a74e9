/*
 * Application object that, as the process starts, stores itself in static fields, sets up shared
 * helpers (toasts, preferences, local config, notifications) and points the HTTP client at the
 * saved port and proxy. attachBaseContext runs first and installs MultiDex; onCreate then fills
 * the static context before calling the helpers that may read it. A database inspector service
 * starts only in debuggable builds. The novel SDK is not set up in onCreate: a caller must invoke
 * initCsjBook itself.
 */
package com.nornenix.book.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.multidex.MultiDex;

import com.nornenix.book.constant.APIConfig;
import com.nornenix.book.utils.EditSharedPreferences;
import com.nornenix.book.utils.SharePreferenceUtils;
import com.nornenix.book.utils.UtilityException;
import com.nornenix.book.utils.rxjava.ToastUtils;
import com.bytedance.novel.pangolin.NovelConfig;
import com.bytedance.novel.pangolin.NovelSDK;
import com.bytedance.novel.pangolin.PangolinDocker;
import com.renrui.libraries.util.LibrariesCons;
import com.renrui.libraries.util.UtilitySecurity;
import com.renrui.libraries.util.mHttpClient;
import com.xxoo.net.net.NetApplication;
import com.xxoo.net.net.UtilInitial;
import com.xxoo.net.net.util.PublicUtil;
import com.yingyongduoduo.ad.config.AppConfig;
import com.dravetix.audiobook.AudiobookApplication;
import com.dravetix.audiobook.utils.LogUtils;

import pl.com.salsoft.sqlitestudioremote.SQLiteStudioService;

public class MyApplication extends NetApplication {
    /**
     * Both static fields are null until onCreate runs, so getAppContext and getApplication return
     * null if called earlier.
     */
    private static Application sInstance;
    private static Context mContext;


    public static Context getAppContext() {
        return mContext;
    }

    public static Application getApplication() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here rather than in onCreate so that secondary dex classes can load before
        // onCreate and any initializer touches them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls below, so a helper that reaches back through
        // getAppContext already gets a context.
        sInstance = this;
        mContext = this;
        UtilInitial.init(this);
        ToastUtils.init(this);
        SharePreferenceUtils.initSharePreference(this);
        // FLAG_DEBUGGABLE is one bit of the flags; the AND is non-zero only for debuggable builds.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            SQLiteStudioService.instance().start(this);
        }
        LibrariesCons.setContext(mContext);
        AppConfig.initLocalConfig(this);
        MyApplication.initHttpInfo();
        AudiobookApplication.initNotification(this);

    }

    /**
     * Builds the novel configuration from the app's own name, version and UMENG_CHANNEL metadata,
     * then attaches the SDK; any failure propagates to the caller as a Throwable.
     */
    public static void initCsjBook(Context application) throws Throwable {
        NovelConfig novelConfig = new NovelConfig.Builder()
                .appName(PublicUtil.getAppName(application))
                .appVersionName(PublicUtil.getAppInfo(application).versionName)
                .appVersionCode(PublicUtil.getAppInfo(application).versionCode)
                .channel(PublicUtil.metadata(application, "UMENG_CHANNEL"))
                .initInnerApplog(true) //是否初始化applog
                .initInnerOpenAdSdk(true) //是否内置初始化完整的穿山甲sdk
                .jsonFileName("config.json")
                .initListener(bool -> LogUtils.e("穿山甲小说初始化：" + bool))
                .build();
        NovelSDK.INSTANCE.attach(new PangolinDocker(novelConfig), application);
    }

    public static void initHttpInfo() {
        try {
            // Uses the saved "interFacePort" if present, falling back to the port APIConfig
            // already holds.
            APIConfig.setDomainPort(EditSharedPreferences.readIntFromConfig("interFacePort", APIConfig.getDomainPort()));
            // The client is rebuilt before the proxy is set, so the proxy applies to the new
            // client instance.
            mHttpClient.reInitAsyn();
            String proxyIp = EditSharedPreferences.readStringFromConfig("proxyIp");
            // A proxy is applied only when a non-empty proxyIp is saved, always on port 8888.
            if (!UtilitySecurity.isEmpty(proxyIp)) {
                mHttpClient.getAsyncHttpClient().setProxy(proxyIp, 8888);
            }
        } catch (Exception e) {
            // Any failure is handed to UtilityException, so a bad saved value cannot abort
            // startup.
            UtilityException.catchException(e);
        }
    }

}

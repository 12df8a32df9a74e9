/*
 * Sets up the ad and novel SDKs and builds the novel reading view. initBaiduStory should run
 * first, because it stores the Application that initBook later uses to attach the SDK. Both
 * methods read the app id from the "AppConfig" preferences. initBook keeps its CPUNovelAd in a
 * static field, so later calls reuse the same view.
 */
package com.dravetix.baidustory.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.CPUNovelAd;
import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.NovelSDKConfig;

import java.util.List;
import java.util.UUID;

public class BaiduStoryInit {
    public static final String TAG = "BaiduStoryInit";
    /**
     * Set by initBaiduStory and stays null until then.
     */
    public static Application application;
    /**
     * Cached across calls, so once it has a view, initBook returns that view and ignores the
     * context passed in.
     */
    public static CPUNovelAd cpuNovelAd;

    public static Application getApplication() {
        return application;
    }

    public static void initBaiduStory(Application application) {
        BaiduStoryInit.application = application;
        // From API 28, WebView cannot share a data directory across processes, so any process
        // whose name differs from the package name gets its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(application);
            String packageName = application.getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        String appsid = getAppSid(application);
        // With no stored id, neither SDK is set up, but the Application above is still saved.
        if (TextUtils.isEmpty(appsid)) return;
        String appName = PublicUtil.getAppName(application);
        BDAdConfig bdAdConfig = new BDAdConfig.Builder()
                .setAppName(appName).setAppsid(appsid)
                .setDialogParams(new BDDialogParams.Builder()
                        .setDlDialogType(0).setDlDialogAnimStyle(0).build())
                .setHttps(false).build(application);
        bdAdConfig.init();

        NovelSDKConfig.attachBaseContext(application, appsid, appName);
    }

    private static String getAppSid(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
        // Gives an empty string when the key is absent, which callers test with TextUtils.isEmpty.
        return sharedPreferences.getString("baidu_xiaoshuo_id","");
    }

    /**
     * Matches the current pid against the running app processes. Returns null for a null context
     * or when no entry matches.
     */
    private static String getProcessName(Context context) {
        if (null == context) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (info.pid == android.os.Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }

    public static View initBook(Context context) {
        if (cpuNovelAd != null && cpuNovelAd.getNovelView() != null)
            return cpuNovelAd.getNovelView();
        String appSid = getAppSid(context);
        // 设置自定义的用户id，只起用户标识符的作用，随机生成后保存
        SharedPreUtils sharedPreUtils = SharedPreUtils.getInstance(context);
        String outerid = sharedPreUtils.getString("outerId");
        if (TextUtils.isEmpty(outerid)) {
            // The 32 hex digits left after removing the dashes are cut to the first 16 characters,
            // then saved so the id stays the same on later calls.
            outerid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sharedPreUtils.putString("outerId", outerid);
        }
        // Attaches the novel SDK lazily, using the Application saved by initBaiduStory.
        if (!NovelSDKConfig.isInitNovelSDK()) { // 初始化
            NovelSDKConfig.attachBaseContext(getApplication(), appSid, PublicUtil.getAppName(context));
        }
        CPUWebAdRequestParam param = new CPUWebAdRequestParam.Builder().setCustomUserId(outerid).build();
        // The listener only logs reading time, impressions and clicks.
        cpuNovelAd = new CPUNovelAd(context, appSid, param, new CPUNovelAd.CpuNovelListener() {
            @Override
            public void onReadTime(long readTime) {
                Log.e(TAG, "onReadTime:  = " + readTime);
            }

            @Override
            public void onAdImpression() {
                Log.e(TAG, "onAdImpression: ");
            }

            @Override
            public void onAdClick() {
                Log.e(TAG, "onAdClick: ");
            }
        });
        return cpuNovelAd.getNovelView();
    }
}

/*
 * Sets up the shared SDKs once per process: `initSdk` keeps the Application in a static field,
 * starts Fresco, and sets the notification defaults. Only in the main process does it configure
 * the Ximalaya request client and the download manager. `initNotification` runs only in the player
 * process and wires the notification's buttons to broadcasts that `XmlyPlayerReceiver` handles.
 * `getOaid` fills the static `oaid` field asynchronously. The device-info provider built in
 * `initSdk` reads that field each time it is asked, so the provider sees the value whichever runs
 * first.
 */
package com.dravetix.audiobook;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.commonsdk.UMConfigure;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.DeviceInfoProviderDefault;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.player.XMediaPlayerConstants;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.dravetix.audiobook.receiver.XmlyPlayerReceiver;
import com.dravetix.audiobook.utils.Constant;
import com.dravetix.audiobook.utils.PublicUtils;

public class AudiobookApplication {
    public static Application application;
    /**
     * Never null: it starts empty, and the `getOaid` callback stores "" for a null result.
     */
    private static String oaid = "";

    public static Application getApplication() {
        return application;
    }

    /**
     * Must run before any screen shows a `SimpleDraweeView`, because Fresco has to be initialized
     * before its views draw.
     */
    public static void initSdk(Application application) {
        AudiobookApplication.application = application;

        PublicUtils.init(application);

        // 初始化图片加载工具
        Fresco.initialize(application);

        ConstantsOpenSdk.isDebug = false;
        XMediaPlayerConstants.isDebug = false;
        Log.e("sdkDebug", "sdkDebug" + ConstantsOpenSdk.isDebug);

        //设置通知栏默认的昵称和信息
        XmPlayerConfig.getInstance(application).setDefualtNotificationNickNameAndInfo("笔趣阁", "听书");
        // The request client and downloads are set up only in the main process; the player process
        // gets only the notification wiring in `initNotification`.
        if (BaseUtil.isMainProcess(AudiobookApplication.application)) {
            //请求配置
            CommonRequest mXimalaya = CommonRequest.getInstanse();
            //设置appkey
            mXimalaya.setAppkey("YOUR_XIMALAYA_APP_KEY");
            //设置packId
            mXimalaya.setPackid(application.getPackageName());
            //初始化，传入app secret和设备信息提供者
            mXimalaya.init(application, "YOUR_XIMALAYA_APP_SECRET", new DeviceInfoProviderDefault(AudiobookApplication.application) {
                // Returns the field's current value on each call, so an OAID that arrives after
                // `init` is still reported; until then it is the empty string.
                @Override
                public String oaid() {
                    return AudiobookApplication.oaid;
                }
            });

            //初始化Download
            XmDownloadManager.Builder(application)
                    .maxDownloadThread(3) //配置最大下载任务个数
                    .connectionTimeOut(60 * 1000)
                    .readTimeOut(60 * 1000)
                    .maxRetryCount(3)
                    .progressCallBackMaxTimeSpan(500)
                    .savePath(application.getExternalFilesDir("mp3").getAbsolutePath()) //保存路径
                    .create();

            //将XmDownloadManager的实现类交给XmPlayerManager，这样XmPlayerManager便可以拿到它的句柄进行下载操作
            XmPlayerManager.getInstance(AudiobookApplication.application).setCommonBusinessHandle(XmDownloadManager.getInstance());

        }
    }

    public static void initNotification(Application application) {
        PublicUtils.init(application);
        // The four buttons share request code 0 but have different actions. `Intent.filterEquals`
        // compares actions, so each button gets its own `PendingIntent` rather than a reused one.
        if (BaseUtil.isPlayerProcess(application)) {
            XmNotificationCreater startCreater = XmNotificationCreater.getInstanse(application);
// 设置上一首下一首的pendingIntent
            startCreater.setNextPendingIntent(getPlayerPendingIntent(application, Constant.BroadcastAction.INTENT_ACTION_NEXT));
            startCreater.setPrePendingIntent(getPlayerPendingIntent(application, Constant.BroadcastAction.INTENT_ACTION_PREVIOUS));
// 设置播放暂停的pendingIntent
            startCreater.setStartOrPausePendingIntent(getPlayerPendingIntent(application, Constant.BroadcastAction.INTENT_ACTION_START_OR_PAUSE));// 设置关闭按钮的pendingIntent
            startCreater.setClosePendingIntent(getPlayerPendingIntent(application, Constant.BroadcastAction.INTENT_ACTION_CLOSE));
        }
    }


    /**
     * 用以实现通知栏图标点击事件的PendingIntent
     *
     * @param action 意图对应的action
     * @return pendingIntent
     */
    private static PendingIntent getPlayerPendingIntent(Context ctx, String action) {

        Intent intent = new Intent(action);
        // The explicit class sends the broadcast only to `XmlyPlayerReceiver`, which tells the
        // buttons apart by `action`.
        intent.setClass(ctx, XmlyPlayerReceiver.class);


        return PendingIntent.getBroadcast(ctx, 0, intent, 0);
    }


    public static void getOaid(Context context) {
        // The result arrives through a callback, not as a return value, so `oaid` stays empty
        // until the callback fires.
        UMConfigure.getOaid(context, result -> {
            if (result == null) {
                oaid = "";
            } else {
                oaid = result;
            }
        });
    }

    public String getOAID() {
        return oaid;
    }
}

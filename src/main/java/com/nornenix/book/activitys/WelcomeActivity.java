/*
 * Splash screen that asks for privacy consent, then starts analytics, crash reporting and the book
 * SDK. It then fetches remote config on a worker thread and either shows a splash ad or goes
 * straight to login. The ad listener, a 10-second timeout and returning after an ad click all lead
 * into login(), and the isToMain flag lets that run only once. login() signs in again with cached
 * credentials when there are any, then jump() opens the next screen and finishes this one.
 */
package com.nornenix.book.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nornenix.book.R;
import com.nornenix.book.adapters.PrivacyDialog;
import com.nornenix.book.constant.APIConfig;
import com.nornenix.book.application.MyApplication;
import com.nornenix.book.utils.SharePreferenceUtils;
import com.nornenix.book.utils.UtilityAppConfig;
import com.nornenix.book.utils.rxjava.RequestListener;
import com.nornenix.book.utils.rxjava.RetrofitUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xxoo.net.net.BaseDto;
import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.DataResponse;
import com.xxoo.net.net.HttpUtils;
import com.xxoo.net.net.common.CommonApiService;
import com.xxoo.net.net.common.dto.RegisterUserDto;
import com.xxoo.net.net.common.vo.LoginVO;
import com.xxoo.net.net.util.PublicUtil;
import com.yingyongduoduo.ad.ADControl;
import com.yingyongduoduo.ad.config.AppConfig;
import com.yingyongduoduo.ad.interfaceimpl.ADListener;
import com.yingyongduoduo.ad.interfaceimpl.GlideRoundTransform;
import com.dravetix.audiobook.AudiobookApplication;
import com.dravetix.baidustory.util.BaiduStoryInit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class WelcomeActivity extends AppCompatActivity {
    private ADControl adControl;
    private RelativeLayout adLayout;
    private boolean isClickAd;
    /**
     * Set on the first login() call so later triggers (timeout ticks, ad dismissal, onResume) do
     * nothing.
     */
    private boolean isToMain;

    private Disposable disposable;
    /**
     * Counts splash-ad failures: failures 1 to 3 retry the ad, and the fourth (4 > 3) gives up and
     * logs in, so there are at most four attempts in total.
     */
    private int failCount;
    private final ADListener listener = new ADListener() {
        @Override
        public void onAdDismissed() {
            // After a click, the dismissal is ignored and onResume continues the flow when the
            // user comes back from the ad's target.
            if (!isClickAd) {
                login();
            }
        }

        @Override
        public void onAdFailed(String msg) {
            failCount++;
            if (failCount > 3) {
                login();
                return;
            }
            adControl.ShowKp(WelcomeActivity.this, adLayout, null, listener);
        }

        @Override
        public void onAdPresent() {
            // Once an ad is on screen, the 10-second timeout is stopped so it can't cut the ad
            // short.
            cancelCountDown();
        }

        @Override
        public void onAdTick(long millisUntilFinished) {

        }

        @Override
        public void onAdClick() {
            isClickAd = true;
        }
    };

    // 防止重复获取配置信息
    private final AtomicBoolean isLoading = new AtomicBoolean(false);

    /**
     * Window features are requested before super.onCreate and setContentView, because the window
     * must not be set up yet when they are requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // 非首次从桌面启动时，若已有任务栈则直接关闭本页
        if (!isTaskRoot()) {//判断activity是否是某个栈的根activity
            Intent intent = getIntent();
            String action = intent.getAction();
            // A launcher intent that lands in an existing task just closes this page, which brings
            // the running task back instead of restarting the splash.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();//当前activity不是某个任务栈的根activity
                return;
            }
        }
        adControl = new ADControl();
        setContentView(R.layout.activity_splash);
        initView();
        // Defaults to false, so the first run shows the dialog; the stored Object is cast to
        // boolean.
        boolean isReadPrivacy = (boolean) SharePreferenceUtils.get("isReadPrivacy", false);
        if (!isReadPrivacy) {
            showPrivacyDialog();
        } else {
            enterProcess();
        }
    }

    private void showPrivacyDialog() {
        PrivacyDialog privacyDialog = new PrivacyDialog(this);
        privacyDialog.setOnItemClickListener(new PrivacyDialog.OnItemClickListener() {
            @Override
            public void onConsent() {
                // Saved before continuing so that later launches skip the dialog.
                SharePreferenceUtils.put("isReadPrivacy", true);
                enterProcess();
            }

            @Override
            public void onReject() {
                // Rejecting closes the page before any SDK is started.
                finish();
            }
        }).show();
    }

    private void enterProcess() {
        String channel = PublicUtil.metadata(this, "UMENG_CHANNEL");
        // Channel "360" is renamed "c360", and that renamed value also goes to crash reporting.
        if ("360".equals(channel)) {
            channel = "c360";
        }
        UMConfigure.init(this, PublicUtil.metadata(this, "UMENG_APPKEY"), channel,
                UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        AudiobookApplication.getOaid(this);
        initBugly(this, channel);
        // Throwable is caught so that a failure in the book SDK still lets the config fetch run.
        try {
            MyApplication.initCsjBook(getApplicationContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        getAdConfig();
    }

    private void initView() {
        ImageView rivAccCoverImg = findViewById(R.id.rivAccCoverImg);
        int resId = PublicUtil.getIconDrawable(this);
        // A resource id of 0 means no icon, and the image keeps its layout default.
        if (0 != resId) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Rounds the icon corners with a radius of 10.
            options = options.transform(new GlideRoundTransform(10));
            Glide.with(this)
                    .load(resId)
                    .apply(options)
                    .into(rivAccCoverImg);
        }
        adLayout = findViewById(R.id.ad_layout);
        TextView tvAppName = findViewById(R.id.tvAppName);
        tvAppName.setText(PublicUtil.getAppName(this));
    }

    private void getAdConfig() {
        // Skips a second fetch while one is in progress.
        if (isLoading.get()) return;
        isLoading.set(true);
        // The config request is a blocking network call, so it runs off the main thread.
        new Thread(() -> {
            // 刷新配置
            DataResponse<Map<String, String>> response = HttpUtils.getInstance()
                    .getService(CommonApiService.class).configs(new BaseDto());
            // 如取配置成功，设置到本地缓存内
            if (response.success() && response.getData() != null) {
                CacheUtils.setConfigs(response.getData());
            }
            // Runs whether or not the fetch succeeded, so a failed request still initialises the
            // ad config.
            AppConfig.Init(this);
            // Ad views and navigation need the UI thread, so the rest of the flow is posted there
            // after the config update callback.
            runOnUiThread(() -> UtilityAppConfig.updateConfigInfo(() -> {
                // 初始化百度故事
                BaiduStoryInit.initBaiduStory(MyApplication.getApplication());
                if (AppConfig.isShowKP()) {
                    // 显示开屏广告
                    adControl.ShowKp(this, adLayout, null, listener);
                    // 广告超时倒计时
                    countDownInMain();
                } else {// 无需显示广告
                    login();
                }
            }));
            // The flag is reset as soon as the UI task is posted, not after that task has run.
            isLoading.set(false);
        }).start();
    }

    private void countDownInMain() {
        // The first tick comes after 10 s and later ticks come every 10 s; repeat calls to login()
        // do nothing once isToMain is set, until the ad or onDestroy disposes the timer.
        disposable = Flowable.interval(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long time) throws Exception {
                        login();
                    }
                });
    }

    private void cancelCountDown() {
        if (disposable != null) {
            disposable.dispose();
            // Nulling the field lets onAdPresent and onDestroy both call this without disposing
            // twice.
            disposable = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from an ad's click target moves on to login, because the dismissal was
        // ignored.
        if (isClickAd) {
            login();
        }
    }

    @Override
    protected void onDestroy() {
        if (adControl != null) {
            adControl.destroy();
        }
        // Stops the timer so login() can't fire after the activity is gone.
        cancelCountDown();
        super.onDestroy();
    }

    // 自动登录后进入主页（仅执行一次）
    private void login() {
        if (isToMain) return;
        isToMain = true;
        // 初始化听书
        AudiobookApplication.initSdk(MyApplication.appContext);
        String username = CacheUtils.getUserPassword().getUserName();
        String password = CacheUtils.getUserPassword().getPassword();
        // With no saved account or password, the network call is skipped and the app moves on
        // directly.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            jump();
            return;
        }
        // onSuccess only stores the login data; navigation happens in onComplete once the request
        // has finished.
        RetrofitUtils.requestData(WelcomeActivity.this, true,
                RetrofitUtils.getRetrofit().login(new RegisterUserDto(username,
                        password)), new RequestListener<DataResponse<LoginVO>>() {
            @Override
            public void onSuccess(DataResponse<LoginVO> response) {
                //设置登录信息
                CacheUtils.setLoginData(response.getData());
                // 缓存账号密码
                CacheUtils.setUserNamePassword(username, password);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                jump();
            }
        });
    }

    private void jump() {
        // The config flag picks CpuNovelActivity over MainActivity.
        if (AppConfig.getNojpbdchannel()) {
            Intent intent = new Intent(WelcomeActivity.this,
                    CpuNovelActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(WelcomeActivity.this,
                    MainActivity.class);
            startActivity(intent);
        }
        // Finishing keeps Back on the next screen from returning to the splash.
        finish();
    }

    @Override
    public void onBackPressed() {
        // 禁止按钮退出
    }

    private static void initBugly(Context context, String channel) {
        try {
            String packageName = context.getPackageName();
            String processName = getProcessName(android.os.Process.myPid());
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(channel);
            strategy.setAppPackageName(context.getPackageName());
            // Reports upload only from the main process, meaning the process name equals the
            // package name, or from any process when the name can't be read.
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            // 崩溃上报发往APIConfig指向的服务
            CrashReport.setServerUrl(APIConfig.getBaseUrl() + "bugly");
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the process name ended by a NUL; trim() strips characters up to space,
            // including NUL, so "com.nornenix.book\0" becomes "com.nornenix.book".
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only after an exception; initBugly treats this null as the main process.
        return null;
    }

}

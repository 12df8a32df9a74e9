/*
 * Gates reading behind a free period. When payment is on, reading proceeds only while the current
 * time is within the configured free minutes of the first recorded use. After that window,
 * logged-in users see a VIP dialog whose action opens the pay screen, while others get a toast and
 * are sent to the login screen. The first-use time persists in shared preferences under USE_TIME
 * and is written only once.
 */
package com.nornenix.book.utils;

import android.content.Context;
import android.content.Intent;

import com.nornenix.book.activitys.LoginActivity;
import com.nornenix.book.activitys.PayActivity;
import com.nornenix.book.utils.dialogFragment.VipDialog;
import com.nornenix.book.utils.rxjava.ToastUtils;
import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.util.SharePreferenceUtils;

public class PayUtil {

    public static void checkNeedRead(Context context, Listener listener) {
        // Must run first so USE_TIME is nonzero before it is read for the comparison below.
        initUseTime();
        if (CacheUtils.isPay()) {
            long useTime = (long) SharePreferenceUtils.get("USE_TIME", 0L);
            // Free minutes are converted to milliseconds, so 30 gives 1,800,000; a value of 0 or
            // an unset value makes the window end at the first use itself.
            long otherTime = CacheUtils.getConfigInt("free_minutes", 0) * 60 * 1000;
            long sum = useTime + otherTime;
            // Once the window has expired, the listener is never called on this path, so reading
            // does not start.
            if (System.currentTimeMillis() > sum) {
                if (CacheUtils.isLogin()) {
                    showPayDialog(context);
                } else {
                    ToastUtils.show("请先登录/注册账号");
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            } else {
                listener.onRead();
            }
        } else {
            listener.onRead();
        }
    }

    /**
     * 初始化第一次使用时间
     */
    private static void initUseTime() {
        long time = (long) SharePreferenceUtils.get("USE_TIME", 0L);
        if (time == 0) {
            SharePreferenceUtils.put("USE_TIME", System.currentTimeMillis());
        }
    }

    private static void showPayDialog(Context context) {
        new VipDialog(context).setListener(() -> {
            context.startActivity(new Intent(context, PayActivity.class));
        }).show();
    }

    public interface Listener {
        void onRead();
    }
}

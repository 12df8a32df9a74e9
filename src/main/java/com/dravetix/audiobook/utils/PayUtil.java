/*
 * Gates reading behind a free trial. checkNeedRead records the first-use time once, then calls
 * listener.onRead right away if CacheUtils.isPay() is false or the free period has not run out.
 * After that, a logged-in user sees VipDialog, which opens the pay screen, and anyone else is sent
 * to login; in both cases onRead is not called.
 */
package com.dravetix.audiobook.utils;

import android.content.Context;

import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.util.SharePreferenceUtils;
import com.dravetix.audiobook.dialog.VipDialog;

public class PayUtil {

    public static void checkNeedRead(Context context, PayUtil.Listener listener){
        initUseTime();
        if (!CacheUtils.isPay()){
            listener.onRead();
            return;
        }
        // Trial end = first use + free_minutes × 60,000 ms; for example, 30 free minutes ends
        // 1,800,000 ms after first use.
        long time = (long) SharePreferenceUtils.get("USE_TIME", 0L)+CacheUtils.getConfigInt("free_minutes",0) * 60 * 1000;
        long tmp = System.currentTimeMillis();
        if (tmp > time){
            if (CacheUtils.isLogin()){
                showPayDialog(context);
            } else {
                ToastUtils.showToast("请先登录/注册账号");
                EnterAppActivity.gotoLoginActivity(context);
            }
        } else {
            listener.onRead();
        }
    }

    private static void initUseTime(){
        long time = (long) SharePreferenceUtils.get("USE_TIME", 0L);
        // 0 means no time is stored yet, so only the first call stores one.
        if (time == 0L){
            SharePreferenceUtils.put("USE_TIME", System.currentTimeMillis());
        }
    }

    private static void showPayDialog(Context context){
        new VipDialog(context).setListener(() -> EnterAppActivity.gotoPayActivity(context)).show();
    }

    public interface Listener{
        void onRead();
    }
}

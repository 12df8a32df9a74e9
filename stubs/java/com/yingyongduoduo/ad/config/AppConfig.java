/* Replacement for the unserved com.yingyongduoduo library (stubs/): app flags read from the cached server configs (CacheUtils). */
package com.yingyongduoduo.ad.config;

import android.content.Context;

import com.xxoo.net.net.CacheUtils;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {

    private static Map<String, String> configs = new HashMap<>();

    /** At process start: the configs cached by an earlier run. */
    public static void initLocalConfig(Context context) {
        configs = CacheUtils.getConfigs();
    }

    /** After a config fetch: the configs just cached. */
    public static void Init(Context context) {
        configs = CacheUtils.getConfigs();
    }

    public static boolean isShowKP() {
        return "true".equals(configs.get("show_kp"));
    }

    public static boolean getNojpbdchannel() {
        return "true".equals(configs.get("nojpbdchannel"));
    }

    public static boolean getAudioBookShowRecommend() {
        return "true".equals(configs.get("audiobook_show_recommend"));
    }
}

/*
 * Static helpers for unit conversion, number and size formatting, and reading app and device info.
 * dip2px and sp2px share one lazily cached DisplayMetrics, taken from whichever context is passed
 * first. The formatters depend only on their arguments and the default locale. The package and
 * clipboard helpers go through the passed Context, while getAndroidId goes through the application
 * object instead.
 */
package com.dravetix.audiobook.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.dravetix.audiobook.AudiobookApplication;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 常用工具类
 */
public class CommonUtils {

    /**
     * Seconds in one hour, used by formatDuration.
     */
    private static final int HOUR = 60 * 60;

    /**
     * Set once and never refreshed, so later calls with other contexts, or after a configuration
     * change, keep the first metrics.
     */
    private static DisplayMetrics mDisplayMetrics;

    /**
     * dp转px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        if (mDisplayMetrics == null) {
            mDisplayMetrics = context.getResources().getDisplayMetrics();
        }
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
        // density 2.75 is 27.5 + 0.5 = 28.0, giving 28px.
        return (int) (dpValue * mDisplayMetrics.density + 0.5f);
    }

    /**
     * sp转px
     *
     * @param context
     * @param spValue
     * @return
     */
    public static int sp2px(Context context, float spValue) {
        if (mDisplayMetrics == null) {
            mDisplayMetrics = context.getResources().getDisplayMetrics();
        }
        // scaledDensity includes the user's font-size setting, so the same value can give more
        // pixels here than with dip2px.
        return (int) (spValue * mDisplayMetrics.scaledDensity + 0.5f);
    }

    /**
     * 格式化播放次数
     *
     * @param playCount 播放次数
     * @return
     */
    public static String formatPlayCount(long playCount) {
        String str = "";
        if (playCount < 10000) {
            str = String.valueOf(playCount);
        } else {
            // Example: 12345 gives 1.2345, formatted "1.2万"; 123456789 gives 12345.6789, which
            // passes the check below, is divided to 1.23456789 and is formatted "1.2亿".
            double pc = playCount / 10000d;
            String w = "万";
            // 9999.95万 and above would round to 10000万, so they take the larger unit.
            if (pc >= 9999.95) {
                pc = pc / 10000;
                w = "亿";
            }
            // "#.#" keeps at most one decimal and drops a trailing .0, so 20000 gives "2万"; the
            // decimal separator follows the default locale.
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            str = decimalFormat.format(pc) + w;
        }
        return str;
    }

    /**
     * 获取当前语言环境
     *
     * @param context
     * @return
     */
    public static Locale getCurrentLocale(Context context) {
        // From API 24 the configuration holds a locale list, and its first entry is the primary
        // locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    /**
     * 格式化时长
     *
     * @param second 秒
     * @return
     */
    public static String formatDuration(int second) {
        StringBuilder builder = new StringBuilder();
        // Hours are not zero-padded and have no upper bound. 3725 gives "1:" and leaves 125 s,
        // which becomes "02:" then "05", i.e. "1:02:05"; 59 gives "00:59".
        if (second >= HOUR) {
            int h = second / HOUR;
            builder.append(h);
            builder.append(":");
            second = second - h * HOUR;
        }
        if (second >= 60) {
            int m = second / 60;
            second = second - m * 60;
            builder.append(fillZero(m));
            builder.append(":");
        } else {
            builder.append("00:");
        }
        builder.append(fillZero(second));
        return builder.toString();
    }

    /**
     * 格式化时长
     *
     * @param millisecond 毫秒
     * @return
     */
    public static String formatDuration2(int millisecond) {
        // Integer division truncates, so 1999 ms shows as "00:01".
        return formatDuration(millisecond / 1000);
    }

    private static String fillZero(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return String.valueOf(value);
    }

    public static String formatDouble(double value) {
        // Formatted with a '.' whatever the device's locale, since BigDecimal parses the text.
        String s = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
        // Zero formats as ".00" because the "#" pattern leaves no integer digit.
        if (".00".equals(s)) {
            return "0";
        }
        BigDecimal bigDecimal = new BigDecimal(s);
        // At 100 and above, trailing zeros are stripped: 123.40 becomes "123.4" and 100.00 becomes
        // "100", with toPlainString avoiding "1E+2". Below 100 the two decimals stay, so 5 becomes
        // "5.00".
        if (value >= 100) {
            return bigDecimal.stripTrailingZeros().toPlainString();
        } else {
            return bigDecimal.toPlainString();
        }
    }

    public static String convertStorage(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            // Units are powers of 1024, and String.format uses the default locale for the
            // separator.
            return String.format("%.1fGB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            // Above 100 units the decimal is dropped: 204800 bytes is 200.0 KB and shows as
            // "200KB", while 1536 bytes shows as "1.5KB".
            return String.format(f > 100 ? "%.0fMB" : "%.1fMB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0fKB" : "%.1fKB", f);
        } else
            return String.format("%dB", size);
    }

    /**
     * 获取App版本名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String version = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Returns "" when the package lookup fails; versionName itself may be null if the
            // manifest sets none.
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * 复制文本
     *
     * @param context
     * @param text
     */
    public static void copy(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is empty, so only the text is carried.
        ClipData clipData = ClipData.newPlainText("", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * 获取App名称
     *
     * @param context
     * @return
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取App版本号
     *
     * @param context
     * @return
     */
    public static String getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Reads the int versionCode field and returns it as text, or "" if the lookup fails.
            int versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
            return String.valueOf(versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取 AndroidId
     *
     * @return
     */
    public static String getAndroidId() {
        // Needs no Context argument because it uses the application instance; the value is the
        // device's ANDROID_ID secure setting.
        return Settings.Secure.getString(AudiobookApplication.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

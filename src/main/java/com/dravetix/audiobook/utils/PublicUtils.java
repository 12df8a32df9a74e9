/*
 * Static helpers that read facts about the running app from the package manager: manifest
 * meta-data, label, icon, version, package info and a hex fingerprint of its first signing
 * certificate. They also start an activity, check whether another package is installed and read an
 * asset file as text. Methods without a Context parameter use the one stored by init, so init must
 * run before any of them; the others use only the Context they are given. Failed lookups are
 * logged and answered with an empty string, 0, false or null instead of an exception.
 */
package com.dravetix.audiobook.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class PublicUtils {
    /**
     * Set only by init and shared by every method that takes no Context argument; it is null until
     * init runs.
     */
    private static Context context;

    public static void init(Context context) {
        PublicUtils.context = context;
    }

    public static String metadata(String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // String.valueOf turns whatever is stored into text, so a number 5 gives "5" and a key
            // absent from the meta-data gives the text "null".
            return String.valueOf(bundle.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 检查APP是否存在
     */
    public static boolean checkApkExist(String packageName) {
        // A null or empty name never reaches the package manager and counts as not installed.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // Any answer counts as installed; GET_UNINSTALLED_PACKAGES also lets a package that
            // was removed but kept its data be found, and an unknown name surfaces only as
            // NameNotFoundException, mapped to false.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppName() {
        PackageManager pm = context.getPackageManager();
        try {
            return (String) pm.getApplicationLabel(pm.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the context argument, not the stored one; a BitmapDrawable icon hands back its own
     * bitmap, any other drawable is rendered into a new ARGB_8888 bitmap at its intrinsic size.
     */
    public static Bitmap getAppIconBitmap(Context context) {
        PackageManager pm = null;
        ApplicationInfo info = null;
        try {
            pm = context.getApplicationContext().getPackageManager();
            info = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        Drawable d = pm.getApplicationIcon(info);
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        // An adaptive icon is drawn into a bitmap of its own size.
        Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints only inside its bounds, so they are set to the whole bitmap before
        // draw.
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return bitmap;
    }

    public static String getAppPackage() {
        return context.getPackageName();
    }

    /**
     * @return versionCode
     */
    public static int getAppVersionCode() {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static PackageInfo getAppInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers must handle null, which stands for a failed lookup.
            return null;
        }
    }

    /**
     * 界面跳转.
     */
    public static void goActivity(Context context, Class<? extends Activity> classes) {
        Intent intent = new Intent();
        intent.setClass(context, classes);
        context.startActivity(intent);
    }

    /**
     * 得到包名签名的信息
     *
     * @param pkgName - 包名
     * @return 返回 - 签名信息(PackageInfo.signatures 签名数组)
     */
    private Signature[] getRawSignature(Context context, String pkgName) {
        // Every failure (empty name, no package info, unknown package) is logged under the tag
        // "lhp" and answered with null; otherwise the whole signatures array fetched with
        // GET_SIGNATURES is returned.
        if (pkgName == null || pkgName.length() == 0) {
            Log.e("lhp", "获取签名失败，包名为 null");
            return null;
        }
        PackageManager pkgMgr = context.getPackageManager();
        PackageInfo info = null;

        try {
            info = pkgMgr.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (info == null) {
                Log.e("lhp", "信息为 null, 包名 = " + pkgName);
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("lhp", "包名没有找到...");
            return null;
        }

        // 得到包名的签名数组
        return info.signatures;
    }

    /**
     * 获取SHA1
     */
    public static String getSHA1Signature(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first entry of the signatures array is hashed.
            byte[] cert = packageInfo.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < publicKey.length; i++) {
                // Each digest byte becomes two upper-case hex digits and a colon: 0xFF & turns a
                // negative byte such as -6 into 250, printed "FA:", and 0x0A prints as "A", padded
                // to "0A:". SHA1's 20 bytes give 60 characters.
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(appendString);
                hexString.append(":");
            }
            return hexString.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取MD5
     */
    public static String getMd5Signature(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            // Same format as getSHA1Signature; MD5's 16 bytes give 48 characters.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] publicKey = md.digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(appendString);
                hexString.append(":");
            }
            return hexString.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String readAssets(Context context, String filePath) {

        StringBuilder sb = new StringBuilder();
        try {
            //一行一行的读文件
            InputStream in = context.getAssets().open(filePath);
            BufferedReader read = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String text;
            // readLine drops line breaks and none are put back, so an asset with lines "a" and "b"
            // comes back as "ab".
            while ((text = read.readLine()) != null) {
                sb.append(text);
            }
            read.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After any failure the text read so far, possibly empty, is returned.
        return sb.toString();
    }
}

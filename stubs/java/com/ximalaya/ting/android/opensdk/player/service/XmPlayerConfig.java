/* Replacement for the unserved audio SDK (stubs/): player settings; the nickname and text that the
 * play notification shows. */
package com.ximalaya.ting.android.opensdk.player.service;

import android.content.Context;

public class XmPlayerConfig {
    private static XmPlayerConfig instance;
    private String nickName = "";
    private String info = "";

    public static synchronized XmPlayerConfig getInstance(Context context) {
        if (instance == null) instance = new XmPlayerConfig();
        return instance;
    }

    public void setDefualtNotificationNickNameAndInfo(String nickName, String info) {
        this.nickName = nickName;
        this.info = info;
    }

    public String getNickName() {
        return nickName;
    }

    public String getInfo() {
        return info;
    }
}

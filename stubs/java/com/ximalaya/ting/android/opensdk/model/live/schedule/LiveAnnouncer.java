/* Replacement for the unserved audio SDK (stubs/): a host of a live programme. */
package com.ximalaya.ting.android.opensdk.model.live.schedule;

public class LiveAnnouncer {
    private String nickName;

    public String getNickName() {
        return nickName;
    }
}

/* Replacement for the unserved audio SDK (stubs/): the announcer of an album or track. */
package com.ximalaya.ting.android.opensdk.model.album;

public class Announcer {
    private String nickname;
    private String avatarUrl;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}

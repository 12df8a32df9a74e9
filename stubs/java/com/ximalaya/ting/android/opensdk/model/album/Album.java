/* Replacement for the unserved audio SDK (stubs/): an album, parcelled between screens (announcer included). */
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * writeToParcel and the Parcel constructor must keep the same order. First come id, title, the
 * large, middle and small cover URLs, play count and track count. Next is an int flag, 1 when an
 * announcer follows as nickname then avatar, else 0 with neither written. Last come isFinished,
 * recommendReason, canDownload as int 1 or 0, and shortRichIntro. A null announcer therefore comes
 * back as null.
 */
public class Album implements Parcelable {
    private long id;
    private String albumTitle;
    private String coverUrlLarge;
    private String coverUrlMiddle;
    private String coverUrlSmall;
    private long playCount;
    private long includeTrackCount;
    private Announcer announcer;
    private int isFinished;
    private String recommendReason;
    private boolean canDownload;
    private String shortRichIntro;

    public Album() {
    }

    protected Album(Parcel in) {
        id = in.readLong();
        albumTitle = in.readString();
        coverUrlLarge = in.readString();
        coverUrlMiddle = in.readString();
        coverUrlSmall = in.readString();
        playCount = in.readLong();
        includeTrackCount = in.readLong();
        if (in.readInt() == 1) {
            announcer = new Announcer();
            announcer.setNickname(in.readString());
            announcer.setAvatarUrl(in.readString());
        }
        isFinished = in.readInt();
        recommendReason = in.readString();
        canDownload = in.readInt() == 1;
        shortRichIntro = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(albumTitle);
        dest.writeString(coverUrlLarge);
        dest.writeString(coverUrlMiddle);
        dest.writeString(coverUrlSmall);
        dest.writeLong(playCount);
        dest.writeLong(includeTrackCount);
        dest.writeInt(announcer == null ? 0 : 1);
        if (announcer != null) {
            dest.writeString(announcer.getNickname());
            dest.writeString(announcer.getAvatarUrl());
        }
        dest.writeInt(isFinished);
        dest.writeString(recommendReason);
        dest.writeInt(canDownload ? 1 : 0);
        dest.writeString(shortRichIntro);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public void setCoverUrlMiddle(String coverUrlMiddle) {
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public long getIncludeTrackCount() {
        return includeTrackCount;
    }

    public void setIncludeTrackCount(long includeTrackCount) {
        this.includeTrackCount = includeTrackCount;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    public void setAnnouncer(Announcer announcer) {
        this.announcer = announcer;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public String getShortRichIntro() {
        return shortRichIntro;
    }

    public void setShortRichIntro(String shortRichIntro) {
        this.shortRichIntro = shortRichIntro;
    }
}

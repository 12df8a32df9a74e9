/* Replacement for the unserved audio SDK (stubs/): an album with downloaded tracks, their count and bytes. */
package com.ximalaya.ting.android.sdkdownloader.model;

import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

public class XmDownloadAlbum {
    private final SubordinatedAlbum album;
    private int trackCount;
    private long downloadTrackSize;

    public XmDownloadAlbum(SubordinatedAlbum album) {
        this.album = album;
    }

    /** Counts one more track of the given size. */
    public void addTrack(long size) {
        trackCount++;
        downloadTrackSize += size;
    }

    public long getAlbumId() {
        return album.getAlbumId();
    }

    public String getAlbumTitle() {
        return album.getAlbumTitle();
    }

    public String getCoverUrlSmall() {
        return album.getCoverUrlSmall();
    }

    public String getCoverUrlMiddle() {
        return album.getCoverUrlMiddle();
    }

    public String getCoverUrlLarge() {
        return album.getCoverUrlLarge();
    }

    public int getTrackCount() {
        return trackCount;
    }

    public long getDownloadTrackSize() {
        return downloadTrackSize;
    }
}

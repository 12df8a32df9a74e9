/*
 * Serializable album summary built from a downloaded-album model of the Ximalaya download SDK,
 * keeping the id, title, three cover sizes and track counts.
 */
package com.dravetix.audiobook.entity;

import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbum;

import java.io.Serializable;

public class AlbumSimple implements Serializable {
    public long albumId;
    public String albumTitle;
    public String coverUrlSmall;
    public String coverUrlMiddle;
    public String coverUrlLarge;
    public long downloadTrackSize;
    public int trackCount;

    /**
     * Copies each field one-to-one from the download model into a fresh instance; a null album
     * throws NullPointerException at the first getter.
     */
    public static AlbumSimple convertSimpleAlbum(XmDownloadAlbum album) {
        AlbumSimple simple = new AlbumSimple();
        simple.albumId = album.getAlbumId();
        simple.albumTitle = album.getAlbumTitle();
        simple.coverUrlSmall = album.getCoverUrlSmall();
        simple.coverUrlMiddle = album.getCoverUrlMiddle();
        simple.coverUrlLarge = album.getCoverUrlLarge();
        simple.trackCount = album.getTrackCount();
        simple.downloadTrackSize = album.getDownloadTrackSize();
        return simple;
    }
}

/*
 * Value holder pairing an album id with an exposure record time, exposed through snake_case
 * getters and setters; the fields are package-private, so same-package code can also reach them
 * directly.
 */
package com.dravetix.audiobook.entity;

public class SingleExposureRecordInfo {

    long album_id;

    long exposure_at_record;

    public SingleExposureRecordInfo(long album_id, long exposure_at_record) {
        this.album_id = album_id;
        this.exposure_at_record = exposure_at_record;
    }

    public long getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(long album_id) {
        this.album_id = album_id;
    }

    public long getExposure_at_record() {
        return exposure_at_record;
    }

    public void setExposure_at_record(long exposure_at_record) {
        this.exposure_at_record = exposure_at_record;
    }
}

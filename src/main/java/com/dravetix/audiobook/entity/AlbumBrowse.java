/*
 * Gson-mapped pair of an album id and the time it was browsed.
 */
package com.dravetix.audiobook.entity;

import com.google.gson.annotations.SerializedName;

public class AlbumBrowse {

    @SerializedName("album_id")
    public long albumId;

    @SerializedName("browse_at")
    public long browsed_at;
}

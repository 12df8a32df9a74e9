/*
 * Mutable holder for one history entry: ids, type, titles, author, cover URLs, track count and an
 * untyped payload.
 */
package com.dravetix.audiobook.entity;

public class HistoryInfo    {

    public long dataId;

    public long trackId;

    public String type;

    public String title;

    public String trackName;

    public String author;

    public String coverUrlSmall;

    public String coverUrlMiddle;

    public String coverUrl;

    public long trackCount;

    public Object data;
}

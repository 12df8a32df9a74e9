/*
 * Carries an audiobook's id, title, author and track count, its three cover URLs, and the id and
 * name of the current track, so that a subscriber can write a history row without a further
 * lookup. The object is a plain value holder with no logic.
 */
package com.dravetix.audiobook.event;

/**
 * Asks the host to record the track now playing in its reading history. The author comes last here,
 * unlike in AddAudioBookShelfDatabaseEvent.
 */
public class AddAudioBookHistoryDatabaseEvent {
    /**
     * The fields are package-private, so classes in this package can still change them after
     * construction; outside the package they are reachable only through the getters.
     */
    String outBookId;
    String title;
    String author;
    long trackCount;
    String coverUrlLarge;
    String coverUrlMiddle;
    String coverUrlSmall;
    long trackId;
    String trackName;

    /**
     * Arguments of the same type can be swapped without a compile error: the three cover URLs must
     * stay in the order large, middle, small, and trackCount comes before trackId even though both
     * are long.
     */
    public AddAudioBookHistoryDatabaseEvent(String outBookId, String title, long trackCount, String coverUrlLarge, String coverUrlMiddle, String coverUrlSmall, long trackId, String trackName, String author) {
        this.outBookId = outBookId;
        this.title = title;
        this.trackCount = trackCount;
        this.coverUrlLarge = coverUrlLarge;
        this.coverUrlMiddle = coverUrlMiddle;
        this.coverUrlSmall = coverUrlSmall;
        this.trackId = trackId;
        this.trackName = trackName;
        this.author = author;
    }

    public String getOutBookId() {
        return outBookId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public long getTrackCount() {
        return trackCount;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public long getTrackId() {
        return trackId;
    }

    public String getTrackName() {
        return trackName;
    }
}

/*
 * Carries the same nine values as the history event, including the last track's id and name, so
 * that the shelf entry records where listening stopped. It is a plain holder with package-private
 * fields and getters only.
 */
package com.dravetix.audiobook.event;

/**
 * Asks the host to put an audiobook on its shelf; the host answers with
 * QuestAudioBookIsExistsShelfEvent.
 */
public class AddAudioBookShelfDatabaseEvent {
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
     * Here author follows title, so arguments copied from a history event call would not line up;
     * a misplaced String fails to compile, but trackCount and trackId are both long and would swap
     * silently.
     */
    public AddAudioBookShelfDatabaseEvent(String outBookId, String title, String author, long trackCount, String coverUrlLarge, String coverUrlMiddle, String coverUrlSmall, long trackId, String trackName) {
        this.outBookId = outBookId;
        this.title = title;
        this.author = author;
        this.trackCount = trackCount;
        this.coverUrlLarge = coverUrlLarge;
        this.coverUrlMiddle = coverUrlMiddle;
        this.coverUrlSmall = coverUrlSmall;
        this.trackId = trackId;
        this.trackName = trackName;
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

/*
 * Holds one album read-only: id, title, three cover sizes, play and track counts, intro, and a
 * nested announcer with a nickname and an avatar. There are no setters, so the private fields can
 * only be filled reflectively, for example by a JSON parser.
 */
package com.dravetix.audiobook.entity;

/**
 * One curated album; field names are the response's keys.
 */
public class AlbumsOperation {
    private long id;
    private String album_title;
    private String cover_url_large;
    private String cover_url_middle;
    private String cover_url_small;
    /**
     * A field that is never filled keeps its Java default: 0 for the counts and null for the
     * strings and for announcer.
     */
    private long play_count;
    private long include_track_count;
    private String album_intro;
    private Announcer announcer;

    public long getId() {
        return id;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public String getCover_url_large() {
        return cover_url_large;
    }

    public String getCover_url_middle() {
        return cover_url_middle;
    }

    public String getCover_url_small() {
        return cover_url_small;
    }

    public long getPlay_count() {
        return play_count;
    }

    public long getInclude_track_count() {
        return include_track_count;
    }

    public String getAlbum_intro() {
        return album_intro;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    /**
     * Nested record for the album's announcer; getAnnouncer returns null when the album has none.
     */
    public static class Announcer {
        private String nickname;
        private String avatar_url;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar_url() {
            return avatar_url;
        }
    }
}

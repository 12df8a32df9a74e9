/*
 * Wraps the album list; getAlbums returns null when the list was never filled.
 */
package com.dravetix.audiobook.entity;

import java.util.List;

/**
 * The curated album list as the home screen reads it.
 */
public class DeveloperCollectedAlbum {
    private List<AlbumsOperation> albums;

    public List<AlbumsOperation> getAlbums() {
        return albums;
    }
}

/* Replacement for the unserved audio SDK (stubs/): one page of albums of a category and tag. */
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.ArrayList;
import java.util.List;

public class AlbumList {
    private List<Album> albums = new ArrayList<>();
    private int currentPage;
    private int totalPage;

    public List<Album> getAlbums() {
        return albums;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}

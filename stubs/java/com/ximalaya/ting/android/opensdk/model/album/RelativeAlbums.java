/* Replacement for the unserved audio SDK (stubs/): albums similar to an album. */
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.ArrayList;
import java.util.List;

public class RelativeAlbums {
    private List<Album> relativeAlbumList = new ArrayList<>();

    public List<Album> getRelativeAlbumList() {
        return relativeAlbumList;
    }
}

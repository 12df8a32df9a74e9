/* Replacement for the unserved audio SDK (stubs/): recommended albums of one category. */
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

public class DiscoveryRecommendAlbums {
    private String categoryId;
    private List<Album> albumList;

    public String getCategoryId() {
        return categoryId;
    }

    public List<Album> getAlbumList() {
        return albumList;
    }
}

/* Replacement for the unserved audio SDK (stubs/): recommended albums per category. */
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty, but the setter can replace it with null.
 */
public class DiscoveryRecommendAlbumsList {
    private List<DiscoveryRecommendAlbums> discoveryRecommendAlbumses = new ArrayList<>();

    public List<DiscoveryRecommendAlbums> getDiscoveryRecommendAlbumses() {
        return discoveryRecommendAlbumses;
    }

    public void setDiscoveryRecommendAlbumses(List<DiscoveryRecommendAlbums> discoveryRecommendAlbumses) {
        this.discoveryRecommendAlbumses = discoveryRecommendAlbumses;
    }
}

/* Replacement for the unserved audio SDK (stubs/): the page of tracks holding the last played one. */
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.ArrayList;
import java.util.List;

public class LastPlayTrackList {
    private List<Track> tracks = new ArrayList<>();
    private int pageid;
    private int totalCount;

    public List<Track> getTracks() {
        return tracks;
    }

    public int getPageid() {
        return pageid;
    }

    public int getTotalCount() {
        return totalCount;
    }
}

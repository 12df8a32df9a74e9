/* Replacement for the unserved audio SDK (stubs/): all track ids of an album in episode order. */
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.ArrayList;
import java.util.List;

public class TrackIdList {
    private List<TrackId> trackIds = new ArrayList<>();

    public List<TrackId> getTrackIds() {
        return trackIds;
    }
}

/* Replacement for the unserved audio SDK (stubs/): the id of a track. */
package com.ximalaya.ting.android.opensdk.model.track;

public class TrackId {
    private long id;

    public long getId() {
        return id;
    }
}

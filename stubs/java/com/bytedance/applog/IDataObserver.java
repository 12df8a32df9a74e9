/*
 * Five callbacks for loaded ids, A/B vids and remote configs.
 */
package com.bytedance.applog;

import org.json.JSONObject;

/** Stand-in for the unserved analytics SDK's id observer (stubs/). */
public interface IDataObserver {
    void onIdLoaded(String did, String iid, String ssid);

    void onRemoteIdGet(boolean changed, String did, String iid, String udid, String ssid, String openUdid, String clientUdid);

    void onAbVidsChange(String vids, String uris);

    void onRemoteConfigGet(boolean changed, JSONObject config);

    void onRemoteAbConfigGet(boolean changed, JSONObject abConfig);
}

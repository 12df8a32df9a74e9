/*
 * Replacement for the unserved audio SDK (stubs/): the request client. Every request is an HTTP GET
 * on a background thread against the audio content API at the base URL (setBaseUrl; the local
 * stand-in backend); absolute URLs given to baseGetRequest keep only their path. Answers arrive on
 * the main thread: onSuccess with the parsed body, onError(HTTP status or -1, message) on failure.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbums;
import com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbumsList;
import com.ximalaya.ting.android.opensdk.model.album.RelativeAlbums;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList;
import com.ximalaya.ting.android.opensdk.model.track.TrackIdList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every call here is a plain GET to baseUrl plus the API path, built from params on a two-thread
 * pool and answered on the main thread; the Ximalaya SDK sends its calls to its own servers
 * instead.
 */
public class CommonRequest {
    private static final String API = "/openapi-gateway-app";
    private static final Gson GSON = new Gson();
    private static String baseUrl = "http://127.0.0.1:8089";
    private static CommonRequest instance;
    private static ExecutorService executor;

    private String appKey;
    private String packId;

    public static synchronized CommonRequest getInstanse() {
        if (instance == null) instance = new CommonRequest();
        return instance;
    }

    /** Points the client at the audio content API, e.g. "http://127.0.0.1:8089". */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static synchronized String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The key is stored but never sent: no request built in get() carries it, while the Ximalaya
     * SDK sends its app key with its calls.
     */
    public void setAppkey(String appKey) {
        this.appKey = appKey;
    }

    public void setPackid(String packId) {
        this.packId = packId;
    }

    /**
     * Empty body, so appSecret and provider are ignored; the Ximalaya SDK initialises itself from
     * these arguments.
     */
    public void init(Context context, String appSecret, DeviceInfoProviderDefault provider) {
    }

    public void setPageSize(Map<String, String> params) {
        if (!params.containsKey("count")) params.put("count", "20");
    }

    /** Stops the request thread; requests made later start a new one. */
    public static synchronized void release() {
        if (executor != null) executor.shutdown();
        executor = null;
        instance = null;
    }

    /**
     * Only the raw path of url is kept, so its host and any query string are dropped and the
     * request goes to baseUrl; the Ximalaya SDK requests url as given.
     */
    public static <T> void baseGetRequest(String url, Map<String, String> params, IDataCallBack<T> callBack,
                                          BaseRequest.IRequestCallBack<T> parser) {
        get(URI.create(url).getRawPath(), params, callBack, parser);
    }

    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
        get(API + "/albums/browse", params, callBack, json(TrackList.class));
    }

    public static void getLastPlayTracks(Map<String, String> params, IDataCallBack<LastPlayTrackList> callBack) {
        get(API + "/tracks/get_last_play_tracks", params, callBack, json(LastPlayTrackList.class));
    }

    /** Tracks by id ("ids", comma separated), for the downloader. */
    public static void getBatchTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
        get(API + "/tracks/get_batch", params, callBack, json(TrackList.class));
    }

    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        get(API + "/v2/albums/list", params, callBack, json(AlbumList.class));
    }

    public static void getTags(Map<String, String> params, IDataCallBack<TagList> callBack) {
        get(API + "/v2/tags/list", params, callBack, json(TagList.class));
    }

    public static void getRelativeAlbums(Map<String, String> params, IDataCallBack<RelativeAlbums> callBack) {
        get(API + "/albums/relative_album", params, callBack, json(RelativeAlbums.class));
    }

    public static void getSearchedAlbums(Map<String, String> params, IDataCallBack<SearchAlbumList> callBack) {
        get(API + "/search/albums", params, callBack, json(SearchAlbumList.class));
    }

    public static void getDiscoveryRecommendAlbums(Map<String, String> params,
                                                   IDataCallBack<DiscoveryRecommendAlbumsList> callBack) {
        get(API + "/albums/discovery_recommend_albums", params, callBack, body -> {
            DiscoveryRecommendAlbumsList list = new DiscoveryRecommendAlbumsList();
            list.setDiscoveryRecommendAlbumses(GSON.<List<DiscoveryRecommendAlbums>>fromJson(body,
                    new TypeToken<List<DiscoveryRecommendAlbums>>() {
                    }.getType()));
            return list;
        });
    }

    public static void getAllTrackIdsInAlbum(Map<String, String> params, IDataCallBack<TrackIdList> callBack) {
        get(API + "/albums/get_all_track_ids", params, callBack, json(TrackIdList.class));
    }

    public static void getBatch(Map<String, String> params, IDataCallBack<BatchAlbumList> callBack) {
        get(API + "/albums/get_batch", params, callBack, json(BatchAlbumList.class));
    }

    public static void albumBrowseRecords(Map<String, String> params, IDataCallBack<PostResponse> callBack) {
        get(API + "/statistics/album_browse_records", params, callBack, json(PostResponse.class));
    }

    public static void singleExposureRecord(Map<String, String> params, IDataCallBack<PostResponse> callBack) {
        get(API + "/statistics/single_exposure", params, callBack, json(PostResponse.class));
    }

    private static <T> BaseRequest.IRequestCallBack<T> json(Class<T> type) {
        return body -> GSON.fromJson(body, type);
    }

    private static synchronized ExecutorService executor() {
        if (executor == null) executor = Executors.newFixedThreadPool(2);
        return executor;
    }

    private static <T> void get(String path, Map<String, String> params, IDataCallBack<T> callBack,
                                BaseRequest.IRequestCallBack<T> parser) {
        StringBuilder url = new StringBuilder(getBaseUrl()).append(path);
        executor().execute(() -> {
            try {
                char sep = '?';
                for (Map.Entry<String, String> e : params.entrySet()) {
                    url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                    sep = '&';
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
                int code = conn.getResponseCode();
                String body = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
                conn.disconnect();
                if (code != 200) {
                    answer(() -> callBack.onError(code, body));
                    return;
                }
                T result = parser.success(body);
                answer(() -> callBack.onSuccess(result));
            } catch (Exception e) {
                answer(() -> callBack.onError(-1, String.valueOf(e.getMessage())));
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    private static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

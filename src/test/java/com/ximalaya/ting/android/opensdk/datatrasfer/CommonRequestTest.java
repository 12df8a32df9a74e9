package com.ximalaya.ting.android.opensdk.datatrasfer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import stubserver.LocalBackend;

/** The request client against the stand-in backend's audio content API. */
@RunWith(RobolectricTestRunner.class)
public class CommonRequestTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = LocalBackend.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Runs a request and waits for its answer on the main looper: the result, or "error code message". */
    private static <T> Object answer(Consumer<IDataCallBack<T>> request) throws InterruptedException {
        CommonRequest.setBaseUrl(backend.baseUrl());
        Object[] result = new Object[1];
        request.accept(new IDataCallBack<T>() {
            @Override
            public void onSuccess(T object) {
                result[0] = object;
            }

            @Override
            public void onError(int code, String message) {
                result[0] = "error " + code + " " + message;
            }
        });
        for (long end = System.currentTimeMillis() + 5000; result[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        return result[0];
    }

    private static List<Long> ids(List<Album> albums) {
        List<Long> ids = new ArrayList<>();
        for (Album album : albums) ids.add(album.getId());
        return ids;
    }

    @Test
    public void albumListByTagIsPagedByPopularity() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("category_id", "3");
        params.put("tag_name", "悬疑");
        params.put("calc_dimension", "1");
        params.put("count", "2");
        params.put("page", "1");
        AlbumList first = (AlbumList) answer((IDataCallBack<AlbumList> cb) -> CommonRequest.getAlbumList(params, cb));
        assertEquals(List.of(101L, 102L), ids(first.getAlbums()));
        assertEquals(1, first.getCurrentPage());
        assertEquals(2, first.getTotalPage());
        params.put("page", "2");
        AlbumList last = (AlbumList) answer((IDataCallBack<AlbumList> cb) -> CommonRequest.getAlbumList(params, cb));
        assertEquals(List.of(103L), ids(last.getAlbums()));
        assertEquals(last.getTotalPage(), last.getCurrentPage());
    }

    @Test
    public void searchMatchesAnnouncerAndPagesPastTheEndToEmpty() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("q", " 林声");
        params.put("page", "1");
        SearchAlbumList found = (SearchAlbumList) answer((IDataCallBack<SearchAlbumList> cb) -> CommonRequest.getSearchedAlbums(params, cb));
        assertEquals(List.of(101L, 103L), ids(found.getAlbums()));
        assertEquals("林声", found.getAlbums().get(0).getAnnouncer().getNickname());
        params.put("page", "2");
        assertTrue(((SearchAlbumList) answer((IDataCallBack<SearchAlbumList> cb) -> CommonRequest.getSearchedAlbums(params, cb))).getAlbums().isEmpty());
    }

    @Test
    public void unknownAlbumIsAnsweredThroughOnError() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("album_id", "999");
        params.put("page", "1");
        Object answer = answer((IDataCallBack<TrackList> cb) -> CommonRequest.getTracks(params, cb));
        assertEquals("error 404 album 999 not found", answer);
    }

    @Test
    public void baseGetRequestKeepsOnlyThePathOfAnAbsoluteUrl() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("radio_id", "901");
        params.put("weekday", "0");
        Object answer = answer((IDataCallBack<List<Schedule>> cb) -> CommonRequest.baseGetRequest(
                "http://remote.invalid/openapi-gateway-app/live/schedules", params, cb,
                body -> BaseResponse.getResponseBodyStringToObject(new TypeToken<List<Schedule>>() {
                }.getType(), body)));
        List<Schedule> sunday = (List<Schedule>) answer;
        assertEquals(3, sunday.size());
        assertEquals("早安城市", sunday.get(0).getRelatedProgram().getProgramName());
    }
}

/*
 * Robolectric tests of audio downloads. They cover adding a range or a single episode from an
 * album's episode list, the free-space label, and the downloaded-albums and downloaded-tracks
 * screens with single and batch delete. They also cover playback from downloaded files and the
 * in-progress list with pause, resume, delete and clear. Each test first loads configs and
 * initialises the audio SDK, then drives XmDownloadManager directly or through the screens' views.
 * The helpers advance the main looper 600 ms around each tap and look rows up by child index, so a
 * row must be laid out before it is read.
 */
package com.dravetix.audiobook;

import static android.os.Looper.getMainLooper;
import static com.nornenix.book.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravetix.audiobook.activity.AlbumDetailActivity;
import com.dravetix.audiobook.activity.DownloadActivity;
import com.dravetix.audiobook.activity.DownloadDetailActivity;
import com.dravetix.audiobook.activity.PlayerActivity;
import com.dravetix.audiobook.dialog.SelectEpisodeDownloadDialog;
import com.dravetix.audiobook.fragment.AlbumProgramListFragment;
import com.dravetix.audiobook.fragment.DownloadListFragment;
import com.dravetix.audiobook.fragment.DownloadedAlbumFragment;
import com.google.android.material.tabs.TabLayout;
import com.nornenix.book.application.MyApplication;
import com.sun.net.httpserver.HttpServer;
import com.xxoo.net.net.BaseDto;
import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.HttpUtils;
import com.xxoo.net.net.common.CommonApiService;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IDoSomethingProgress;
import com.ximalaya.ting.android.sdkdownloader.exception.BaseRuntimeException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import stubserver.LocalBackend;

/** D12, D14-D17: downloads from the episode list, the downloads screens, play and delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Reassigned after the SDK is initialised again, because the test then needs the manager that
     * getInstance returns at that point.
     */
    private XmDownloadManager dm;

    @Before
    public void setUp() throws Exception {
        // Called again in the progress test's finally, after that test has pointed CommonRequest
        // at its own server.
        LocalBackend.shared();
        // as the splash screen does: configs (paid mode with its trial), then the audio SDK
        CacheUtils.setConfigs(HttpUtils.getInstance().getService(CommonApiService.class).configs(new BaseDto()).getData());
        AudiobookApplication.initSdk(MyApplication.appContext);
        dm = XmDownloadManager.getInstance();
    }

    /**
     * Rethrows any failure to add tracks, so a rejected download fails the test at once instead of
     * going unnoticed.
     */
    private final IDoSomethingProgress added = new IDoSomethingProgress() {
        public void begin() { }
        public void success() { }
        public void fail(BaseRuntimeException e) { throw e; }
    };

    /**
     * Adds the tracks, then blocks until the count with true equals the number of ids; these tests
     * use that count for finished downloads.
     */
    private void download(Long... ids) {
        dm.downloadTracks(Arrays.asList(ids), true, added);
        waitFor(() -> dm.getDownloadTrackCount(true) == ids.length);
    }

    /**
     * Runs main-looper work due within 600 ms before and after the click, so delayed posts and
     * dialogs settle. The assertion fails when the view has no click listener.
     */
    private static void tap(View v) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(v.performClick());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void ok() {
        // Confirms the most recent dialog through its btn_ok; the tests call it after every delete
        // and clear.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
    }

    /**
     * getChildAt indexes the views now laid out, not adapter positions, so this finds only rows on
     * screen. The idle lets the list lay out first.
     */
    private static View row(View page, int index) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        return ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(index);
    }

    private static int rows(View page) {
        // Counts adapter items, including rows that are not laid out.
        return ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Idles so pending fragment transactions commit, then returns the first attached fragment of
     * the type. It fails with the class name if none is found.
     */
    private static Fragment page(AppCompatActivity activity, Class<?> type) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type.getName());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void rangeAndSingleEpisodeFromTheEpisodeListDownloadToFiles() {
        // A one-slot array, so the callback can hand the album out of the anonymous class.
        Album[] album = new Album[1];
        CommonRequest.getBatch(Collections.singletonMap("ids", "105"), new IDataCallBack<BatchAlbumList>() {
            public void onSuccess(BatchAlbumList list) { album[0] = list.getAlbums().get(0); }
            public void onError(int code, String message) { }
        });
        waitFor(() -> album[0] != null);
        AlbumDetailActivity activity = Robolectric.buildActivity(AlbumDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class).putExtra("album", album[0])).setup().get();
        AlbumProgramListFragment episodes = (AlbumProgramListFragment) page(activity, AlbumProgramListFragment.class);
        // The first page of episodes holds 20 rows.
        waitFor(() -> episodes.mAdapter.getItemCount() == 20);

        tap(episodes.getView().findViewById(R.id.tv_download));
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.btn_download).getRootView();
        // The dialog offers episodes up to 60 by default. With 5 as the start, 5 through 60
        // inclusive makes 56 episodes.
        assertEquals("60", text(dialog, R.id.et_end));
        ((EditText) dialog.findViewById(R.id.et_begin)).setText("5");
        tap(dialog.findViewById(R.id.btn_download));
        // 56 episodes: a batch of 50, then the remaining 6
        waitFor(() -> dm.getDownloadTrackCount(true) == 56);
        assertTrue(new File(dm.getDownloadedFile(105005)).length() > 44);
        assertTrue(new File(dm.getDownloadedFile(105060)).length() > 44);
        // Episode 4 lies before the chosen range, so it was never added.
        assertEquals(DownloadState.NOADD, dm.getSingleTrackDownloadStatus(105004));

        // Row 0 is episode 1, and its own download icon adds it alone: 56 plus 1 makes 57.
        tap(row(episodes.getView(), 0).findViewById(R.id.iv_download));
        waitFor(() -> dm.getDownloadedFile(105001) != null);
        assertEquals(57, dm.getDownloadTrackCount(true));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void freeSpaceShowsUnderALocaleWithADecimalComma() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric's StatFs blocks are 4096 bytes, so 2,621,440 available blocks give exactly
        // 10 GiB. The label must show this with a dot, even though the German locale uses a
        // decimal comma.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4_000_000, 3_000_000, 2_621_440);
        SelectEpisodeDownloadDialog dialog = new SelectEpisodeDownloadDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        assertEquals("剩余可用空间\n10.00G", ((TextView) dialog.findViewById(R.id.tv_space)).getText().toString());
    }

    @Test
    public void downloadedAlbumsAreListedWithCountsAndDeletedOneOrMany() {
        // Five tracks whose ids start with four different album prefixes; the asserts below expect
        // 4 albums, the first of them with 2 episodes.
        download(101001L, 101002L, 102001L, 104001L, 202001L);
        // as after a restart: a new manager reads the records back
        AudiobookApplication.initSdk(MyApplication.appContext);
        dm = XmDownloadManager.getInstance();
        AppCompatActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabyout);
        assertEquals("已下载", tabs.getTabAt(0).getText());
        assertEquals("正在下载", tabs.getTabAt(1).getText());
        View albums = page(activity, DownloadedAlbumFragment.class).getView();
        assertEquals("共4个专辑", text(albums, R.id.tv_count));
        assertEquals("已下载2个节目", text(row(albums, 0), R.id.tv_num));

        // The row's own delete icon removes the whole album after confirmation, including track
        // 101002.
        tap(row(albums, 0).findViewById(R.id.iv_delete));
        ok();
        assertEquals("共3个专辑", text(albums, R.id.tv_count));
        assertNull(dm.getDownloadedFile(101002));

        // In edit mode, taps on item_layout select rows instead of opening them, and btn_delete
        // removes every selected album.
        tap(albums.findViewById(R.id.tv_edit));
        tap(row(albums, 0).findViewById(R.id.item_layout));
        tap(row(albums, 1).findViewById(R.id.item_layout));
        tap(albums.findViewById(R.id.btn_delete));
        ok();
        // Of the three albums, the two selected ones are gone.
        assertEquals("共1个专辑", text(albums, R.id.tv_count));
        // the album left is not selected
        tap(albums.findViewById(R.id.btn_delete));
        assertEquals("请选择要删除的专辑", ShadowToast.getTextOfLatestToast());
        // a second batch deletes its own selection
        tap(row(albums, 0).findViewById(R.id.item_layout));
        tap(albums.findViewById(R.id.btn_delete));
        ok();
        assertEquals("共0个专辑", text(albums, R.id.tv_count));
        // No finished downloads remain once every album has been deleted.
        assertEquals(0, dm.getDownloadTrackCount(true));
    }

    @Test
    public void anAlbumDownloadedWhileEditingJoinsTheListAndCanBeSelected() {
        // The second album arrives after edit mode is on; the list must grow to 2 rows, and the
        // new row must be selectable.
        download(101001L);
        View albums = page(Robolectric.buildActivity(DownloadActivity.class).setup().get(), DownloadedAlbumFragment.class).getView();
        tap(albums.findViewById(R.id.tv_edit));
        dm.downloadTracks(Collections.singletonList(102001L), true, added);
        waitFor(() -> rows(albums) == 2);
        tap(row(albums, 1).findViewById(R.id.item_layout));
        tap(albums.findViewById(R.id.btn_delete));
        ok();
        assertEquals("共1个专辑", text(albums, R.id.tv_count));
    }

    @Test
    public void downloadedTracksPlayFromTheirFilesAndAreDeletedOneOrMany() {
        download(101001L, 101002L, 101003L, 101004L);
        List<DataSource> played = new ArrayList<>();
        // Records each data source handed to the media player and reports a length of 2000 ms, so
        // playback can start without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        tap(row(page(downloads, DownloadedAlbumFragment.class).getView(), 0).findViewById(R.id.item_layout));
        DownloadDetailActivity activity = Robolectric.buildActivity(DownloadDetailActivity.class,
                shadowOf(downloads).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("已下载4集", text(root, R.id.tv_download_count));
        // The album total comes from a request, so the test waits for it; the downloaded count is
        // already set.
        waitFor(() -> "共45集".equals(text(root, R.id.tv_count)));

        tap(row(root, 1).findViewById(R.id.item_layout));
        XmPlayerManager player = XmPlayerManager.getInstance(activity);
        assertEquals(101002, player.getCurrSound().getDataId());
        // Playing row 1 queues all 4 downloaded tracks and starts at 101002, reading it from its
        // file on disk.
        assertEquals(4, player.getPlayListSize());
        assertEquals(DataSource.toDataSource(dm.getDownloadedFile(101002)), played.get(0));
        assertEquals(PlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tap(row(root, 0).findViewById(R.id.iv_delete));
        ok();
        assertEquals("已下载3集", text(root, R.id.tv_download_count));
        assertEquals(DownloadState.NOADD, dm.getSingleTrackDownloadStatus(101001));

        tap(root.findViewById(R.id.tv_edit));
        tap(row(root, 0).findViewById(R.id.item_layout));
        tap(root.findViewById(R.id.btn_delete));
        ok();
        assertEquals("已下载2集", text(root, R.id.tv_download_count));
        // still editing: a second batch deletes its own selection
        tap(row(root, 0).findViewById(R.id.item_layout));
        tap(root.findViewById(R.id.btn_delete));
        ok();
        assertEquals("已下载1集", text(root, R.id.tv_download_count));
        // Three deletes, each of row 0, removed 101001, 101002 and 101003 in turn, so the third
        // one is checked.
        assertEquals(DownloadState.NOADD, dm.getSingleTrackDownloadStatus(101003));
    }

    @Test
    public void downloadsInProgressShowProgressPauseResumeDeleteAndClear() throws Exception {
        // Both /slow handlers wait on this until the finally counts it down, which keeps each of
        // those downloads at exactly half.
        CountDownLatch release = new CountDownLatch(1);
        // Port 0 picks a free port, and the base URL is built from the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Serves three tracks of album 9: ids 1 and 2 play from /slow, and id 3 plays from
        // /missing.
        server.createContext("/openapi-gateway-app/tracks/get_batch", ex -> {
            StringBuilder tracks = new StringBuilder();
            for (int id = 1; id <= 3; id++) {
                tracks.append(id == 1 ? "" : ",").append("{\"dataId\":").append(id).append(",\"trackTitle\":\"t").append(id)
                        .append("\",\"playUrl\":\"").append(base).append(id == 3 ? "/missing" : "/slow").append("\",\"album\":{\"albumId\":9,\"albumTitle\":\"a\"}}");
            }
            byte[] body = ("{\"tracks\":[" + tracks + "]}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.createContext("/slow", ex -> {
            // Declares 2000 bytes but sends and flushes only 1000, so until release the client
            // sees 50% and "1000B/2.0KB".
            ex.sendResponseHeaders(200, 2000);
            OutputStream out = ex.getResponseBody();
            out.write(new byte[1000]);
            out.flush();
            try {
                release.await();
                out.write(new byte[1000]);
            } catch (Exception ignored) {
            }
            ex.close();
        });
        server.createContext("/missing", ex -> {
            // A 404 with no body makes track 3 fail.
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        // Without a pool, every handler runs on one thread, so the first blocked /slow handler
        // would stall every other request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        try {
            // Points the audio SDK's requests at this server.
            CommonRequest.setBaseUrl(base);
            dm.downloadTracks(Arrays.asList(1L, 2L, 3L), true, added);
            // The count with false covers unfinished downloads, and all three have been added.
            waitFor(() -> dm.getDownloadTrackCount(false) == 3);
            ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class).setup();
            ((TabLayout) controller.get().findViewById(R.id.tabyout)).getTabAt(1).select();
            View list = page(controller.get(), DownloadListFragment.class).getView();
            // each worker holds half of its file; the one whose file is missing failed
            waitFor(() -> Arrays.asList(0, 1).stream().allMatch(i -> ((ProgressBar) row(list, i).findViewById(R.id.progress)).getProgress() == 50));
            waitFor(() -> "下载出错，点击重新下载".equals(text(row(list, 2), R.id.tv_tip)));
            assertEquals("1000B/2.0KB", text(row(list, 0), R.id.tv_size));

            tap(row(list, 2).findViewById(R.id.iv_delete));
            ok();
            assertEquals(2, rows(list));
            // Deleting the failed row drops it from the list and from the manager.
            assertEquals(DownloadState.NOADD, dm.getSingleTrackDownloadStatus(3));

            tap(list.findViewById(R.id.tv_pause));
            assertEquals("全部开始", text(list, R.id.tv_pause));
            // Pause-all stops the running downloads and relabels the button; a second tap sets
            // them back to waiting and restores the label.
            assertEquals(DownloadState.STOPPED, dm.getSingleTrackDownloadStatus(1));
            assertEquals("已暂停，点击继续下载", text(row(list, 1), R.id.tv_tip));
            tap(list.findViewById(R.id.tv_pause));
            assertEquals("全部暂停", text(list, R.id.tv_pause));
            assertEquals(DownloadState.WAITING, dm.getSingleTrackDownloadStatus(2));

            tap(list.findViewById(R.id.tv_clear));
            ok();
            // Clear, once confirmed, empties both the list and the manager's unfinished downloads.
            assertEquals(0, rows(list));
            assertEquals(0, dm.getDownloadTrackCount(false));

            // the refresh loop ends with the screen
            RecyclerView.Adapter<?> adapter = ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter();
            // The adapter is taken before the screen is destroyed and the observer is added
            // afterwards. Any onChanged within the next second of clock time would mean the
            // refresh is still running.
            controller.pause().stop().destroy();
            boolean[] refreshed = {false};
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                public void onChanged() { refreshed[0] = true; }
            });
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(refreshed[0]);
        } finally {
            // Releases the blocked /slow handlers so their threads finish, stops the server, and
            // calls LocalBackend.shared() again because the base URL was redirected.
            release.countDown();
            server.stop(0);
            LocalBackend.shared();
        }
    }
}


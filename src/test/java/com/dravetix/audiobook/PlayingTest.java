/*
 * Robolectric tests of audiobook and radio playback, driven through real screens and
 * XmPlayerManager. setUp loads configs, initialises the audio SDK and starts MainActivity. Every
 * screen started is kept, so tearDown can destroy them newest first and then release the player
 * singletons. The helpers fetch albums and track pages through CommonRequest and wait for the
 * callback, seed a last-play row to resume from, and tap list rows by adapter position. Player
 * status is compared with 3 and 5 as the player reports them.
 */
package com.dravetix.audiobook;

import static android.os.Looper.getMainLooper;
import static com.nornenix.book.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravetix.audiobook.activity.AlbumDetailActivity;
import com.dravetix.audiobook.activity.AudioBookActivity;
import com.dravetix.audiobook.activity.PlayerActivity;
import com.dravetix.audiobook.activity.RadioProgrammeActivity;
import com.dravetix.audiobook.adapter.PlayListAdapter;
import com.dravetix.audiobook.adapter.RadioProgrammeListAdapter;
import com.dravetix.audiobook.db.DBHelper;
import com.dravetix.audiobook.dialog.PlayListDialog;
import com.dravetix.audiobook.fragment.AlbumProgramListFragment;
import com.dravetix.audiobook.utils.XmlyPlayerHelper;
import com.dravetix.audiobook.utils.XmlyStatisHelper;
import com.google.gson.Gson;
import com.nornenix.book.activitys.MainActivity;
import com.nornenix.book.database.AppDatabase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.xxoo.net.net.BaseDto;
import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.HttpUtils;
import com.xxoo.net.net.common.CommonApiService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Audiobook playing (D6-D11, D19) against the stand-in backend, as a new user within the trial. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PlayingTest {
    /**
     * Holds every controller made by start, so tearDown can destroy them in reverse and later
     * screens go first.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private XmPlayerManager player;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        stubserver.LocalBackend.shared();
        CacheUtils.setConfigs(HttpUtils.getInstance().getService(CommonApiService.class).configs(new BaseDto()).getData());
        // hour-long sounds; a missing URL fails as on a device
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource((String) null))
                ? null : new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        AudiobookApplication.initSdk(RuntimeEnvironment.getApplication());
        player = XmPlayerManager.getInstance(RuntimeEnvironment.getApplication());
        main = start(MainActivity.class, null);
    }

    @After
    public void tearDown() {
        // Screens are destroyed before the helpers and the player they use are released.
        Collections.reverse(started);
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        XmlyPlayerHelper.getInstance().release();
        XmlyStatisHelper.getInstance().release();
        XmPlayerManager.release();
    }

    /**
     * setup runs the whole lifecycle from create to resume, and the controller is kept for
     * tearDown.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    private <T extends Activity> T next(Class<T> type) {
        // Consumes the next intent the app started, checks its target class and builds that screen
        // from it, so the intent's extras reach the new activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static Album album(long id) {
        List<Album> out = new ArrayList<>();
        // Returns the first album of a batch request; the list carries the result out of the
        // callback, and waitFor blocks until it arrives.
        CommonRequest.getBatch(Collections.singletonMap("ids", String.valueOf(id)), new IDataCallBack<BatchAlbumList>() {
            public void onSuccess(BatchAlbumList list) { out.addAll(list.getAlbums()); }
            public void onError(int code, String message) { throw new AssertionError(message); }
        });
        waitFor(() -> !out.isEmpty());
        return out.get(0);
    }

    /**
     * Fetches one page of an album's tracks in the given sort order, which the tests pass as "asc"
     * or "desc".
     */
    private static List<Track> tracks(long album, int page, String sort) {
        List<Track> out = new ArrayList<>();
        Map<String, String> p = new HashMap<>();
        p.put("album_id", String.valueOf(album));
        p.put("page", String.valueOf(page));
        p.put("sort", sort);
        CommonRequest.getTracks(p, new IDataCallBack<TrackList>() {
            public void onSuccess(TrackList list) { out.addAll(list.getTracks()); }
            public void onError(int code, String message) { throw new AssertionError(message); }
        });
        waitFor(() -> !out.isEmpty());
        return out;
    }

    /** As a tap on the home tab's spinning cover after an earlier session left this last play. */
    private PlayerActivity resume(long trackId) {
        Album a = album(101);
        // Seeds the database's last play with the given track of album 101, then taps the home
        // cover. The wait needs a queue of at least 20 tracks and status 3.
        new DBHelper(RuntimeEnvironment.getApplication()).addLastPlay(101, a.getAlbumTitle(), 45, a.getCoverUrlLarge(),
                a.getCoverUrlMiddle(), a.getCoverUrlSmall(), trackId, "Track", "Ann");
        start(AudioBookActivity.class, null).findViewById(R.id.ivAlbumCover).performClick();
        PlayerActivity screen = next(PlayerActivity.class);
        waitFor(() -> player.getPlayListSize() >= 20 && player.getPlayerStatus() == 3);
        return screen;
    }

    /** As a tap on a row of the album's first page of episodes. */
    private PlayerActivity playFromPage1(int index) {
        Album a = album(101);
        // Queues page 1 in ascending order from the given index and opens the player, as a row tap
        // would.
        XmlyPlayerHelper.getInstance().playTrack(tracks(101, 1, "asc"), index, a);
        PlayerActivity.startMe(main, a, 1, true);
        waitFor(() -> player.getPlayerStatus() == 3);
        return next(PlayerActivity.class);
    }

    /** Waits with the clock running, for refresh animations. */
    private static void settle(BooleanSupplier condition) {
        // Each poll first moves the main-looper clock 100 ms forward, so timed work such as
        // refresh animations can finish.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static void tap(RecyclerView list, int position) {
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Scrolling binds the holder and idling lays it out; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private long current() {
        // Returns 0 when nothing is loaded, so comparisons never dereference null.
        return player.getCurrSound() == null ? 0 : player.getCurrSound().getDataId();
    }

    @Test
    public void trackTapPlaysItOpensThePlayerAndRecordsHistory() {
        AlbumDetailActivity detail = start(AlbumDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class).putExtra("album", album(101)));
        Fragment episodes = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) if (f instanceof AlbumProgramListFragment) episodes = f;
        // Row 2 of the ascending first page is track 101003.
        tap(episodes.getView().findViewById(R.id.recyclerView), 2);
        PlayerActivity screen = next(PlayerActivity.class);
        waitFor(() -> player.getPlayerStatus() == 3);
        assertEquals(101003, current());
        assertEquals(((Track) player.getCurrSound()).getTrackTitle(), ((TextView) screen.findViewById(R.id.tv_current)).getText().toString());
        // The tap records the track both in the reading history under album "101" and as the last
        // play.
        assertEquals(101003, AppDatabase.getInstance().ReadHistoryDao().getElseEntity("101").chapterId);
        assertEquals(101003, new DBHelper(screen).getLastPlay().trackId);

        // The play button toggles: status 5 after one tap, and back to 3 after the second.
        screen.findViewById(R.id.iv_media_play).performClick();
        assertEquals(5, player.getPlayerStatus());
        screen.findViewById(R.id.iv_media_play).performClick();
        waitFor(() -> player.getPlayerStatus() == 3);
        SeekBar bar = screen.findViewById(R.id.seekbar);
        bar.setProgress(50);
        // The seek is triggered through the stop-tracking callback, as when a drag ends; a second
        // later the bar still reads 50.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(50, bar.getProgress());
        // list mode: at the end of a sound the next episode plays
        bar.setProgress(100);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> current() == 101004);

        screen.findViewById(R.id.iv_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void homeCoverResumesTheLastPlayAndPreviousAtItsPageStartPlaysThePageBefore() {
        // The resumed queue starts at 101021, so that track sits at index 0.
        PlayerActivity screen = resume(101021);
        assertEquals(101021, current());
        assertEquals(0, player.getCurrentIndex());

        View previous = screen.findViewById(R.id.iv_media_previous);
        // Previous at index 0 loads the page before: the queue becomes 40 tracks starting at
        // 101001, and the current track is 101020.
        previous.performClick();
        waitFor(() -> player.getPlayListSize() == 40);
        assertEquals(101020, current());
        assertEquals(101001, player.getPlayList().get(0).getDataId());
        // Nineteen more steps go from 101020 to 101001, the album's first track, where previous is
        // disabled.
        for (int i = 0; i < 19; i++) previous.performClick();
        assertEquals(101001, current());
        assertFalse(previous.isEnabled());
    }

    @Test
    public void nextAtThePageEndOfAResumedQueuePlaysTheNextPage() {
        PlayerActivity screen = resume(101040);
        // Resuming the page's last track pulls in the next page: 20 tracks plus the album's last
        // 5, 101041 to 101045, makes 25.
        waitFor(() -> player.getPlayListSize() == 25);
        screen.findViewById(R.id.iv_media_next).performClick();
        assertEquals(101041, current());
        // Five more steps would pass 101045, but the player stays on the album's last track and
        // the queue stays at 25.
        for (int i = 0; i < 5; i++) screen.findViewById(R.id.iv_media_next).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(101045, current());
        assertEquals(25, player.getPlayListSize());
    }

    @Test
    public void nextAtAPageEndKeepsTheQueueOrder() {
        Album a = album(101);
        // as a tap on the 19th row of the album's episodes sorted newest first
        XmlyPlayerHelper.getInstance().playTrack(tracks(101, 1, "desc"), 18, a);
        PlayerActivity.startMe(main, a, 1, false);
        PlayerActivity screen = next(PlayerActivity.class);
        screen.findViewById(R.id.iv_media_next).performClick();
        assertEquals(101026, current());
        // The next page is then appended, and next carries on downwards to 101025.
        waitFor(() -> player.getPlayListSize() == 40);
        screen.findViewById(R.id.iv_media_next).performClick();
        assertEquals(101025, current());
    }

    @Test
    public void aLastPlayResumedWhileTheNextPageLoadsGetsItsOwnPage() {
        Album a = album(101), b = album(102);
        List<Track> page1 = tracks(101, 1, "asc");
        Track resumed = tracks(102, 1, "asc").get(4);
        // the last episode of the page: the next page is asked for
        XmlyPlayerHelper.getInstance().playTrack(page1, 19, a);
        XmlyPlayerHelper.getInstance().playHistoryTrack(resumed, b);
        waitFor(() -> !XmlyPlayerHelper.getInstance().currentHistory());
        assertEquals(102005, current());
        assertEquals(20, player.getPlayListSize());
        // The history track's own album page replaces the queue: 20 tracks from 102001, and none
        // from album 101's next page.
        assertEquals(102001, player.getPlayList().get(0).getDataId());
    }

    @Test
    public void playListPullsThePageBeforeTheQueueJumpsToARangeAndPlaysTheTappedTrack() {
        PlayerActivity screen = resume(101021);
        screen.findViewById(R.id.tv_media_list).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        ((SmartRefreshLayout) dialog.findViewById(R.id.refresh_layout)).autoRefresh();
        settle(() -> ((PlayListAdapter) list.getAdapter()).getList().get(0).getDataId() == 101001);
        tap(list, 19);
        assertEquals(101020, current());

        screen.findViewById(R.id.tv_media_list).performClick();
        dialog.findViewById(R.id.tv_episode).performClick();
        // The third episode range holds 101041 to 101045, which is 5 rows.
        shadowOf((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).performItemClick(2);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        tap(list, 0);
        assertEquals(101041, current());
        // Tapping a row closes the dialog.
        assertFalse(dialog.isShowing());
        screen.findViewById(R.id.iv_media_previous).performClick();
        // From the start of the range, previous pulls in 101021 to 101040, making 25 tracks with
        // 101040 current.
        waitFor(() -> player.getPlayListSize() == 25);
        assertEquals(101040, current());
    }

    @Test
    public void playListRangesComeFromThePageCountWhenTheAlbumHasNone() {
        PlayListDialog dialog = new PlayListDialog(playFromPage1(0));
        // An empty Album gives the dialog no track count, so the range count comes from setPage:
        // 45 tracks in ranges of 20 make 20, 20 and 5, which is three entries.
        dialog.setData(new Album(), true, -1, false);
        dialog.setPage(1, 45);
        dialog.show();
        dialog.findViewById(R.id.tv_episode).performClick();
        assertEquals(3, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void timedClosePausesPlaybackAtTheChosenTime() {
        PlayerActivity screen = playFromPage1(0);
        screen.findViewById(R.id.tv_timing_close).performClick();
        // Picks item 1 of the timer list. Status is still 3 at 9 minutes and 5 by 11 minutes, so
        // the chosen time falls between the two.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals(3, player.getPlayerStatus());
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(5, player.getPlayerStatus());
    }

    @Test
    public void aReplayChosenFromTheRadioScheduleIsPlayed() {
        Radio radio = new Radio();
        radio.setDataId(901);
        radio.setRadioName("城市之声");
        radio.setCoverUrlLarge(CommonRequest.getBaseUrl() + "/audio/cover/901.png");
        // On a radio screen, the list button starts the programme screen for a result.
        PlayerActivity.startMe(main, radio);
        PlayerActivity screen = next(PlayerActivity.class);
        screen.findViewById(R.id.tv_media_list).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        RadioProgrammeActivity programmes = start(RadioProgrammeActivity.class, request.intent);
        Fragment yesterday = null;
        // Picks the fragment whose type argument is 0. Every fragment there must carry arguments,
        // or this loop throws.
        for (Fragment f : programmes.getSupportFragmentManager().getFragments()) if (f.getArguments().getInt("type") == 0) yesterday = f;
        RecyclerView rows = yesterday.getView().findViewById(R.id.recyclerView);
        tap(rows, 0);
        // The tap plays the schedule item and finishes the programme screen. Its result is
        // delivered back by hand, because Robolectric does not route results itself.
        assertEquals("schedule", player.getCurrSound().getKind());
        waitFor(() -> player.getPlayerStatus() == 3);
        assertTrue(programmes.isFinishing());
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(programmes).getResultIntent());
        // The current-item label joins a fixed prefix with the name of the programme being
        // replayed.
        assertEquals("正在回听：" + ((Schedule) player.getCurrSound()).getRelatedProgram().getProgramName(),
                ((TextView) screen.findViewById(R.id.tv_current)).getText().toString());
    }

    @Test
    public void notificationButtonsDriveThePlayer() throws Exception {
        playFromPage1(0);
        Intent service = null;
        // Drains every started service intent and keeps the last one, whose extra holds the
        // notification.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) service = i;
        Notification shown = service.getParcelableExtra(XmPlayerService.EXTRA_NOTIFICATION);
        // Action 2 moves to the next track, 101002; action 1 then sets status 5.
        shown.actions[2].actionIntent.send();
        shadowOf(getMainLooper()).idle();
        assertEquals(101002, current());
        shown.actions[1].actionIntent.send();
        shadowOf(getMainLooper()).idle();
        assertEquals(5, player.getPlayerStatus());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aProgrammeThatEndedWithinThisHourIsOfferedAsReplay() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // Runs from the start of this hour to the current minute, so it has ended by now; at
        // minute 0 the start and end coincide.
        Schedule ended = new Gson().fromJson("{startTime:'" + hour + ":00',endTime:'" + hour + ":" + now.get(Calendar.MINUTE)
                + "',relatedProgram:{programName:'早间新闻'}}", Schedule.class);
        int[] chosen = {-1};
        // The listener records the type it is called with. The adapter is built with 1, and the
        // click must report 0.
        RadioProgrammeListAdapter adapter = new RadioProgrammeListAdapter(1, (schedule, type) -> chosen[0] = type);
        adapter.setList(Collections.singletonList(ended));
        // A raw view of the adapter, so its generic holder methods can be called directly, as a
        // RecyclerView would call them.
        RecyclerView.Adapter rows = adapter;
        RecyclerView.ViewHolder row = rows.onCreateViewHolder(new FrameLayout(main), 0);
        rows.onBindViewHolder(row, 0);
        row.itemView.performClick();
        assertEquals(0, chosen[0]);
    }
}

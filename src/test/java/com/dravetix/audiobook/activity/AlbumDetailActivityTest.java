/*
 * Robolectric tests that drive AlbumDetailActivity end to end: the header, the similar-albums tab,
 * the shelf checkbox and the paged episode list. Each test first gets an album through the SDK's
 * batch request and starts the detail with startMe, as a list screen would. The helpers form a
 * chain: open returns a set-up activity, page picks a fragment from its fragment manager, settle
 * advances the main looper until a list holds an exact row count, and row lays the list out so a
 * holder can be read. setUp must run first, because open's request needs the SDK initialised.
 */
package com.dravetix.audiobook.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravetix.audiobook.AudiobookApplication;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.event.PlayerMessageEvent;
import com.dravetix.audiobook.fragment.AlbumProgramListFragment;
import com.dravetix.audiobook.fragment.AlbumSimilarListFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.nornenix.book.TestUtil;
import com.nornenix.book.activitys.MainActivity;
import com.nornenix.book.database.AppDatabase;
import com.nornenix.book.database.tb.TbBookShelf;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xxoo.net.net.CacheUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.yingyongduoduo.ad.config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.function.IntSupplier;

import stubserver.LocalBackend;

/** D3 album detail, D13 similar albums, D4 shelf checkbox, D5 episode list. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailActivityTest {

    /**
     * Runs before every test so the SDK is initialised before open issues its batch request, and
     * the shared LocalBackend is obtained before any request goes out.
     */
    @Before
    public void setUp() throws Exception {
        AudiobookApplication.initSdk(RuntimeEnvironment.getApplication());
        LocalBackend.shared();
    }

    /** Opens the detail as the lists do, with the album the SDK returns. */
    private static AlbumDetailActivity open(long albumId) {
        // A one-element array lets the anonymous callback pass its result out, since inner classes
        // and lambdas can only capture effectively final locals.
        Album[] album = new Album[1];
        // Asks the SDK for the album by id in the "ids" parameter, so the detail receives the same
        // Album object that the real lists pass to startMe.
        CommonRequest.getBatch(Collections.singletonMap("ids", "" + albumId), new IDataCallBack<BatchAlbumList>() {
            @Override
            public void onSuccess(BatchAlbumList list) {
                // Only the first album is kept, since exactly one id was asked for.
                album[0] = list.getAlbums().get(0);
            }

            // Errors are ignored: a failed request leaves album[0] null, and the wait below never
            // sees its condition met.
            @Override
            public void onError(int code, String message) {
            }
        });
        // The callback arrives asynchronously, so this blocks until it has filled the slot.
        TestUtil.waitFor(() -> album[0] != null);
        // A plain Activity is built only to launch from and is never set up.
        Activity list = Robolectric.buildActivity(Activity.class).get();
        AlbumDetailActivity.startMe(list, album[0]);
        // startMe records its intent on the launching activity's shadow, and that intent builds
        // the real detail, so the detail gets exactly the extras startMe wrote.
        return Robolectric.buildActivity(AlbumDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the first attached fragment of the requested class, or fails the test with an
     * AssertionError when no such page exists.
     */
    private static <T extends Fragment> T page(AlbumDetailActivity detail, Class<T> type) {
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lets the refresh animations run and waits until the list holds count rows. */
    private static void settle(RecyclerView list, int count) {
        // The idle before the wait lets queued main-thread work and refresh animations run, and
        // the idle after lets the adapter's updates finish. The count must match exactly, so
        // settle(list, 20) never returns once a later page has raised the list to 40.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == count);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static TextView row(RecyclerView list, int position, int id) {
        // Measuring and laying out at 1080 by 8000 pixels makes the RecyclerView create view
        // holders; without it findViewHolderForAdapterPosition returns null. The height keeps
        // every position the tests read on screen, up to position 20.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void detailShowsHeaderIntroAndTheSimilarTabWhenConfigured() {
        // Without the recommendation config the detail has only the episodes tab.
        AlbumDetailActivity plain = open(101);
        assertEquals(1, ((TabLayout) plain.findViewById(R.id.tabyout)).getTabCount());

        // Setting audiobook_show_recommend and re-running AppConfig.Init makes details opened
        // afterwards add the similar-albums tab as tab 1.
        CacheUtils.setConfigs(Collections.singletonMap("audiobook_show_recommend", "true"));
        AppConfig.Init(RuntimeEnvironment.getApplication());
        AlbumDetailActivity detail = open(101);
        TabLayout tabs = detail.findViewById(R.id.tabyout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("找相似", tabs.getTabAt(1).getText().toString());
        assertEquals("夜雨古宅", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("已完结", ((TextView) detail.findViewById(R.id.tv_finished)).getText().toString());
        assertEquals("林声", ((TextView) detail.findViewById(R.id.tv_anchor_name)).getText().toString());
        // A non-null controller shows that an image request was set on the background view.
        assertNotNull(((SimpleDraweeView) detail.findViewById(R.id.sdvBac)).getController());

        // Expanding shows the intro and hides list_layout.
        detail.findViewById(R.id.tv_expand).performClick();
        TextView intro = detail.findViewById(R.id.tv_intro);
        assertEquals(View.VISIBLE, intro.getVisibility());
        assertTrue(intro.getText().toString().startsWith("雨夜里"));
        assertEquals(View.GONE, detail.findViewById(R.id.list_layout).getVisibility());

        RecyclerView similar = page(detail, AlbumSimilarListFragment.class).getView().findViewById(R.id.recyclerView);
        // The similar list must end with exactly 4 albums, the first of which is checked by name.
        settle(similar, 4);
        assertEquals("失踪的邮差", row(similar, 0, R.id.tv_name).getText().toString());
    }

    @Test
    public void shelfCheckboxIsStoredByMainActivityAndAnswered() {
        // MainActivity is set up before the detail and destroyed at the end, since the test name
        // has MainActivity storing the shelf entry.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AlbumDetailActivity detail = open(101);
        // Waits for the first 20 episodes before the checkbox is used.
        settle(page(detail, AlbumProgramListFragment.class).getView().findViewById(R.id.recyclerView), 20);
        CheckBox box = detail.findViewById(R.id.cb_favorite);
        assertFalse(box.isChecked());

        // The pressed state makes the click look like a finger tap to listeners that check
        // isPressed.
        box.setPressed(true);
        box.performClick();
        // The entry is keyed by the album id as a string and holds the album title and a track id.
        TbBookShelf stored = AppDatabase.getInstance().BookShelfDao().getEntityElseBook("101");
        assertEquals("夜雨古宅", stored.title);
        assertEquals(101001, stored.trackId);

        // A freshly opened detail reads the stored entry and starts checked; unchecking it deletes
        // the entry again.
        CheckBox reopened = open(101).findViewById(R.id.cb_favorite);
        assertTrue(reopened.isChecked());
        reopened.setPressed(true);
        reopened.performClick();
        assertFalse(AppDatabase.getInstance().BookShelfDao().existsElseBook("101"));
        main.destroy();
    }

    @Test
    public void episodesPageBothWaysSortJumpAndHighlightThePlayingTrack() {
        AlbumDetailActivity detail = open(101);
        AlbumProgramListFragment episodes = page(detail, AlbumProgramListFragment.class);
        View page = episodes.getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        // The first page holds 20 rows, while tv_count reports all 45 episodes.
        settle(list, 20);
        assertEquals("共45集", ((TextView) page.findViewById(R.id.tv_count)).getText().toString());
        // Load-more appends episodes 21 to 40, so position 20 holds episode 21.
        refresh.autoLoadMore();
        settle(list, 40);
        assertEquals("夜雨古宅 第21集", row(list, 20, R.id.tv_name).getText().toString());

        // Sort switches to newest first and reloads a single page, so the list shrinks from 40 to
        // 20 rows, starting at episode 45.
        page.findViewById(R.id.tv_sort).performClick();
        TestUtil.waitFor(() -> {
            // The looper is idled in 100 ms steps inside the condition, so main-thread work keeps
            // running while the count falls.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() == 20;
        });
        assertEquals("夜雨古宅 第45集", row(list, 0, R.id.tv_name).getText().toString());

        page.findViewById(R.id.tv_select_episode).performClick();
        Dialog ranges = ShadowDialog.getLatestDialog();
        GridView grid = ranges.findViewById(R.id.gridview);
        // 45 episodes in ranges of 20 give 3 ranges; in newest-first order they are 45–26, 25–6
        // and 5–1.
        assertEquals(3, grid.getAdapter().getCount());
        // Item 2 is therefore episodes 5 down to 1: 5 rows with 5 first.
        grid.performItemClick(null, 2, 2);
        settle(list, 5);
        assertEquals("5", row(list, 0, R.id.tv_num).getText().toString());
        // Refresh loads the page before the chosen range, episodes 25 to 6, ahead of it: 20 + 5 =
        // 25 rows, headed by 25.
        refresh.autoRefresh();
        settle(list, 25);
        assertEquals("25", row(list, 0, R.id.tv_num).getText().toString());
        assertEquals("夜雨古宅 第25集", row(list, 0, R.id.tv_name).getText().toString());

        // as XmlyPlayerHelper announces a sound switch
        PlayerMessageEvent.SoundSwitchMessageEvent playing = new PlayerMessageEvent.SoundSwitchMessageEvent();
        // Posting a sound-switch event for the adapter's fourth item should colour only that row
        // orange, while others stay opaque black.
        playing.playableModel = episodes.mAdapter.getList().get(3);
        EventBus.getDefault().post(playing);
        assertEquals(ContextCompat.getColor(detail, R.color.orange), row(list, 3, R.id.tv_name).getCurrentTextColor());
        assertEquals(0xff000000, row(list, 0, R.id.tv_name).getCurrentTextColor());
    }

    @Test
    public void sortTappedWhileAChosenPageLoadsLeavesTheOrderAsListed() {
        // Here the order is still oldest first, so range item 2 is episodes 41 to 45.
        View page = page(open(101), AlbumProgramListFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        settle(list, 20);
        page.findViewById(R.id.tv_select_episode).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).performItemClick(null, 2, 2);
        // before the chosen page has arrived
        page.findViewById(R.id.tv_sort).performClick();
        // Sort was tapped before that page arrived and must not reverse it, so row 0 is 41, not
        // 45.
        settle(list, 5);
        assertEquals("41", row(list, 0, R.id.tv_num).getText().toString());
        assertEquals("夜雨古宅 第41集", row(list, 0, R.id.tv_name).getText().toString());
    }
}

/*
 * Robolectric tests for AudioBookActivity, the audiobook home screen, and for how AlbumListAdapter
 * rebinds a recycled row. loadedHome idles the main looper, waits for an adapter and lays the list
 * out; row 0 then holds the category grid and rows from 1 hold albums. The first test walks the
 * notification prompt, grid, search and back-press, and the second checks that the home list
 * survives going offline. tearDown releases the player manager after every test so listeners do
 * not pile up across activities.
 */
package com.dravetix.audiobook.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravetix.audiobook.AudiobookApplication;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.adapter.AlbumListAdapter;
import com.nornenix.book.TestUtil;
import com.nornenix.book.activitys.MainActivity;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubserver.LocalBackend;

/** D1: the AudioBook tab. */
@RunWith(RobolectricTestRunner.class)
public class AudioBookActivityTest {

    @Before
    public void setUp() throws Exception {
        AudiobookApplication.initSdk(RuntimeEnvironment.getApplication());
        LocalBackend.shared();
    }

    @After
    public void tearDown() {
        XmPlayerManager.release(); // drops the home screens' player listeners
    }

    /**
     * Waits only until an adapter is attached, not for a row count, so the one-second idle must
     * let the data arrive. The 1080 by 5000 layout gives the grid and album rows view holders.
     */
    static RecyclerView loadedHome(AudioBookActivity home) {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestUtil.waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    @Test
    public void homeListsCuratedAlbumsUnderTheCategoryGrid() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Notifications are disabled before the home screen starts, so it raises the
        // notification-settings prompt; accepting it launches the app notification settings
        // action.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        AudioBookActivity home = Robolectric.buildActivity(AudioBookActivity.class).setup().get();

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("通知栏显示", shadowOf(prompt).getTitle());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());

        RecyclerView list = loadedHome(home);
        // One header row with the category grid plus 6 curated albums.
        assertEquals(1 + 6, list.getAdapter().getItemCount());
        TextView first = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name);
        assertEquals("剑出昆仑", first.getText().toString());
        GridView grid = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.type_grid);
        assertEquals(4, grid.getAdapter().getCount());

        // Grid item 1 opens AlbumTabActivity for category 12.
        grid.performItemClick(null, 1, 1);
        Intent tab = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumTabActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(12, tab.getLongExtra("categoryId", 0));

        home.findViewById(R.id.search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals("com.nornenix.book.activitys.SearchMergeActivity", search.getComponent().getClassName());
        // Search opens the merged search screen with TYPE 1.
        assertEquals(1, search.getIntExtra("TYPE", 0));

        // The first back press only warns with a toast instead of leaving.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.destroy();
    }

    @Test
    public void offlineHomeShowsTheAlbumsOfTheLastLoad() {
        // The first, online load fills 7 rows and leaves data for later loads.
        assertEquals(7, loadedHome(Robolectric.buildActivity(AudioBookActivity.class).setup().get()).getAdapter().getItemCount());
        // With requests sent to port 1 on loopback, the new home still shows the same 7 rows, so
        // they come from that earlier load.
        CommonRequest.setBaseUrl("http://127.0.0.1:1");
        RecyclerView list = loadedHome(Robolectric.buildActivity(AudioBookActivity.class).setup().get());
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("剑出昆仑", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aRecycledAlbumRowShowsOnlyItsOwnRecommendReason() {
        Album told = new Album();
        told.setRecommendReason("必听");
        // Albums are bound at positions 1 and 2, one past their list index, as on the home screen
        // where row 0 holds the grid.
        AlbumListAdapter adapter = new AlbumListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(told, new Album()), null, null);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 1);
        adapter.onBindViewHolder(row, 1);
        // The album without a reason is bound into the holder that just showed "必听", so the tip
        // must be reset to empty.
        adapter.onBindViewHolder(row, 2);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_tip)).getText().toString());
    }
}

/*
 * Robolectric tests for AlbumTabActivity, which shows a category's tag tabs with a paged album
 * list per tag, plus a direct binding test of AlbumListAdapter2. open launches the activity with a
 * title and category 12 and waits for tabs to appear. settle idles the main looper until a list
 * has at least a given number of rows, then returns the real count. The first test also sends the
 * SDK to an unreachable address to check that the tabs are restored from cache.
 */
package com.dravetix.audiobook.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravetix.audiobook.AudiobookApplication;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.adapter.AlbumListAdapter2;
import com.google.android.material.tabs.TabLayout;
import com.nornenix.book.TestUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.LocalBackend;

/** D2: a category's tag tabs and the paged album list of a tag. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTabActivityTest {

    @Before
    public void setUp() throws Exception {
        // The SDK must be initialised and the shared LocalBackend obtained before open requests
        // the tags.
        AudiobookApplication.initSdk(RuntimeEnvironment.getApplication());
        LocalBackend.shared();
    }

    /**
     * Tabs load asynchronously, so this waits until at least one tab exists.
     */
    private static AlbumTabActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumTabActivity.class)
                .putExtra("title", "相声评书").putExtra("categoryId", 12L);
        AlbumTabActivity tabs = Robolectric.buildActivity(AlbumTabActivity.class, intent).setup().get();
        TabLayout tabLayout = tabs.findViewById(R.id.province_tabyout);
        TestUtil.waitFor(() -> tabLayout.getTabCount() > 0);
        return tabs;
    }

    /**
     * Waits for at least count rows rather than exactly count, and returns the actual number, so
     * callers can assert that no extra rows arrived.
     */
    private static int settle(RecyclerView list, int count) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() >= count);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list.getAdapter().getItemCount();
    }

    @Test
    public void tagTabPagesItsAlbumsAndTabsComeFromCacheOffline() {
        AlbumTabActivity tabs = open();
        TabLayout tabLayout = tabs.findViewById(R.id.province_tabyout);
        assertEquals(2, tabLayout.getTabCount());
        assertEquals("评书", tabLayout.getTabAt(0).getText().toString());

        View page = tabs.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = page.findViewById(R.id.refresh_layout);
        // The tag's albums come as a first page of 20 and a second page of 1.
        assertEquals(20, settle(list, 20));
        refresh.autoLoadMore();
        assertEquals(21, settle(list, 21));
        // A third load-more finds nothing: it shows the no-more-data toast and leaves 21 rows.
        refresh.autoLoadMore();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(21, list.getAdapter().getItemCount());

        // Port 1 on the loopback address is where requests are expected to fail, so the 2 tabs of
        // the second open must come from the first load's cache.
        CommonRequest.setBaseUrl("http://127.0.0.1:1");
        assertEquals(2, ((TabLayout) open().findViewById(R.id.province_tabyout)).getTabCount());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void albumRowsAppendedWhileEditingBindWithTheirOwnReason() {
        // The row with a reason is bound first and the appended row without one second, into the
        // same holder. The tip must therefore be cleared, not carried over.
        Album told = new Album();
        told.setRecommendReason("必听");
        AlbumListAdapter2 albums = new AlbumListAdapter2(null);
        albums.setList(new ArrayList<>(Collections.singletonList(told)));
        // Rows appended by addList while edit mode is on must also show the selection icon.
        albums.changeEditStatus(true);
        albums.addList(Collections.singletonList(new Album()));
        // The raw adapter type lets onCreateViewHolder and onBindViewHolder take a plain
        // ViewHolder, hence the suppressed warnings.
        RecyclerView.Adapter adapter = albums;
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.iv_select).getVisibility());
    }
}

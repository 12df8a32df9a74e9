/*
 * Drives the audio search screens under Robolectric against LocalBackend. openMergedSearch starts
 * SearchMergeActivity through the helper the app's screens use, and returns the
 * SearchAudioBookFragment view once its hot-word grid has an adapter. history reads the word chips
 * back out of the history rows, and results polls the result list until it holds enough items. The
 * tests search, page, reopen and clear history on the merged screen, search from SearchActivity,
 * and count hot-word requests against a local HttpServer that always answers 500. Everything runs
 * on the main looper, so each step idles it before asserting.
 */
package com.dravetix.audiobook.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravetix.audiobook.AudiobookApplication;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.db.DBHelper;
import com.dravetix.audiobook.utils.EnterAppActivity;
import com.nornenix.book.TestUtil;
import com.nornenix.book.activitys.SearchMergeActivity;
import com.nornenix.book.fragments.SearchAudioBookFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.LocalBackend;

/** D18: audio search in SearchMergeActivity (SearchAudioBookFragment) and SearchActivity. */
@RunWith(RobolectricTestRunner.class)
public class AudioSearchTest {

    @Before
    public void setUp() throws Exception {
        // LocalBackend.shared() is called here and again after the failing-server test, which
        // points CommonRequest's base URL at its own server.
        AudiobookApplication.initSdk(RuntimeEnvironment.getApplication());
        LocalBackend.shared();
    }

    /** Opens the audio search the way the home and category screens do. */
    private static View openMergedSearch() {
        // A bare Activity plays the caller, so the intent that gotoSearchMergeActivity starts can
        // be taken from its shadow and used to build the real screen.
        Activity home = Robolectric.buildActivity(Activity.class).get();
        EnterAppActivity.gotoSearchMergeActivity(home);
        SearchMergeActivity search = Robolectric.buildActivity(SearchMergeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Idling runs the fragment transaction and the first posted work, so findFragmentByTag can
        // find the audio fragment by its simple class name.
        shadowOf(getMainLooper()).idle();
        View view = ((SearchAudioBookFragment) search.getSupportFragmentManager()
                .findFragmentByTag(SearchAudioBookFragment.class.getSimpleName())).getView();
        GridView hotWords = view.findViewById(R.id.mGridView);
        // The grid gets its adapter only when the hot words arrive, so callers get a screen whose
        // hot-word list is already loaded.
        TestUtil.waitFor(() -> hotWords.getAdapter() != null);
        return view;
    }

    private static List<String> history(View screen) {
        List<String> words = new ArrayList<>();
        ViewGroup rows = screen.findViewById(R.id.search_history_layout);
        // A history layout that is not VISIBLE counts as empty even if it still has child rows.
        // Each row is a ViewGroup of TextView chips read in child order, so the list follows the
        // displayed order.
        for (int i = 0; rows.getVisibility() == View.VISIBLE && i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) words.add(((TextView) row.getChildAt(j)).getText().toString());
        }
        return words;
    }

    private static int results(View screen, int atLeast) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Polls in 100 ms steps of looper time until at least atLeast items show. With atLeast set
        // to 0, it returns at the first check.
        TestUtil.waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() >= atLeast;
        });
        // A further second of looper time lets late pages land, so the returned count can exceed
        // atLeast and the caller's exact assertion catches extra items.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list.getAdapter().getItemCount();
    }

    @Test
    public void mergedAudioSearchPagesResultsAndKeepsHistoryUntilCleared() {
        View screen = openMergedSearch();
        GridView hotWords = screen.findViewById(R.id.mGridView);
        // Ten hot words are shown, and there is no history section before any search.
        assertEquals(10, hotWords.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.search_history_layout).getVisibility());

        ((EditText) screen.findViewById(R.id.etScContent)).setText("不存在的书");
        screen.findViewById(R.id.tvScSearch).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A word with no matches yields zero results and leaves search_layout, which holds the hot
        // words and history, visible.
        assertEquals(0, results(screen, 0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_layout).getVisibility());

        // Clicking the hot word at position 2 searches it. The first page holds 20 results and
        // hides search_layout.
        hotWords.performItemClick(null, 2, 2);
        assertEquals(20, results(screen, 20));
        assertEquals(View.GONE, screen.findViewById(R.id.search_layout).getVisibility());
        ((SmartRefreshLayout) screen.findViewById(R.id.refresh_layout)).autoLoadMore();
        // The second page adds one item, 21 in all. A further load-more adds nothing and is
        // answered by a toast, which the wait below polls for.
        assertEquals(21, results(screen, 21));
        ((SmartRefreshLayout) screen.findViewById(R.id.refresh_layout)).autoLoadMore();
        TestUtil.waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return "暂无更多结果".equals(ShadowToast.getTextOfLatestToast());
        });

        View reopened = openMergedSearch();
        // A fresh screen reads the stored history, most recent first: the hot word clicked last,
        // then the typed word.
        assertEquals(List.of("评书", "不存在的书"), history(reopened));
        reopened.findViewById(R.id.tvScClearSearchHistory).performClick();
        // Clearing asks for confirmation, and only the positive button empties the rows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(), history(reopened));
    }

    @Test
    public void searchActivityFindsAlbumsAndRecordsTheWord() {
        Activity home = Robolectric.buildActivity(Activity.class).get();
        // As in openMergedSearch, the activity is built from the intent startMe fires on the
        // caller.
        SearchActivity.startMe(home);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View screen = search.findViewById(android.R.id.content);
        EditText box = search.findViewById(R.id.et_search);
        box.setText("林声");
        // The IME search action starts the search. Two albums match.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, results(screen, 2));
        // The word is saved to history after the results arrive, so the test waits for it rather
        // than asserting at once.
        TestUtil.waitFor(() -> history(screen).equals(List.of("林声")));
        assertEquals(10, ((GridView) search.findViewById(R.id.mGridView)).getAdapter().getCount());
    }

    @Test
    public void hotWordsAreAskedForOnceMoreWhenNeitherNetworkNorCacheServes() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the OS pick a free loopback port. Every hot-word request is counted and
        // answered 500 with no body (length -1).
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/hotWordBillboard", ex -> {
            asked.incrementAndGet();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        down.start();
        try {
            CommonRequest.setBaseUrl("http://127.0.0.1:" + down.getAddress().getPort());
            // A cached value of "{" does not parse as JSON, so neither the network nor the cache
            // yields hot words.
            new DBHelper(RuntimeEnvironment.getApplication()).saveCacheData("getHotWordList", "{");
            Robolectric.buildActivity(SearchMergeActivity.class, SearchMergeActivity.getIntent(RuntimeEnvironment.getApplication(), 1)).setup();
            // At least two requests must arrive. Then three sleep-and-idle rounds give any further
            // request time to show, and the count must stay at exactly two.
            TestUtil.waitFor(() -> asked.get() >= 2);
            for (int i = 0; i < 3; i++) {
                Thread.sleep(100);
                shadowOf(getMainLooper()).idle();
            }
            assertEquals(2, asked.get());
        } finally {
            // Runs even when an assertion fails, stopping the server with no delay before
            // LocalBackend.shared() is called again.
            down.stop(0);
            LocalBackend.shared();
        }
    }
}

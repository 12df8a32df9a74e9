/*
 * Tests the shelf tab, the reading-history list and how a shelf row opens according to its source,
 * for a user who is not logged in and within the free trial. setUp loads the configs from
 * LocalBackend, initialises the audio SDK, gives every ShadowMediaPlayer source a length and
 * empties the database. tearDown takes every activity built through start down and releases both
 * players. Books are fetched by title through UtilityBookApi.search and shelved as TbBookShelf
 * rows. row finds a shelf or history row by title, tap clicks it after advancing the looper, and
 * next pops the next intent started on the application and checks its target class.
 */
package com.nornenix.book.activitys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravetix.audiobook.AudiobookApplication;
import com.dravetix.audiobook.activity.PlayerActivity;
import com.dravetix.audiobook.event.DeleteAudioBookShelfDatabaseEvent;
import com.dravetix.audiobook.utils.XmlyPlayerHelper;
import com.nornenix.book.R;
import com.nornenix.book.TestUtil;
import com.nornenix.book.database.AppDatabase;
import com.nornenix.book.database.tb.TbBookShelf;
import com.nornenix.book.model.responseModel.CategoriesListResponse;
import com.nornenix.book.model.standard.CategoriesListItem;
import com.nornenix.book.utils.OpenBookUtil;
import com.nornenix.book.utils.UtilityBookApi;
import com.nornenix.book.utils.rxjava.RequestListener;
import com.bytedance.novel.pangolin.data.NovelInfo;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.xxoo.net.net.BaseDto;
import com.xxoo.net.net.CacheUtils;
import com.xxoo.net.net.HttpUtils;
import com.xxoo.net.net.common.CommonApiService;
import com.xxoo.net.net.util.SharePreferenceUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.LocalBackend;

/** Shelf tab, reading history and opening a book by its source, as a new user within the trial. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BookShelfTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the controllers built by start, so tearDown can pause, stop and destroy them in that
     * order and no screen outlives its test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        LocalBackend.shared();
        // the configs the app fetches at start: payment on, a few free minutes
        CacheUtils.setConfigs(HttpUtils.getInstance().getService(CommonApiService.class).configs(new BaseDto()).getData());
        AudiobookApplication.initSdk(app);
        // Every source reports a duration of 600 000 ms (ten minutes) with a preparation delay of
        // 0, so the player can prepare any track at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        AppDatabase.getInstance().clearAllTables();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        // Both players are reached through getInstance, so releasing them keeps playback state
        // from carrying into the next test.
        XmlyPlayerHelper.getInstance().release();
        XmPlayerManager.release();
    }

    @Test
    public void opensEachShelfRowByItsSourceUntilTheTrialEnds() {
        shelve(book("城南旧事录"));
        shelve(book("山海游记"));
        shelve(book("听风录"));
        // An audio book row whose stored track is 101003, which the player must later play.
        AppDatabase.getInstance().BookShelfDao().addOrUpdateAudioBook("101", "夜雨古宅", "林声", 45, "l", "m", "s", 101003, "第3集");
        TbBookShelf link = new TbBookShelf();
        link.title = "站外链接";
        // A row with only a title and readUrl, which opens in WebViewActivity with that address.
        link.readUrl = "http://127.0.0.1/outside";
        AppDatabase.getInstance().BookShelfDao().insert(link);
        RecyclerView list = start(DuoDuoBookShelfActivity.class, null).findViewById(R.id.rvBsfList);

        open(list, "城南旧事录");
        // Each row opens by its source. This one goes to the preview screen for book 1005.
        assertEquals(1005, next(DuoDuoPreviewDetailActivity.class).getIntExtra("EXTRA_BOOK_ID", 0));

        open(list, "山海游记");
        // This source shows a dialog instead of starting a screen, and still writes a history row
        // keyed 4300001.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("山海游记", AppDatabase.getInstance().ReadHistoryDao().getElseEntity("4300001").title);

        open(list, "听风录");
        // This source opens CsjNovelActivity with the novel and chapter ids as string extras, and
        // writes history under 7001.
        Intent reader = next(CsjNovelActivity.class);
        assertEquals("7001", reader.getStringExtra("NOVEL_ID"));
        assertEquals("70011", reader.getStringExtra("CHAPTER_ID"));
        assertNotNull(AppDatabase.getInstance().ReadHistoryDao().getElseEntity("7001"));

        open(list, "夜雨古宅");
        // The audio row starts PlayerActivity and makes the stored track 101003 the SDK player's
        // current sound.
        next(PlayerActivity.class);
        assertEquals(101003, XmPlayerManager.getInstance(app).getCurrSound().getDataId());

        open(list, "站外链接");
        assertEquals(link.readUrl, next(WebViewActivity.class).getStringExtra(WebViewActivity.EXTRA_URL));

        // first used longer ago than the free minutes: a user who is not logged in is sent to log in
        SharePreferenceUtils.put("USE_TIME", System.currentTimeMillis() - (CacheUtils.getConfigInt("free_minutes", 0) + 1) * 60_000L);
        // History is cleared so the null check below shows that the refused open wrote none.
        AppDatabase.getInstance().ReadHistoryDao().clear();
        open(list, "听风录");
        next(LoginActivity.class);
        // Only LoginActivity starts.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(AppDatabase.getInstance().ReadHistoryDao().getElseEntity("7001"));
    }

    @Test
    public void aNovelPageNoReaderTakesOpensInTheBrowser() {
        NovelInfo page = new NovelInfo();
        // The readerUrl carries the page address URL-encoded in its url parameter. openNovelReader
        // opens that address in WebViewActivity with a tag parameter appended.
        page.readerUrl = "sslocal://novel_business?novel_page_type=novel_webview&url=" + Uri.encode("https://novel.test/page?id=7");
        OpenBookUtil.openNovelReader(Robolectric.buildActivity(Activity.class).setup().get(), page);
        assertEquals("https://novel.test/page?id=7&novel_business_url_tag_v1=NovelSdk_value_tag_v1",
                next(WebViewActivity.class).getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void historyRowsAddToTheShelfTabAndOpen() {
        DuoDuoBookShelfActivity shelf = start(DuoDuoBookShelfActivity.class, null);
        // The test relies on this book then showing in the history list.
        OpenBookUtil.openPreview(shelf, book("听风录"));
        // as MainActivity records a track the player reports
        AppDatabase.getInstance().ReadHistoryDao().addAudioBookReadHistory("102", "失踪的邮差", 23, "l", "m", "s", 102005, "第5集", "林声");
        // Drops the intents started so far, so next() below sees only what the history taps start.
        shadowOf(app).clearNextStartedActivities();
        RecyclerView list = start(DuoDuoReadHistoryListActivity.class, DuoDuoReadHistoryListActivity.getIntent(app)).findViewById(R.id.rvRhList);

        // Adding from a history row shows that row's in-shelf marker. The shelf activity, still
        // built behind, then lists the book and opens it as it was read.
        tap(row(list, "听风录").findViewById(R.id.tvRhiAddShelf));
        assertTrue(row(list, "听风录").findViewById(R.id.tvRhiInShelf).isShown());
        // the shelf tab, open behind, shows it and opens it as it was read
        open(shelf.findViewById(R.id.rvBsfList), "听风录");
        assertEquals("7001", next(CsjNovelActivity.class).getStringExtra("NOVEL_ID"));

        tap(row(list, "失踪的邮差").findViewById(R.id.llRhiContent));
        // Building PlayerActivity from its intent starts playback. The wait needs both playing
        // state and track 102005.
        start(PlayerActivity.class, next(PlayerActivity.class));
        XmPlayerManager player = XmPlayerManager.getInstance(app);
        TestUtil.waitFor(() -> player.isPlaying() && player.getCurrSound().getDataId() == 102005);
    }

    @Test
    public void removedBooksLeaveTheShelfAndAnEmptyShelfLeadsToTheBookCity() {
        AppDatabase.getInstance().ReadHistoryDao().addAudioBookReadHistory("101", "夜雨古宅", 45, "l", "m", "s", 101003, "第3集", "林声");
        AppDatabase.getInstance().BookShelfDao().addOrUpdateAudioBook("101", "夜雨古宅", "林声", 45, "l", "m", "s", 101003, "第3集");
        AppDatabase.getInstance().BookShelfDao().addOrUpdateAudioBook("102", "失踪的邮差", "林声", 23, "l", "m", "s", 102001, "第1集");
        MainActivity main = start(MainActivity.class, null);
        ActivityController<DuoDuoBookShelfActivity> shelf = Robolectric.buildActivity(DuoDuoBookShelfActivity.class).setup();
        started.add(shelf);
        // With MainActivity as parent, the final tap can change MainActivity's tab, which the last
        // assertion reads.
        shadowOf(shelf.get()).setParent(main);
        RecyclerView list = shelf.get().findViewById(R.id.rvBsfList);

        // taken off the shelf on the album screen, which MainActivity answers
        shelf.pause();
        // The event is posted while the shelf is paused. After resume only one row remains, with
        // album 102 removed.
        EventBus.getDefault().post(new DeleteAudioBookShelfDatabaseEvent("102"));
        shelf.resume();
        assertEquals(1, list.getAdapter().getItemCount());

        tap(row(list, "夜雨古宅").findViewById(R.id.tvBsfiMore));
        // Deleting from the row's popup empties the shelf, clears addBookShelf on the book's
        // history row and hides the list.
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvPopDbsDelete));
        assertTrue(AppDatabase.getInstance().BookShelfDao().getAllList().isEmpty());
        assertFalse(AppDatabase.getInstance().ReadHistoryDao().getElseEntity("101").addBookShelf);
        assertFalse(list.isShown());

        tap(shelf.get().findViewById(R.id.tvBsfToCity));
        // The empty shelf's link switches MainActivity to the book city tab.
        assertEquals(MainActivity.TAB_BookCity, main.htMaTabHost.getCurrentTabTag());
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        started.add(c);
        return c.get();
    }

    private static void shelve(CategoriesListItem book) {
        TbBookShelf row = new TbBookShelf();
        row.bookId = book.bookId;
        row.outBookId = book.outBookId;
        row.bookSource = book.bookSource;
        row.title = book.title;
        row.readUrl = book.readUrl;
        AppDatabase.getInstance().BookShelfDao().insert(row);
    }

    private static CategoriesListItem book(String title) {
        // A one-element array lets the anonymous listener hand back the first hit. Only onSuccess
        // is overridden, so a failed search ends in waitFor's ten-second timeout.
        CategoriesListItem[] found = new CategoriesListItem[1];
        UtilityBookApi.search(title, 1, 10, new RequestListener<CategoriesListResponse>() {
            @Override
            public void onSuccess(CategoriesListResponse response) {
                found[0] = response.list.get(0);
            }
        });
        TestUtil.waitFor(() -> found[0] != null);
        return found[0];
    }

    private static View row(RecyclerView list, String title) {
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvBsfiTitle);
            // Shelf rows use tvBsfiTitle and history rows use tvRhiTitle. Only laid-out children
            // are searched, and the h2000dp screen height set on the class leaves room for all of
            // them.
            if (text == null) text = list.getChildAt(i).findViewById(R.id.tvRhiTitle);
            if (title.contentEquals(text.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    private static void open(RecyclerView shelfList, String title) {
        tap(row(shelfList, title).findViewById(R.id.llBsfiContent));
    }

    private static void tap(View view) {
        // Moves 600 ms of looper time first, past a double-click window, then idles to run what
        // the click posts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private Intent next(Class<?> screen) {
        // The application's shadow sees starts from any activity, and each call consumes one
        // intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void baiduNovelScreenHostsTheNovelView() {
        CpuNovelActivity screen = Robolectric.buildActivity(CpuNovelActivity.class).setup().get();
        View shown = ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The screen's content root holds, as its first child, the same view that
        // BaiduStoryInit.initBook returns for this screen.
        assertEquals(com.dravetix.baidustory.util.BaiduStoryInit.initBook(screen), shown);
    }
}

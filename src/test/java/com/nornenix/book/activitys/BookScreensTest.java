/*
 * Tests the book screens under Robolectric against LocalBackend, with the Room database emptied
 * before each test. start builds an activity through setup. list waits until a RecyclerView holds
 * exactly the expected count, then lays it out. text reads a row's TextView, and tap clicks one
 * and returns the intent it started. Tests follow one screen to the next by building the activity
 * from that intent. The last test calls UtilityBookApi directly to check the order of listener
 * callbacks on a failing request.
 */
package com.nornenix.book.activitys;

import static com.nornenix.book.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravetix.audiobook.AudiobookApplication;
import com.nornenix.book.R;
import com.nornenix.book.database.AppDatabase;
import com.nornenix.book.fragments.SearchTextBookFragment;
import com.nornenix.book.model.standard.BookPreviewInfo;
import com.nornenix.book.utils.UtilityBookApi;
import com.nornenix.book.utils.rxjava.NetFailureInfo;
import com.nornenix.book.utils.rxjava.RequestListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.LocalBackend;

/** The book screens (find, specials, book city, book lists, preview, text search) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BookScreensTest {

    @Before
    public void setUp() throws Exception {
        LocalBackend.shared();
        // Removes shelf rows left by earlier tests, so the shelf assertions start from empty.
        AppDatabase.getInstance().clearAllTables();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView list(Activity activity, int id, int count) {
        RecyclerView rv = activity.findViewById(id);
        // Waits for an exact count rather than a minimum, so a late extra page makes the wait time
        // out.
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        // An explicit 1000 by 5000 pixel layout binds the rows before they are read. A position
        // below that height has no holder, and text or tap would then throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        return rv;
    }

    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static Intent tap(Activity activity, RecyclerView rv, int position, int id) {
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        // Returns the intent the click started, or null if it started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void findFeedPagesAndOpensPreview() {
        DuoDuoFindActivity find = start(DuoDuoFindActivity.class, null);
        // The specials strip must hold two items before the feed is read.
        list(find, R.id.rvFdSpecial, 2);
        RecyclerView feed = list(find, R.id.rvFdList, 10);
        assertEquals("星河剑主", text(feed, 0, R.id.tvApSiTitle));
        ((SmartRefreshLayout) find.findViewById(R.id.srlFdList)).autoLoadMore();
        // One load-more adds four items to the first ten.
        list(find, R.id.rvFdList, 14);
        Intent preview = tap(find, feed, 0, R.id.tvApSiTitle);
        assertEquals(DuoDuoPreviewDetailActivity.class.getName(), preview.getComponent().getClassName());
        // The preview intent carries the book id under EXTRA_BOOK_ID, with 0 as the fallback when
        // it is missing.
        assertEquals(1001, preview.getIntExtra("EXTRA_BOOK_ID", 0));
    }

    @Test
    public void specialShowsItsBooks() {
        DuoDuoSpecialAllListActivity all = start(DuoDuoSpecialAllListActivity.class, null);
        // Row 2 of the three specials is tapped, and its intent builds the special's list, which
        // shows three books.
        Intent special = tap(all, list(all, R.id.rvScaList, 3), 2, android.R.id.text1);
        RecyclerView books = list(start(DuoDuoSpecialListActivity.class, special), R.id.rvSlList, 3);
        assertEquals("长安小吏", text(books, 0, R.id.tvApSiTitle));
        assertEquals("锦绣医妃", text(books, 2, R.id.tvApSiTitle));
    }

    @Test
    public void bookCityCategoryOpensItsBooks() {
        DuoDuoBookCityActivity city = start(DuoDuoBookCityActivity.class, null);
        list(city, R.id.rvBcCategory, 3);
        ((ViewGroup) city.findViewById(R.id.llBcChannel)).getChildAt(1).performClick();
        RecyclerView categories = list(city, R.id.rvBcCategory, 3);
        assertEquals("悬疑", text(categories, 2, android.R.id.text1));
        RecyclerView books = list(start(DuoDuoBookListActivity.class, tap(city, categories, 2, android.R.id.text1)), R.id.rvBlList, 2);
        assertEquals("雾港疑案", text(books, 0, R.id.tvApSiTitle));
        assertEquals("第十三号房", text(books, 1, R.id.tvApSiTitle));
    }

    @Test
    public void bookCityRankOpensItsBooks() {
        DuoDuoBookCityActivity city = start(DuoDuoBookCityActivity.class, null);
        RecyclerView ranks = list(city, R.id.rvBcRank, 3);
        assertEquals("男生完结榜", text(ranks, 2, R.id.tvAiRkName));
        RecyclerView books = list(start(DuoDuoBookListActivity.class, tap(city, ranks, 2, R.id.tvAiRkName)), R.id.rvBlList, 3);
        assertEquals("万古丹尊", text(books, 0, R.id.tvApSiTitle));
        assertEquals("城南旧事录", text(books, 2, R.id.tvApSiTitle));
    }

    @Test
    public void previewShowsBookAndAddsToShelf() {
        // Book 2005 has four chapters. The title view is filled separately, so it is awaited on
        // its own.
        DuoDuoPreviewDetailActivity preview = start(DuoDuoPreviewDetailActivity.class, DuoDuoPreviewDetailActivity.getIntent(RuntimeEnvironment.getApplication(), 2005));
        RecyclerView chapters = list(preview, R.id.rvPdChapter, 4);
        assertEquals("第四章 真相", text(chapters, 3, android.R.id.text1));
        TextView title = preview.findViewById(R.id.tvPdTitle);
        waitFor(() -> "雾港疑案".equals(title.getText().toString()));
        TextView add = preview.findViewById(R.id.tvPdAddShelf);
        // Adding writes the shelf row during the click and turns the button into a disabled
        // in-shelf label.
        add.performClick();
        assertTrue(AppDatabase.getInstance().BookShelfDao().exists(2005));
        assertEquals("已在书架", add.getText().toString());
        assertFalse(add.isEnabled());
    }

    @Test
    public void textSearchFindsBooksOrSaysNone() {
        AudiobookApplication.application = RuntimeEnvironment.getApplication(); // the start (WelcomeActivity) sets it
        // With argument 0 the text search is shown first, with ten hot entries in rvStHot. The
        // switch at the end shows the audio fragment and hides this one.
        SearchMergeActivity search = start(SearchMergeActivity.class, SearchMergeActivity.getIntent(RuntimeEnvironment.getApplication(), 0));
        list(search, R.id.rvStHot, 10);
        EditText input = search.findViewById(R.id.etScContent);
        input.setText("陈默");
        search.findViewById(R.id.tvScSearch).performClick();
        RecyclerView results = list(search, R.id.recyclerView, 2);
        assertEquals("雾港疑案", text(results, 0, R.id.tvApSiTitle));
        // Results show inside refresh_layout. A search with no match hides it and shows tvStEmpty
        // instead.
        assertEquals(View.VISIBLE, search.findViewById(R.id.refresh_layout).getVisibility());
        input.setText("没有这本书");
        search.findViewById(R.id.tvScSearch).performClick();
        waitFor(() -> search.findViewById(R.id.tvStEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.refresh_layout).getVisibility());
        search.findViewById(R.id.switchSearch).performClick();
        search.getSupportFragmentManager().executePendingTransactions();
        assertTrue(search.getSupportFragmentManager().findFragmentByTag("SearchAudioBookFragment").isVisible());
        assertTrue(search.getSupportFragmentManager().findFragmentByTag("SearchTextBookFragment").isHidden());
    }

    @Test
    public void aRecreatedSearchKeepsOneTextSearch() {
        AudiobookApplication.application = RuntimeEnvironment.getApplication(); // the start (WelcomeActivity) sets it
        ActivityController<SearchMergeActivity> search = Robolectric.buildActivity(SearchMergeActivity.class,
                SearchMergeActivity.getIntent(RuntimeEnvironment.getApplication(), 0)).setup();
        // recreate() rebuilds the activity from saved state. Counting SearchTextBookFragment
        // instances catches a second one added on the rebuild.
        search.recreate();
        search.get().getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, search.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SearchTextBookFragment).count());
    }

    @Test
    public void clientFailureToastsServerMessageThenCompletes() {
        List<String> calls = new ArrayList<>();
        // Book 9999 is unknown to the backend, which answers with code 404 and a message.
        UtilityBookApi.getBookPreview(9999, new RequestListener<BookPreviewInfo>() {
            @Override
            public void onSuccess(BookPreviewInfo info) {
                calls.add("success");
            }

            @Override
            public void onFailure(NetFailureInfo info) {
                calls.add("failure " + info.code + " " + info.message);
            }

            @Override
            public void onComplete() {
                calls.add("complete");
            }
        });
        // Exactly two calls are awaited: onFailure with the server's code and message, then
        // onComplete. onSuccess does not run, and the same message appears as a toast.
        waitFor(() -> calls.size() == 2);
        assertEquals("[failure 404 书籍不存在, complete]", calls.toString());
        assertEquals("书籍不存在", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Shows every reading-history row, most recent first, and reloads them each time the screen
 * resumes. A tap on an audio row calls openAudioBook with the track fields stored in the row. A
 * tap on any other row copies the row into a CategoriesListItem and opens the preview. text turns
 * null strings into "" before they are passed on.
 */
package com.nornenix.book.activitys;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.book.R;
import com.nornenix.book.activitys.baseInfo.BaseActivity;
import com.nornenix.book.adapters.ReadHistoryListAdapter;
import com.nornenix.book.database.AppDatabase;
import com.nornenix.book.database.tb.TbReadHistory;
import com.nornenix.book.model.standard.CategoriesListItem;
import com.nornenix.book.utils.OpenBookUtil;
import com.nornenix.book.utils.UtilityBusiness;

/**
 * Reading history, latest first. A tap on a row opens the book by its source; the row's tip adds
 * it to the shelf (ReadHistoryListAdapter).
 */
public class DuoDuoReadHistoryListActivity extends BaseActivity {
    private ReadHistoryListAdapter adapter;

    public static Intent getIntent(Context context) {
        return new Intent(context, DuoDuoReadHistoryListActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_history;
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initListener() {
        adapter = new ReadHistoryListAdapter(null);
        // Child-view taps come from ReadHistoryListAdapter, which decides which views in a row
        // report clicks.
        adapter.setOnItemChildClickListener((a, view, position) -> open(adapter.getItem(position)));
    }

    @Override
    protected void initData() {
        initMyAppTitle("阅读历史");
        RecyclerView rvRhList = findViewById(R.id.rvRhList);
        rvRhList.setLayoutManager(new LinearLayoutManager(this));
        // Nothing is loaded here; onResume always follows onCreate, so the first load happens
        // there.
        rvRhList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, since reading moves a book to the top.
        adapter.setNewData(AppDatabase.getInstance().ReadHistoryDao().getAllList());
    }

    private void open(TbReadHistory item) {
        // The choice depends only on bookSource.
        if (UtilityBusiness.isAudioBook(item.bookSource)) {
            // For audio rows chapterId holds the track id.
            OpenBookUtil.openAudioBook(context, item.outBookId, text(item.title), item.trackCount, text(item.coverImg),
                    text(item.coverUrlMiddle), text(item.coverUrlSmall), item.chapterId, text(item.trackName), text(item.author));
            return;
        }
        // Copies only the fields the preview needs, including outBookId and readUrl for books from
        // outside sources.
        CategoriesListItem book = new CategoriesListItem();
        book.bookId = item.bookId;
        book.outBookId = item.outBookId;
        book.bookSource = item.bookSource;
        book.title = item.title;
        book.author = item.author;
        book.coverImg = item.coverImg;
        book.readUrl = item.readUrl;
        OpenBookUtil.openPreview(context, book);
    }

    /**
     * Example: null becomes "" and "abc" stays "abc"; other strings are returned unchanged.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}

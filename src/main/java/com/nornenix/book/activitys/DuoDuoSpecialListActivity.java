/*
 * Shows the books of one topic, chosen by the id in the Intent, with the topic title as the screen
 * title. Swipe-refresh and the first display both call loadData, which turns the spinner on,
 * replaces the whole list with the response, and stops the spinner in onComplete. A tap on a book
 * opens its preview.
 */
package com.nornenix.book.activitys;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornenix.book.R;
import com.nornenix.book.activitys.baseInfo.BaseActivity;
import com.nornenix.book.adapters.SearchBookDefaultListAdapter;
import com.nornenix.book.model.responseModel.CategoriesListResponse;
import com.nornenix.book.utils.OpenBookUtil;
import com.nornenix.book.utils.UtilityBookApi;
import com.nornenix.book.utils.rxjava.RequestListener;

/**
 * 一个专题的书籍，下拉刷新；点击书籍打开
 */
public class DuoDuoSpecialListActivity extends BaseActivity {
    private static final String EXTRA_SPECIAL_ID = "EXTRA_SPECIAL_ID";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    SwipeRefreshLayout srlSlList;
    RecyclerView rvSlList;
    private SearchBookDefaultListAdapter adapter;
    private int specialId;

    public static Intent getIntent(Context context, int specialId, String title) {
        Intent intent = new Intent(context, DuoDuoSpecialListActivity.class);
        intent.putExtra(EXTRA_SPECIAL_ID, specialId);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_list;
    }

    @Override
    protected void initExtra() {
        // Becomes 0 if the Intent has no EXTRA_SPECIAL_ID.
        specialId = getIntent().getIntExtra(EXTRA_SPECIAL_ID, 0);
    }

    @Override
    protected void initListener() {
        adapter = new SearchBookDefaultListAdapter(null);
        // The rows come from getItem, so a tap always matches the list most recently set.
        adapter.setOnItemChildClickListener((a, view, position) -> OpenBookUtil.openPreview(context, adapter.getItem(position)));
        srlSlList.setOnRefreshListener(this::loadData);
    }

    @Override
    protected void initData() {
        // The title is taken from the Intent each time and never stored.
        initMyAppTitle(getIntent().getStringExtra(EXTRA_TITLE));
        rvSlList.setLayoutManager(new LinearLayoutManager(this));
        rvSlList.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        // Turned on by hand so that the first load also shows the spinner.
        srlSlList.setRefreshing(true);
        UtilityBookApi.getSpecialBooks(specialId, new RequestListener<CategoriesListResponse>() {
            @Override
            public void onSuccess(CategoriesListResponse response) {
                // Each response replaces the list, so a refresh never adds to the old rows.
                adapter.setNewData(response.list);
            }

            @Override
            public void onComplete() {
                srlSlList.setRefreshing(false);
            }
        });
    }
}

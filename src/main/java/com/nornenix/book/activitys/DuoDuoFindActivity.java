/*
 * Default tab page that shows the first few topics above a paged list of books. Pull-to-refresh
 * reloads the topics and page 1; load-more asks for nextPage. The books list is given to
 * bookAdapter and changed in place, so each result becomes visible through notifyDataSetChanged.
 * nextPage moves only when a page arrives, and no-more-data is set once the loaded count reaches
 * the server's total.
 */
package com.nornenix.book.activitys;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.book.R;
import com.nornenix.book.activitys.baseInfo.BaseActivity;
import com.nornenix.book.adapters.SearchBookDefaultListAdapter;
import com.nornenix.book.adapters.SpecialListAdapter;
import com.nornenix.book.model.responseModel.FindIndexInfoResponse;
import com.nornenix.book.model.responseModel.IndexSpecialListResponse;
import com.nornenix.book.model.standard.CategoriesListItem;
import com.nornenix.book.model.standard.SpecialItemModel;
import com.nornenix.book.utils.OpenBookUtil;
import com.nornenix.book.utils.UtilityBookApi;
import com.nornenix.book.utils.rxjava.RequestListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现（默认标签页）：前几个专题和分页的发现书籍；下拉刷新，上拉加载下一页
 */
public class DuoDuoFindActivity extends BaseActivity {
    /**
     * Books asked for per page; the no-more-data check compares against the server total, not this
     * size.
     */
    private static final int PAGE_SIZE = 10;
    private static final int SPECIAL_SIZE = 2;

    private SmartRefreshLayout srlFdList;
    private SearchBookDefaultListAdapter bookAdapter;
    private SpecialListAdapter specialAdapter;
    /**
     * The same list object is given to bookAdapter and read by the item click, so it must be
     * cleared and filled in place, never replaced.
     */
    private final List<CategoriesListItem> books = new ArrayList<>();
    /**
     * Page to ask for on the next load-more; set only from a successful response.
     */
    private int nextPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duoduo_find;
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.tvFdSearch).setOnClickListener(v -> startActivity(SearchMergeActivity.getIntent(context, 0)));
        findViewById(R.id.tvFdSpecialAll).setOnClickListener(v -> startActivity(DuoDuoSpecialAllListActivity.getIntent(context)));
        // Starts with no data; loadSpecials fills it through setNewData.
        specialAdapter = new SpecialListAdapter(null);
        specialAdapter.setOnItemChildClickListener((a, view, position) -> {
            SpecialItemModel special = specialAdapter.getItem(position);
            startActivity(DuoDuoSpecialListActivity.getIntent(context, special.specialId, special.title));
        });
        bookAdapter = new SearchBookDefaultListAdapter(books);
        // Reads books directly; this matches the adapter's rows because the adapter holds this
        // same list.
        bookAdapter.setOnItemChildClickListener((a, view, position) -> OpenBookUtil.openPreview(context, books.get(position)));
        srlFdList = findViewById(R.id.srlFdList);
        srlFdList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads the topics as well as the first page, so both parts of the page
                // update together.
                loadSpecials();
                loadPage(1);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // If the last request failed, nextPage has not moved, so the same page is asked
                // for again.
                loadPage(nextPage);
            }
        });
    }

    @Override
    protected void initData() {
        RecyclerView rvFdSpecial = findViewById(R.id.rvFdSpecial);
        // Adapters and srlFdList were created in initListener, which BaseActivity runs before
        // initData.
        rvFdSpecial.setLayoutManager(new LinearLayoutManager(this));
        rvFdSpecial.setAdapter(specialAdapter);
        RecyclerView rvFdList = findViewById(R.id.rvFdList);
        rvFdList.setLayoutManager(new LinearLayoutManager(this));
        rvFdList.setAdapter(bookAdapter);
        loadSpecials();
        loadPage(1);
    }

    private void loadSpecials() {
        UtilityBookApi.getSpecialList(SPECIAL_SIZE, new RequestListener<IndexSpecialListResponse>() {
            @Override
            public void onSuccess(IndexSpecialListResponse response) {
                specialAdapter.setNewData(response.specialList);
            }
        });
    }

    private void loadPage(final int page) {
        UtilityBookApi.getFindIndex(page, PAGE_SIZE, new RequestListener<FindIndexInfoResponse>() {
            @Override
            public void onSuccess(FindIndexInfoResponse response) {
                // Page 1 replaces the list, so a refresh does not add duplicates to the rows
                // already shown.
                if (page == 1) {
                    books.clear();
                }
                books.addAll(response.list);
                // Set from page rather than incremented, so after a refresh it becomes 2 whatever
                // it was before.
                nextPage = page + 1;
                bookAdapter.notifyDataSetChanged();
                // Example: total 25 and size 10 gives 10, then 20, then 25 rows; on the third page
                // 25 >= 25, so load-more is turned off.
                srlFdList.setNoMoreData(books.size() >= response.total);
            }

            @Override
            public void onComplete() {
                // One listener serves both refresh and load-more, so both indicators are stopped
                // here.
                srlFdList.finishRefresh();
                srlFdList.finishLoadMore();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 作为标签页时交给 MainActivity 处理退出
        if (getParent() instanceof MainActivity) {
            getParent().onBackPressed();
            return;
        }
        super.onBackPressed();
    }
}

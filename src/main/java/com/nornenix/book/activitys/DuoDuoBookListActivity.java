/*
 * Paged book list for either a category or a rank, depending on which id the intent carries; the
 * two factories each set one id and a title. loadPage asks for 20 books per page: page 1 replaces
 * the list, later pages append to it, and nextPage records which page to ask for next. Pull-down
 * loads page 1, pull-up loads nextPage, and load-more stops once the list holds as many books as
 * the reported total.
 */
package com.nornenix.book.activitys;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.book.R;
import com.nornenix.book.activitys.baseInfo.BaseActivity;
import com.nornenix.book.adapters.SearchBookDefaultListAdapter;
import com.nornenix.book.model.responseModel.CategoriesListResponse;
import com.nornenix.book.model.standard.CategoriesListItem;
import com.nornenix.book.utils.OpenBookUtil;
import com.nornenix.book.utils.UtilityBookApi;
import com.nornenix.book.utils.rxjava.RequestListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类或排行榜的书籍列表，分页：下拉刷新第一页，上拉加载下一页
 */
public class DuoDuoBookListActivity extends BaseActivity {
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID";
    private static final String EXTRA_RANK_ID = "EXTRA_RANK_ID";
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout srlBlList;
    private SearchBookDefaultListAdapter adapter;
    private final List<CategoriesListItem> books = new ArrayList<>();
    private int categoryId;
    private int rankId;
    /**
     * Pages are numbered from 1; after each successful load this becomes the loaded page plus one.
     */
    private int nextPage = 1;

    public static Intent getCategoryIntent(Context context, int categoryId, String title) {
        return new Intent(context, DuoDuoBookListActivity.class).putExtra(EXTRA_CATEGORY_ID, categoryId).putExtra(EXTRA_TITLE, title);
    }

    public static Intent getRankIntent(Context context, int rankId, String title) {
        return new Intent(context, DuoDuoBookListActivity.class).putExtra(EXTRA_RANK_ID, rankId).putExtra(EXTRA_TITLE, title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_list;
    }

    @Override
    protected void initExtra() {
        // A missing extra reads as 0; loadPage queries ranks whenever rankId is positive, so a
        // rank id wins over a category id.
        categoryId = getIntent().getIntExtra(EXTRA_CATEGORY_ID, 0);
        rankId = getIntent().getIntExtra(EXTRA_RANK_ID, 0);
    }

    @Override
    protected void initListener() {
        // The adapter gets the books list that loadPage changes in place, so notifyDataSetChanged
        // is enough to show new rows.
        adapter = new SearchBookDefaultListAdapter(books);
        // The position maps straight into books, because the adapter shows that same list.
        adapter.setOnItemChildClickListener((a, view, position) -> OpenBookUtil.openPreview(context, books.get(position)));
        srlBlList = findViewById(R.id.srlBlList);
        srlBlList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadPage(1);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadPage(nextPage);
            }
        });
    }

    @Override
    protected void initData() {
        initMyAppTitle(getIntent().getStringExtra(EXTRA_TITLE));
        RecyclerView rvBlList = findViewById(R.id.rvBlList);
        rvBlList.setLayoutManager(new LinearLayoutManager(this));
        rvBlList.setAdapter(adapter);
        loadPage(1);
    }

    private void loadPage(final int page) {
        RequestListener<CategoriesListResponse> listener = new RequestListener<CategoriesListResponse>() {
            @Override
            public void onSuccess(CategoriesListResponse response) {
                // The list is cleared only after a reply arrives, so a refresh that fails keeps
                // the old rows on screen.
                if (page == 1) {
                    books.clear();
                }
                if (response.list != null) {
                    books.addAll(response.list);
                }
                // Counted from the page just loaded, not from the old value, so after a pull-down
                // refresh of page 1 the next load-more asks for page 2 again.
                nextPage = page + 1;
                adapter.notifyDataSetChanged();
                // Example with total 45: pages 1 and 2 give 40 books, page 3 brings the list to
                // 45, and 45 >= 45 turns off load-more.
                srlBlList.setNoMoreData(books.size() >= response.total);
            }

            @Override
            public void onComplete() {
                // The listener does not know whether a refresh or a load-more started the request,
                // so it ends both states.
                srlBlList.finishRefresh();
                srlBlList.finishLoadMore();
            }
        };
        if (rankId > 0) {
            UtilityBookApi.getRankBooks(rankId, page, PAGE_SIZE, listener);
        } else {
            UtilityBookApi.getCategoryBooks(categoryId, page, PAGE_SIZE, listener);
        }
    }
}

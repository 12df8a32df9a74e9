/*
 * Fragment hosted by SearchMergeActivity that shows the hot search list from the app config and,
 * after a search, replaces it with paged results. Tapping search stores the trimmed text as
 * keyword and loads page 1, and pulling up loads nextPage for the same keyword. Each successful
 * response replaces books on page 1 or appends to it on later pages, and resultAdapter shows that
 * same list directly. Responses that arrive after the keyword changed are dropped. Tapping the
 * input brings the hot list back, and the switch button moves the activity to index 1.
 */
package com.nornenix.book.fragments;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.book.R;
import com.nornenix.book.activitys.SearchMergeActivity;
import com.nornenix.book.adapters.SearchBookDefaultListAdapter;
import com.nornenix.book.fragments.baseInfo.BaseFragment;
import com.nornenix.book.model.responseModel.CategoriesListResponse;
import com.nornenix.book.model.standard.AppConfigInfo;
import com.nornenix.book.model.standard.CategoriesListItem;
import com.nornenix.book.utils.OpenBookUtil;
import com.nornenix.book.utils.UtilityAppConfig;
import com.nornenix.book.utils.UtilityBookApi;
import com.nornenix.book.utils.rxjava.RequestListener;
import com.nornenix.book.utils.rxjava.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜书：热门搜索（AppConfigInfo.hotSearch），按书名或作者分页搜索，点击打开书籍，可切换到搜听书
 */
public class SearchTextBookFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Items requested per page; whether more pages exist is judged by comparing the accumulated
     * count with response.total, not by this size.
     */
    private static final int PAGE_SIZE = 20;

    private SearchMergeActivity mActivity;
    private EditText etScContent;
    private View searchLayout;
    private View tvStEmpty;
    private SmartRefreshLayout refreshLayout;
    private SearchBookDefaultListAdapter hotAdapter;
    private SearchBookDefaultListAdapter resultAdapter;
    /**
     * Shared by reference with resultAdapter, so it is only mutated in place and never reassigned;
     * the result click handler also reads positions from it.
     */
    private final List<CategoriesListItem> books = new ArrayList<>();
    /**
     * The last submitted query; null until the first search, and compared with each response's
     * captured word to drop stale results.
     */
    private String keyword;
    /**
     * Page requested on load-more; it changes only after a successful response, so a failed load
     * retries the same page.
     */
    private int nextPage = 1;

    public static SearchTextBookFragment getFragment() {
        return new SearchTextBookFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_text_book;
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initListener() {
        // The cast holds only while this fragment is hosted by SearchMergeActivity; the back and
        // switch clicks call into it.
        mActivity = (SearchMergeActivity) getActivity();
        etScContent = viewContent.findViewById(R.id.etScContent);
        etScContent.setOnClickListener(this);
        viewContent.findViewById(R.id.rlScBack).setOnClickListener(this);
        viewContent.findViewById(R.id.tvScSearch).setOnClickListener(this);
        viewContent.findViewById(R.id.switchSearch).setOnClickListener(this);
        searchLayout = viewContent.findViewById(R.id.search_layout);
        tvStEmpty = viewContent.findViewById(R.id.tvStEmpty);

        // Starts empty; initData fills it once the config request ends.
        hotAdapter = new SearchBookDefaultListAdapter(null);
        hotAdapter.setOnItemChildClickListener((a, view, position) -> OpenBookUtil.openPreview(context, hotAdapter.getItem(position)));
        RecyclerView rvStHot = viewContent.findViewById(R.id.rvStHot);
        rvStHot.setLayoutManager(new LinearLayoutManager(context));
        rvStHot.setAdapter(hotAdapter);

        resultAdapter = new SearchBookDefaultListAdapter(books);
        // Reading from books gives the same item as resultAdapter at that position, because the
        // adapter was built on this list.
        resultAdapter.setOnItemChildClickListener((a, view, position) -> OpenBookUtil.openPreview(context, books.get(position)));
        RecyclerView recyclerView = viewContent.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(resultAdapter);

        refreshLayout = viewContent.findViewById(R.id.refresh_layout);
        // 只用上拉加载下一页
        refreshLayout.setEnableRefresh(false);
        // Load-more reuses the current keyword; a new search(1) resets paging, because its success
        // sets nextPage to 2.
        refreshLayout.setOnLoadMoreListener(layout -> search(nextPage));
    }

    @Override
    protected void initData() {
        // 失败时沿用启动时取到的配置
        UtilityAppConfig.updateConfigInfo(() -> {
            // Read after the request ends either way, so a failed refresh still shows the config
            // loaded before; with no config ever loaded it is null and the hot list stays empty.
            AppConfigInfo config = UtilityAppConfig.getAppConfigInfo();
            if (config != null) {
                hotAdapter.setNewData(config.hotSearch);
            }
        });
    }

    private void search(final int page) {
        // Captured so the callback can tell whether keyword changed while this request was in
        // flight.
        final String word = keyword;
        UtilityBookApi.search(word, page, PAGE_SIZE, new RequestListener<CategoriesListResponse>() {
            @Override
            public void onSuccess(CategoriesListResponse response) {
                // 期间换了关键字的旧结果丢弃
                if (!word.equals(keyword)) {
                    return;
                }
                // A new search replaces the list, while later pages append to it.
                if (page == 1) {
                    books.clear();
                }
                if (response.list != null) {
                    books.addAll(response.list);
                }
                // Set from the page that succeeded, not incremented blindly, so an out-of-order
                // response cannot skip a page count.
                nextPage = page + 1;
                resultAdapter.notifyDataSetChanged();
                // With total 45 and size 20, pages 1, 2 and 3 bring the count to 20, 40 and 45,
                // and only at 45 is load-more switched off.
                refreshLayout.setNoMoreData(books.size() >= response.total);
                // Any finished search hides the hot list and shows either the empty text or the
                // result list, never both.
                searchLayout.setVisibility(View.GONE);
                tvStEmpty.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
                refreshLayout.setVisibility(books.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onComplete() {
                // UtilityBookApi calls this after success and after failure alike, and also for a
                // dropped stale response, so the load-more spinner always stops.
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rlScBack) {
            mActivity.onBackPressed();
        } else if (id == R.id.tvScSearch) {
            // Trimmed, so input of only spaces counts as empty and shows the prompt without
            // searching.
            String word = etScContent.getText().toString().trim();
            if (word.isEmpty()) {
                ToastUtils.show("请输入书名或作者");
                return;
            }
            // Set before the request so that a response to an earlier query no longer matches and
            // is ignored.
            keyword = word;
            search(1);
        } else if (id == R.id.switchSearch) {
            // What index 1 shows is decided by SearchMergeActivity.
            mActivity.setCurrentIndex(1);
        } else if (id == R.id.etScContent) {
            // 点输入框回到热门搜索
            searchLayout.setVisibility(View.VISIBLE);
            // Results stay in books, so a later load-more still appends to them after the views
            // are shown again by a search.
            tvStEmpty.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        }
    }
}

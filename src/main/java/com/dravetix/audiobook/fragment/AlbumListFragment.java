/*
 * Shows a paged list of albums for one category and tag, fetched with CommonRequest.getAlbumList
 * in pages of 20. Pull-to-refresh requests page 1 and replaces the adapter list, while load-more
 * requests currentPage and appends. currentPage, isRequesting and isDataNoMore are shared by the
 * refresh listener, requestData and handleData, and together keep at most one request in flight.
 * Tapping an album opens its detail screen.
 */
package com.dravetix.audiobook.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.activity.AlbumDetailActivity;
import com.dravetix.audiobook.adapter.AlbumListAdapter2;
import com.dravetix.audiobook.base.BaseFragment;
import com.dravetix.audiobook.utils.CommonUtils;
import com.dravetix.audiobook.utils.SpacesItemDecoration;
import com.dravetix.audiobook.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class AlbumListFragment extends BaseFragment implements AlbumListAdapter2.OnItemClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;

    private AlbumListAdapter2 mAdapter;

    /**
     * Next page for load-more: reset to 1 when a refresh response arrives and bumped after each
     * non-empty result, so it holds 2 right after page 1 loads.
     */
    private int currentPage;

    /**
     * Set before each request and cleared in both callbacks.
     */
    private boolean isRequesting;

    /**
     * Set when the server reports the last page or a load-more returns nothing; cleared when any
     * refresh response is handled.
     */
    private boolean isDataNoMore;

    private String tagName;

    private long categoryId;

    /**
     * Sent as calc_dimension; nothing in this class changes it.
     */
    private int sortType = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_list, container, false);
        // initData runs first so the automatic refresh started in initViews already has categoryId
        // and tagName.
        initData();
        initViews(view);
        return view;
    }

    private void initData() {
        // Without arguments this throws NullPointerException; a missing categoryId reads as 0 and
        // a missing tagName as null.
        Bundle args = getArguments();
        tagName = args.getString("tagName");
        categoryId = args.getLong("categoryId");
    }

    private void initViews(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.refresh_layout);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Once the end is known, no request is sent; the spinner is stopped and the
                // no-more toast is shown.
                if (isDataNoMore) {
                    finishRefresh(true);
                    handleEmptyTip(true);
                } else {
                    requestData(true);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData(false);
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        // 8dp item spacing converted to pixels for the current screen density.
        int px = CommonUtils.dip2px(mActivity, 8.0F);
        recyclerView.addItemDecoration(new SpacesItemDecoration(px));
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new AlbumListAdapter2(this);
        recyclerView.setAdapter(mAdapter);
        // Triggers onRefresh, which calls requestData(false) for the first page.
        mSmartRefreshLayout.autoRefresh();
    }

    private void requestData(boolean isLoadMore) {
        // A trigger that arrives while a request is pending is dropped.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        Map<String, String> map = new HashMap<>();
        map.put("category_id", String.valueOf(categoryId));
        map.put("tag_name", tagName);
        map.put("calc_dimension", String.valueOf(sortType));
        // Refresh always asks for page 1; load-more asks for currentPage, for example 2 right
        // after a refresh that returned data.
        if (isLoadMore) {
            map.put("page", String.valueOf(currentPage));
        } else {
            map.put("page", "1");
        }
        map.put("count", String.valueOf(20));
        CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList albumList) {
                handleData(albumList, isLoadMore);
            }

            @Override
            public void onError(int code, String message) {
                // Clearing the flag allows a retry; currentPage and the shown list stay as they
                // were.
                isRequesting = false;
                ToastUtils.showToast("请求数据失败，请重试");
                finishRefresh(isLoadMore);
            }
        });

    }


    private void handleEmptyTip(boolean isLoadMore) {
        if (isLoadMore) {
            // Marks the end, so later load-more triggers stop in onLoadMore without a request.
            isDataNoMore = true;
            ToastUtils.showToast("暂无更多数据");
        } else {
            ToastUtils.showToast("暂无数据");
            // An empty refresh clears the old items from the adapter.
            mAdapter.setList(null);
        }
    }

    private void handleData(AlbumList albumList, boolean isLoadMore) {
        isRequesting = false;
        // A refresh response resets paging before the result is examined.
        if (!isLoadMore) {
            currentPage = 1;
            isDataNoMore = false;
        }
        // For example, currentPage 3 of totalPage 3 marks the end, yet that page's albums are
        // still shown below.
        if (albumList != null && albumList.getCurrentPage() == albumList.getTotalPage()) {
            isDataNoMore = true;
        }
        // The spinner is stopped before the list changes, for empty and non-empty results alike.
        finishRefresh(isLoadMore);
        if (albumList == null || albumList.getAlbums() == null || albumList.getAlbums().isEmpty()) {
            handleEmptyTip(isLoadMore);
        } else {
            // Advances only when albums arrived, so after an empty refresh currentPage stays 1.
            currentPage++;
            if (isLoadMore) {
                mAdapter.addList(albumList.getAlbums());
            } else {
                mAdapter.setList(albumList.getAlbums());
            }
        }
    }

    private void finishRefresh(boolean isLoadMore) {
        if (isLoadMore) {
            // Each request closes the spinner matching how it was started.
            mSmartRefreshLayout.finishLoadMore();
        } else {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onAlbumItemClick(Album album) {
        // Opens the detail screen for the clicked album from the host activity.
        AlbumDetailActivity.startMe(mActivity, album);
    }
}

/*
 * Shows albums related to the one passed in the fragment arguments under the key "album", in a
 * pull-to-refresh list. Building the views starts an automatic refresh, which asks
 * CommonRequest.getRelativeAlbums for up to 100 related albums. The callbacks route the result
 * through handleData, which replaces or appends the adapter's list depending on the load-more
 * flag. The isRequesting flag blocks overlapping requests and is cleared on both success and
 * error. Tapping an item opens the album detail activity.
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
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.RelativeAlbums;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.activity.AlbumDetailActivity;
import com.dravetix.audiobook.adapter.AlbumListAdapter2;
import com.dravetix.audiobook.base.BaseFragment;
import com.dravetix.audiobook.utils.CommonUtils;
import com.dravetix.audiobook.utils.SpacesItemDecoration;
import com.dravetix.audiobook.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相似专辑列表
 */
public class AlbumSimilarListFragment extends BaseFragment implements AlbumListAdapter2.OnItemClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private Album mAlbum;
    private AlbumListAdapter2 mAdapter;
    /**
     * When true, the "request failed" and "no more data" toasts are suppressed; the shown code
     * never sets it.
     */
    private boolean isHidden = false;
    /**
     * Set in requestData and cleared in both handleData and onError, so a failed request never
     * blocks later pulls.
     */
    private boolean isRequesting; // 标记是否正在请求数据

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_list_nofooter, container, false);
        // Must run before initViews: the autoRefresh there leads to requestData, which reads
        // mAlbum.getId() without a null check, so the arguments must carry an album.
        initData();
        initViews(view);
        return view;
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAlbum = bundle.getParcelable("album");
        }
    }

    private void initViews(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.refresh_layout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData(false);
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        int dp8 = CommonUtils.dip2px(mActivity, 8);
        recyclerView.addItemDecoration(new SpacesItemDecoration(dp8));
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new AlbumListAdapter2(this);
        recyclerView.setAdapter(mAdapter);
        // Plays the refresh animation and fires the listener above, which issues the first
        // requestData(false).
        mSmartRefreshLayout.autoRefresh();
    }

    private void requestData(boolean isLoadMore) {
        // Drops a second pull while one is in flight; that pull's spinner is not finished here.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        Map<String, String> params = new HashMap<>();
        params.put("album_id", String.valueOf(mAlbum.getId()));
        params.put("count", String.valueOf(100));
        CommonRequest.getRelativeAlbums(params, new IDataCallBack<RelativeAlbums>() {
            @Override
            public void onSuccess(RelativeAlbums result) {
                handleData(result, isLoadMore);
            }

            @Override
            public void onError(int code, String mess) {
                // Cleared before anything else so the user can retry right away.
                isRequesting = false;
                if (!isHidden) {
                    ToastUtils.showToast("请求数据失败，请重试");
                }
                finishRefresh(isLoadMore);
            }
        });
    }

    /**
     * 处理无更多数据情况
     * @param isLoadMore
     */
    private void handleEmptyTip(boolean isLoadMore) {
        if (isHidden) {
            return;
        }
        // A plain refresh that returns nothing shows no tip, and the adapter keeps whatever it
        // held before.
        if (isLoadMore) {
            ToastUtils.showToast("暂无更多数据");
        }
    }

    private void handleData(RelativeAlbums result, boolean isLoadMore) {
        // The spinner is stopped and the flag cleared before the result is checked, so an empty or
        // null result also ends the refresh.
        isRequesting = false;
        finishRefresh(isLoadMore);
        if (result != null) {
            List<Album> albums = result.getRelativeAlbumList();
            // A null result, a null list and an empty list all fall through to handleEmptyTip.
            if (albums != null && !albums.isEmpty()) {
                if (isLoadMore) {
                    mAdapter.addList(albums);
                } else {
                    mAdapter.setList(albums);
                }
                return;
            }
        }
        handleEmptyTip(isLoadMore);
    }

    /**
     * The load-more flag picks which of the two SmartRefreshLayout indicators to stop; using the
     * wrong one would leave the other spinning.
     */
    private void finishRefresh(boolean isLoadMore) {
        if (isLoadMore) {
            mSmartRefreshLayout.finishLoadMore();
        } else {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 专辑条目点击回调
     * @param album
     */
    @Override
    public void onAlbumItemClick(Album album) {
        AlbumDetailActivity.startMe(mActivity, album);
    }
}

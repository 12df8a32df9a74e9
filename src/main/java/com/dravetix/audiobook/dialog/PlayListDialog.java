/*
 * Shows the player's current queue in a bottom sheet and pages more tracks of the album into it,
 * 20 per request. setData seeds the list from the player queue and sets two page cursors:
 * topCurrentPage, the page just before the loaded range, which pull-to-refresh fetches and
 * prepends, and moreCurrentPage, the page after it, which load-more fetches and appends. The
 * episode picker jumps to any page by replacing the list, and tapping a row hands the whole list
 * to XmlyPlayerHelper for playback. isRequesting keeps one track request in flight at a time, and
 * setData must run before show, which reads the adapter setData creates.
 */
package com.dravetix.audiobook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.adapter.PlayListAdapter;
import com.dravetix.audiobook.utils.PayUtil;
import com.dravetix.audiobook.utils.ToastUtils;
import com.dravetix.audiobook.utils.XmlyPlayerHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayListDialog extends Dialog implements View.OnClickListener {

    private View mContentView;
    private TextView mTvEpisode;
    private SelectEpisodeDialog mSelectEpisodeDialog;
    private PlayListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private Album mAlbum;
    /**
     * Sort order passed to setData; sortString carries the same choice to the requests as "asc" or
     * "desc".
     */
    private boolean isAsc;
    /**
     * Page before the first loaded one; 0 or less means page 1 is already at the top of the list.
     */
    private int topCurrentPage;
    private String sortString;
    /**
     * Set when a track request starts and cleared in every callback; refresh, load-more and
     * episode picks are ignored while it is set.
     */
    private boolean isRequesting;
    /**
     * Next page to append; each non-empty load-more response advances it by one.
     */
    private int moreCurrentPage;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView mTvCommonTitle;
    /**
     * Track count from setPage, or the queue size in fixed mode, used when the album reports no
     * count of its own.
     */
    private int episodeCount;

    public PlayListDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent);
        // Views are built here rather than in onCreate so setData can fill them before the dialog
        // is first shown.
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContentView);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        layoutParams.width = displayMetrics.widthPixels;
        // The sheet spans the screen width and 60% of its height, anchored at the bottom; a 2000
        // px tall screen gives 1200 px.
        layoutParams.height = Math.round(displayMetrics.heightPixels * 0.6f);
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    private void initViews() {
        mContentView = getLayoutInflater().inflate(R.layout.layout_play_list, null, false);
        Button btnCancel = mContentView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        mTvEpisode = mContentView.findViewById(R.id.tv_episode);
        mTvEpisode.setOnClickListener(this);
        mSmartRefreshLayout = mContentView.findViewById(R.id.refresh_layout);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A load-more gesture while another request is running is dropped.
                if (isRequesting) return;
                System.out.println("------onLoadMore:" + moreCurrentPage);
                requestMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (isRequesting) return;
                System.out.println("------onRefresh");
                // Above page 1 the previous page is prepended; at page 1, or below it after
                // clamping to 1, page 1 replaces the whole list and the view scrolls to the top.
                if (topCurrentPage > 1) {
                    requestData(false);
                } else {
                    if (topCurrentPage < 1) {
                        topCurrentPage = 1;
                    }
                    requestData(true);
                }
            }
        });
        mTvCommonTitle = mContentView.findViewById(R.id.tv_title);
        mRecyclerView = mContentView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Appends page moreCurrentPage in the album's sort order; handleData advances the cursor only
     * when the page has tracks.
     */
    private void requestMoreData() {
        isRequesting = true;
        Map<String, String> params = new HashMap<>();
        params.put("album_id", String.valueOf(mAlbum.getId()));
        params.put("sort", sortString);
        params.put("page", String.valueOf(moreCurrentPage));
        params.put("count", String.valueOf(20));
        CommonRequest.getTracks(params, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                handleData(trackList, true);
            }

            @Override
            public void onError(int code, String message) {
                isRequesting = false;
                ToastUtils.showToast("请求数据失败，请重试");
                // Ends the load-more animation rather than the refresh one, matching the gesture
                // that started this request.
                finishRefresh(true);
            }
        });
    }

    /**
     * Clears the in-flight flag and stops the animation for the matching gesture before touching
     * the list; a null or empty page leaves the cursor where it is and only shows a toast.
     */
    private void handleData(TrackList trackList, boolean isMore) {
        isRequesting = false;
        finishRefresh(isMore);
        if (trackList != null && trackList.getTracks() != null && !trackList.getTracks().isEmpty()) {
            moreCurrentPage++;
            if (isMore) {
                mAdapter.addList(trackList.getTracks());
            } else {
                mAdapter.setList(trackList.getTracks());
            }
        } else {
            handleEmptyTip(isMore);
        }
    }

    /**
     * Fetches page topCurrentPage; with isSetCurrentIndex it replaces the list and scrolls to the
     * top, otherwise it prepends the page above the current rows.
     */
    private void requestData(boolean isSetCurrentIndex) {
        isRequesting = true;
        Map<String, String> params = new HashMap<>();
        params.put("album_id", String.valueOf(mAlbum.getId()));
        params.put("sort", sortString);
        params.put("page", String.valueOf(topCurrentPage));
        params.put("count", String.valueOf(20));
        CommonRequest.getTracks(params, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                isRequesting = false;
                finishRefresh(false);
                if (trackList != null && trackList.getTracks() != null && !trackList.getTracks().isEmpty()) {
                    // Moves the top cursor one page further back; once it falls below 1 the list
                    // starts at page 1, so appending resumes at page 2, e.g. topCurrentPage 1
                    // becomes 0 and moreCurrentPage becomes 2.
                    topCurrentPage--;
                    if (topCurrentPage < 1) {
                        moreCurrentPage = 2;
                    }
                    if (isSetCurrentIndex) {
                        mAdapter.setList(trackList.getTracks());
                        mRecyclerView.smoothScrollToPosition(0);
                    } else {
                        mAdapter.addPreviousList(trackList.getTracks());
                    }
                } else {
                    // An empty result leaves both cursors unchanged.
                    handleEmptyTip(false);
                }
            }

            @Override
            public void onError(int code, String message) {
                isRequesting = false;
                ToastUtils.showToast("请求数据失败，请重试");
                finishRefresh(false);
            }
        });
    }

    private void handleEmptyTip(boolean isMore) {
        if (isMore) {
            ToastUtils.showToast("暂无更多数据");
        } else {
            ToastUtils.showToast("暂无数据");
        }
    }

    private void finishRefresh(boolean isLoadMore) {
        if (isLoadMore) {
            mSmartRefreshLayout.finishLoadMore();
        } else {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Seeds the list from the player queue, taking currentPage as the page the queue starts on;
     * with isFixedCount only the queue is shown, with paging and the episode picker turned off.
     */
    public void setData(Album album, boolean isAsc, int currentPage, boolean isFixedCount) {
        mAlbum = album;
        this.isAsc = isAsc;
        if (mAlbum.getIncludeTrackCount() <= 0) {
            mTvCommonTitle.setText("播放列表");
        } else {
            mTvCommonTitle.setText(getContext().getString(R.string.play_list_title, mAlbum.getIncludeTrackCount()));
        }
        sortString = isAsc ? "asc" : "desc";
        this.topCurrentPage = currentPage;
        // moreCurrentPage becomes the page after the queue: currentPage plus the queue size in
        // pages, rounded up and at least one. With currentPage 3, 45 queued gives 2 + 3 + 1 = 6,
        // 40 gives 5, and 10 gives 4.
        int count = XmPlayerManager.getInstance(getContext()).getPlayListSize();
        if (count < 20) {
            this.moreCurrentPage = this.topCurrentPage + 1;
        } else {
            if (count % 20 == 0) {
                this.moreCurrentPage = count / 20 + this.topCurrentPage;
            } else {
                this.moreCurrentPage = count / 20 + this.topCurrentPage + 1;
            }
        }
        // From here on topCurrentPage is the page before the queue, as pull-to-refresh reads it.
        this.topCurrentPage = currentPage - 1;
        System.out.println("----------" + topCurrentPage + ", " + moreCurrentPage);
        // A new adapter on every call drops any pages loaded by an earlier call.
        mAdapter = new PlayListAdapter(mOnItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setList(XmPlayerManager.getInstance(getContext()).getPlayList());
        if (isFixedCount) {
            mSmartRefreshLayout.setEnableRefresh(false);
            mSmartRefreshLayout.setEnableLoadMore(false);

            // In fixed mode the title counts the queue instead of the album.
            episodeCount = XmPlayerManager.getInstance(getContext()).getPlayListSize();
            mTvCommonTitle.setText(getContext().getString(R.string.play_list_title, episodeCount));
            mTvEpisode.setVisibility(View.GONE);
        }
    }

    /**
     * Applies only while topCurrentPage is 0 or less, that is after setData got page 1 or lower;
     * it then recomputes both cursors from currentPage as setData does and keeps episodeCount for
     * the episode picker.
     */
    public void setPage(int currentPage, int episodeCount) {
        if (this.topCurrentPage > 0) return;

        this.topCurrentPage = currentPage;
        int count = XmPlayerManager.getInstance(getContext()).getPlayListSize();
        if (count < 20) {
            this.moreCurrentPage = this.topCurrentPage + 1;
        } else {
            if (count % 20 == 0) {
                this.moreCurrentPage = count / 20 + this.topCurrentPage;
            } else {
                this.moreCurrentPage = count / 20 + this.topCurrentPage + 1;
            }
        }
        this.topCurrentPage = currentPage - 1;
        mTvCommonTitle.setText(getContext().getString(R.string.play_list_title, episodeCount));
        this.episodeCount = episodeCount;
    }

    /**
     * Does nothing until setData has created the adapter.
     */
    public void refreshList() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        // Scrolls to the first row whose dataId matches the playing sound, then rebinds all rows
        // so the playing one is marked.
        List<Track> trackList = mAdapter.getList();
        if (trackList != null && !trackList.isEmpty()) {
            long currentDataId = XmPlayerManager.getInstance(getContext()).getCurrSound().getDataId();
            for (int i = 0; i < trackList.size(); i++) {
                if (trackList.get(i).getDataId() == currentDataId) {
                    mRecyclerView.scrollToPosition(i);
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.tv_episode) {
            showSelectEpisodeDialog();
        }
    }

    private void showSelectEpisodeDialog() {
        // The grid needs a track count, from the album or from setPage.
        if (mAlbum.getIncludeTrackCount() <= 0 && episodeCount <= 0) return;

        // Created once, so the track count and sort order passed on first opening stay in effect
        // afterwards. Without an album count the one from setPage is used.
        if (mSelectEpisodeDialog == null) {
            mSelectEpisodeDialog = new SelectEpisodeDialog(getContext());
            mSelectEpisodeDialog.setEpisodeCount(mAlbum.getIncludeTrackCount() > 0 ? mAlbum.getIncludeTrackCount() : episodeCount, isAsc);
            mSelectEpisodeDialog.setOnEpisodeItemClickListener(new SelectEpisodeDialog.OnEpisodeItemClickListener() {
                @Override
                public void onEpisodeItemClick(int index) {
                    if (isRequesting) {
                        return;
                    }
                    // Grid index maps to page index + 1; index 4 loads page 5 as the whole list,
                    // after which topCurrentPage is 4 and moreCurrentPage is 6.
                    topCurrentPage = index + 1;
                    moreCurrentPage = topCurrentPage + 1;
                    // Plays only the refresh animation; requestData below does the fetch and its
                    // callback ends the animation.
                    mSmartRefreshLayout.autoRefreshAnimationOnly();
                    requestData(true);
                }
            });
        }

        if (!mSelectEpisodeDialog.isShowing()) {
            try {
                mSelectEpisodeDialog.show();
            } catch (Exception e) {
                // showing may fail if the window is no longer valid
            }
        }
    }

    /**
     * Assigned at field initialisation, before any constructor body runs, and handed to each new
     * adapter in setData.
     */
    private PlayListAdapter.OnItemClickListener mOnItemClickListener = new PlayListAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            PayUtil.checkNeedRead(getContext(), () -> {
                // A new queue starts at the first page shown here.
                if (XmPlayerManager.getInstance(getContext()).getCurrSound().getDataId() != mAdapter.getList().get(position).getDataId()) {
                    // Tapping the track that is already playing leaves the stored page info as it
                    // is.
                    XmlyPlayerHelper.getInstance().setPageInfo(topCurrentPage + 1, isAsc);
                }
                // The whole loaded list goes to the player, so the queue covers every page this
                // dialog has loaded.
                XmlyPlayerHelper.getInstance().playTrack(mAdapter.getList(), position, mAlbum);
                dismiss();
            });
        }
    };
}

/*
 * Shows an album's episodes as a paged list that can be extended both ways: pull-to-refresh
 * fetches earlier pages and load-more fetches later ones, using two page cursors and one in-flight
 * flag shared by every request path. The sort toggle and the episode picker reset the cursors and
 * reload. A download dialog checks a 1-based episode range, fetches and caches all track ids of
 * the album once, and queues the tracks that are not yet added in batches. Download-status
 * callbacks and player track-switch events feed back into the adapter so rows redraw.
 */
package com.dravetix.audiobook.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackId;
import com.ximalaya.ting.android.opensdk.model.track.TrackIdList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IDoSomethingProgress;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IXmDownloadTrackCallBack;
import com.ximalaya.ting.android.sdkdownloader.exception.AddDownloadException;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.activity.DownloadActivity;
import com.dravetix.audiobook.activity.PlayerActivity;
import com.dravetix.audiobook.adapter.EpisodeListAdapter;
import com.dravetix.audiobook.base.BaseFragment;
import com.dravetix.audiobook.dialog.LoadingDialog;
import com.dravetix.audiobook.dialog.SelectEpisodeDialog;
import com.dravetix.audiobook.dialog.SelectEpisodeDownloadDialog;
import com.dravetix.audiobook.event.PlayerMessageEvent;
import com.dravetix.audiobook.utils.PayUtil;
import com.dravetix.audiobook.utils.ToastUtils;
import com.dravetix.audiobook.utils.XmlyPlayerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumProgramListFragment extends BaseFragment implements View.OnClickListener, EpisodeListAdapter.OnTrackItemClickListener {

    /**
     * Sent as the "sort" request parameter; sortString holds one of these two values.
     */
    private static final String SORT_ASC = "asc";
    private static final String SORT_DESC = "desc";

    /**
     * Set when a page request starts and cleared in each callback; refresh, load-more, sort and
     * episode-jump all return early while it is set, so only one page request runs at a time.
     */
    private boolean isRequesting;
    private Album mAlbum;
    private RecyclerView mRecyclerView;
    public EpisodeListAdapter mAdapter;
    /**
     * Next page load-more will fetch; it advances by one after each non-empty page.
     */
    private int moreCurrentPage = 2;
    private String sortString = SORT_ASC;
    /**
     * Page the next pull-to-refresh fetches; after each successful fetch it points one page above
     * the first page shown, e.g. showing page 3 leaves it at 2.
     */
    private int topCurrentPage = 1;

    private TextView mTvSort;
    private SmartRefreshLayout mSmartRefreshLayout;

    private SelectEpisodeDialog mSelectEpisodeDialog;
    private SelectEpisodeDownloadDialog mSelectEpisodeDownloadDialog;

    private XmDownloadManager mXmDownloadManager;
    /**
     * Track ids of the whole album, fetched once by getAllTrackIds and reused on later downloads;
     * a 1-based episode number n maps to index n-1.
     */
    private List<Long> mTrackIdList;
    private LoadingDialog mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_program_list, container, false);
        // initData must run first because initViews reads mAlbum; a missing "album" argument
        // leaves it null and initViews then throws.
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
        mXmDownloadManager = XmDownloadManager.getInstance();
        if (mXmDownloadManager != null) {
            mXmDownloadManager.addDownloadStatueListener(mIXmDownloadTrackCallBack);
        }

        TextView tvCount = view.findViewById(R.id.tv_count);
        tvCount.setText(getString(R.string.total_episode, mAlbum.getIncludeTrackCount()));

        TextView tvSelectEpisode = view.findViewById(R.id.tv_select_episode);
        tvSelectEpisode.setOnClickListener(this);
        mTvSort = view.findViewById(R.id.tv_sort);
        mTvSort.setOnClickListener(this);

        TextView mTvDownload = view.findViewById(R.id.tv_download);
        mTvDownload.setOnClickListener(this);
        //不可下载的隐藏
        if (!mAlbum.isCanDownload()) {
            mTvDownload.setVisibility(View.GONE);
        }

        mSmartRefreshLayout = view.findViewById(R.id.refresh_layout);
        // Load-more stays off until the first page arrives, so there is no bottom page to continue
        // from before then.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Loading more with an empty list is skipped, since moreCurrentPage only makes
                // sense after a first page.
                if (isRequesting || mAdapter == null || mAdapter.getItemCount() == 0) {
                    return;
                }
                requestMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (isRequesting) {
                    return;
                }
                // At page 1 or below (0 after page 1 has been shown) there is nothing above, so
                // page 1 is fetched again and replaces the list; otherwise the page above is
                // fetched and prepended.
                if (topCurrentPage <= 1) {
                    if (topCurrentPage < 1) {
                        topCurrentPage = 1;
                    }
                    requestData(true);
                } else {
                    requestData(false);
                }
            }
        });

        mRecyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new EpisodeListAdapter(this, mAlbum.getIncludeTrackCount());
        mRecyclerView.setAdapter(mAdapter);

        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        // Turns off the change crossfade so the full-range notify in mHandler redraws rows without
        // flashing; the cast assumes the default animator is still installed.
        itemAnimator.setSupportsChangeAnimations(false);

        // Triggers onRefresh, which makes the first request with topCurrentPage at 1.
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * Fetches page topCurrentPage in pages of 20; isSet chooses between replacing the list and
     * prepending to it.
     */
    private void requestData(final boolean isSet) {
        isRequesting = true;
        Map<String, String> map = new HashMap<>();
        map.put("album_id", String.valueOf(mAlbum.getId()));
        map.put("sort", sortString);
        map.put("page", String.valueOf(topCurrentPage));
        map.put("count", String.valueOf(20));

        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                isRequesting = false;
                finishRefresh(false);

                // An empty page leaves both cursors and the load-more flag untouched.
                if (trackList == null || trackList.getTracks() == null || trackList.getTracks().isEmpty()) {
                    handleEmptyTip(false);
                    return;
                }

                // Moves the cursor to the page above the one just shown; after page 1 it becomes
                // 0, and moreCurrentPage is reset to 2 so load-more continues after page 1.
                topCurrentPage--;
                if (topCurrentPage < 1) {
                    moreCurrentPage = 2;
                }
                // The adapter gets the page above the first page shown, presumably to number its
                // rows.
                mAdapter.setStartPage(topCurrentPage);
                mSmartRefreshLayout.setEnableLoadMore(true);

                if (isSet) {
                    mAdapter.setList(trackList.getTracks());
                    mRecyclerView.smoothScrollToPosition(0);
                } else {
                    mAdapter.addPreviousList(trackList.getTracks());
                }
                boolean orderStatus = SORT_ASC.equals(sortString);
                mAdapter.setOrderStatus(orderStatus);
            }

            @Override
            public void onError(int i, String s) {
                isRequesting = false;
                ToastUtils.showToast("请求数据失败，请重试");
                finishRefresh(false);
            }
        });
    }

    /**
     * Fetches page moreCurrentPage and appends it through handleData; on error the cursor does not
     * move, so the next load-more retries the same page.
     */
    private void requestMoreData() {
        isRequesting = true;
        Map<String, String> map = new HashMap<>();
        map.put("album_id", String.valueOf(mAlbum.getId()));
        map.put("sort", sortString);
        map.put("page", String.valueOf(moreCurrentPage));
        map.put("count", String.valueOf(20));
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                handleData(trackList, true);
            }

            @Override
            public void onError(int i, String s) {
                isRequesting = false;
                ToastUtils.showToast("请求数据失败，请重试");
                finishRefresh(true);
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

    /**
     * Shared tail of a page request: clears the flag and stops the matching refresh animation
     * before checking the data, so an empty or null page still ends the spinner.
     */
    private void handleData(TrackList trackList, boolean isMore) {
        isRequesting = false;
        finishRefresh(isMore);

        if (trackList == null || trackList.getTracks() == null || trackList.getTracks().isEmpty()) {
            handleEmptyTip(isMore);
            return;
        }

        moreCurrentPage++;

        if (isMore) {
            mAdapter.addList(trackList.getTracks());
        } else {
            mAdapter.setList(trackList.getTracks());
        }

        boolean orderStatus = SORT_ASC.equals(sortString);
        mAdapter.setOrderStatus(orderStatus);
    }

    /**
     * Stops the footer animation for load-more and the header animation otherwise.
     */
    private void finishRefresh(boolean isMore) {
        if (isMore) {
            mSmartRefreshLayout.finishLoadMore();
        } else {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sort) {
            // As with the episode picker, the order changes only while no page request runs, so
            // the list and the sort icon stay in step.
            if (isRequesting) {
                return;
            }
            Drawable sortIcon;

            // Flips between ascending and descending, updates the icon, and syncs the picker
            // dialog if it exists; one created later reads sortString itself.
            if (SORT_ASC.equals(sortString)) {
                sortString = SORT_DESC;
                sortIcon = ContextCompat.getDrawable(mActivity, R.drawable.icon_sort_desc);
                if (mSelectEpisodeDialog != null) {
                    mSelectEpisodeDialog.setSortStatus(false);
                }
            } else {
                sortString = SORT_ASC;
                sortIcon = ContextCompat.getDrawable(mActivity, R.drawable.icon_sort_asc);
                if (mSelectEpisodeDialog != null) {
                    mSelectEpisodeDialog.setSortStatus(true);
                }
            }

            mTvSort.setCompoundDrawablesWithIntrinsicBounds(null, sortIcon, null, null);
            // In the new order the list starts again at page 1: the cursors go back to 1 and 2,
            // and autoRefresh runs onRefresh, which reloads page 1 and replaces the list.
            topCurrentPage = 1;
            moreCurrentPage = topCurrentPage + 1;
            mSmartRefreshLayout.autoRefresh();

        } else if (id == R.id.tv_select_episode) {
            showSelectEpisodeDialog();
        } else if (id == R.id.tv_download) {
            download();
        }
    }

    private void download() {
        showDownloadDialog();
    }

    /**
     * The dialog and its listeners are created once and reused, so the total episode count is set
     * only on first use.
     */
    private void showDownloadDialog() {
        if (mSelectEpisodeDownloadDialog == null) {
            mSelectEpisodeDownloadDialog = new SelectEpisodeDownloadDialog(mActivity);
            mSelectEpisodeDownloadDialog.setOnDownloadClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String beginValue = mSelectEpisodeDownloadDialog.getBeginValue();
                    String endValue = mSelectEpisodeDownloadDialog.getEndValue();
                    if (TextUtils.isEmpty(beginValue)) {
                        ToastUtils.showToast("请输入开始剧集");
                        return;
                    }
                    if (TextUtils.isEmpty(endValue)) {
                        ToastUtils.showToast("请输入结束剧集");
                        return;
                    }

                    // convertInt turns text that does not parse into 0, so such input fails the
                    // "less than 1" check below.
                    int begin = convertInt(beginValue);
                    int end = convertInt(endValue);
                    if (begin < 1) {
                        ToastUtils.showToast("开始剧集不能小于1");
                        return;
                    }
                    if (end < 1) {
                        ToastUtils.showToast("结束剧集不能小于1");
                        return;
                    }
                    // Range rules, checked in order: both ends at least 1, end no more than the
                    // album's track count, begin no more than end.
                    if (end > mAlbum.getIncludeTrackCount()) {
                        ToastUtils.showToast("结束剧集不能大于总集数");
                        return;
                    }
                    if (begin > end) {
                        ToastUtils.showToast("开始剧集不能大于结束剧集");
                        return;
                    }

                    // Rejects a range that could push the queue past 500, e.g. 490 queued plus
                    // episodes 1 to 20 gives 510 and is refused.
                    int count = mXmDownloadManager.getDownloadTrackCount(false);
                    if (count >= 500 || (end - begin + 1) + count > 500) {
                        ToastUtils.showToast("下载队列不能超过500个");
                        return;
                    }

                    // The first download fetches the id list and then downloads in its callback;
                    // later ones use the cached list straight away.
                    if (mTrackIdList == null) {
                        getAllTrackIds(begin, end);
                    } else {
                        download(begin, end);
                        dismissDownloadDialog();
                    }
                }
            });
            mSelectEpisodeDownloadDialog.setOnDownloadListClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadActivity.startMe(mActivity);
                    dismissDownloadDialog();
                }
            });
            mSelectEpisodeDownloadDialog.setData(mAlbum.getIncludeTrackCount());
        }

        if (mActivity != null && !mActivity.isFinishing() && !mSelectEpisodeDownloadDialog.isShowing()) {
            mSelectEpisodeDownloadDialog.show();
        }
    }

    /**
     * Requests every track id of the album and caches them in order; an empty result returns
     * silently and leaves the download dialog open.
     */
    private void getAllTrackIds(final int begin, final int end) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("album_id", String.valueOf(mAlbum.getId()));
        CommonRequest.getAllTrackIdsInAlbum(map, new IDataCallBack<TrackIdList>() {
            @Override
            public void onSuccess(TrackIdList trackIdList) {
                dismissLoadingDialog();
                if (trackIdList == null || trackIdList.getTrackIds() == null || trackIdList.getTrackIds().isEmpty()) {
                    return;
                }
                List<TrackId> trackIds = trackIdList.getTrackIds();
                mTrackIdList = new ArrayList<>(trackIds.size());
                for (int i = 0; i < trackIds.size(); i++) {
                    TrackId trackId = trackIds.get(i);
                    mTrackIdList.add(trackId.getId());
                }

                download(begin, end);
                dismissDownloadDialog();
            }

            @Override
            public void onError(int i, String s) {
                dismissLoadingDialog();
                ToastUtils.showToast("加入下载失败");
            }
        });
    }

    /**
     * Turns the 1-based inclusive range into indexes begin-1 to end-1, clamps end to the number of
     * cached ids, and collects only tracks whose state is NOADD, so tracks already added are
     * skipped.
     */
    private void download(int begin, int end) {
        List<Long> list = new ArrayList<>(50);
        if (begin > mTrackIdList.size()) {
            ToastUtils.showToast("加入下载失败");
            return;
        }

        if (end > mTrackIdList.size()) {
            end = mTrackIdList.size();
        }
        int i = begin - 1;
        while (i < end) {
            long id = mTrackIdList.get(i);
            DownloadState state = mXmDownloadManager.getSingleTrackDownloadStatus(id);
            if (DownloadState.NOADD == state) {
                list.add(id);

                int count = list.size() + mXmDownloadManager.getDownloadTrackCount(false);
                // A batch is sent at 50 ids, or earlier when the ids collected plus the manager's
                // count reach 500; at 500 the loop stops.
                if (list.size() == 50 || count == 500) {
                    List<Long> batch = new ArrayList<>(list);
                    list.clear();
                    downloadTracks(batch);

                    if (count == 500) {
                        break;
                    }
                }
            }
            i++;
        }
        // Reaching here with i equal to end means no break happened; an empty remainder shows the
        // all-done toast, otherwise it is sent as the final batch.
        if (i == end) { //说明最后一次没有add
            if (list.isEmpty()) {
                ToastUtils.showToast("已全部下载完成");
            } else {
                downloadTracks(list);
            }
        }
    }

    /**
     * Adds the ids to the download manager; only failure is reported, the begin and success
     * callbacks do nothing.
     */
    private void downloadTracks(List<Long> list) {
        mXmDownloadManager.downloadTracks(list, true, new IDoSomethingProgress<AddDownloadException>() {

            @Override
            public void begin() {

            }

            @Override
            public void success() {

            }

            @Override
            public void fail(AddDownloadException error) {
                int errorCode = error.getCode();
                System.out.println("-----errorCode:" + errorCode + ", " + error.getMessage());
                ToastUtils.showToast("加入下载失败");
            }
        });
    }

    /**
     * Dialogs are shown or dismissed only while the host activity exists and is not finishing.
     */
    private void dismissDownloadDialog() {
        if (mActivity != null && !mActivity.isFinishing()) {
            if (mSelectEpisodeDownloadDialog != null && mSelectEpisodeDownloadDialog.isShowing()) {
                mSelectEpisodeDownloadDialog.dismiss();
            }
        }
    }

    private void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mActivity);
        }

        if (mActivity != null && !mActivity.isFinishing() && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (mActivity != null && !mActivity.isFinishing()) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * Returns 0 for text that is not a whole number, which the range checks treat as invalid.
     */
    private int convertInt(String num) {
        try {
            return Integer.parseInt(num);
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    /**
     * Picker position p jumps to page p+1 and sets load-more to p+2; e.g. position 2 fetches page
     * 3 and load-more then asks for page 4.
     */
    private void showSelectEpisodeDialog() {
        if (mSelectEpisodeDialog == null) {
            mSelectEpisodeDialog = new SelectEpisodeDialog(mActivity);
            mSelectEpisodeDialog.setEpisodeCount(mAlbum.getIncludeTrackCount(), SORT_ASC.equals(sortString));
            mSelectEpisodeDialog.setOnEpisodeItemClickListener(new SelectEpisodeDialog.OnEpisodeItemClickListener() {
                @Override
                public void onEpisodeItemClick(int position) {
                    // Ignored while a request runs, so two page loads cannot race over the
                    // cursors.
                    if (isRequesting) {
                        return;
                    }

                    topCurrentPage = position + 1;
                    moreCurrentPage = topCurrentPage + 1;
                    mSmartRefreshLayout.autoRefreshAnimationOnly();
                    //不使用autoRefresh，请求静默执行loading效果
                    requestData(true);
                }
            });
        }

        if (mActivity != null && !mActivity.isFinishing() && !mSelectEpisodeDialog.isShowing()) {
            mSelectEpisodeDialog.show();
        }
    }

    @Override
    public void onTrackItemClick(int position) {
    	// PayUtil.checkNeedRead gates playback; the callback hands the currently loaded list and
    	// the tapped position to the player helper.
    	PayUtil.checkNeedRead(context, ()->{
            XmlyPlayerHelper.getInstance().playTrack(mAdapter.getList(), position, mAlbum);
            // topCurrentPage is the page above the list, so the player gets the first page shown.
            int startPage = topCurrentPage + 1;
            PlayerActivity.startMe(mActivity, mAlbum, startPage, SORT_ASC.equals(sortString));
        });
    }

    /**
     * Only checks that the queue is below 500, since a single track adds at most one.
     */
    @Override
    public void onTrackDownloadClick(Track track) {
        int count = mXmDownloadManager.getDownloadTrackCount(false);
        if (count >= 500) {
            ToastUtils.showToast("下载队列不能超过500个");
            return;
        }
        mXmDownloadManager.downloadSingleTrack(track.getDataId(), true, new IDoSomethingProgress<AddDownloadException>() {
            @Override
            public void begin() {

            }

            @Override
            public void success() {

            }

            @Override
            public void fail(AddDownloadException e) {
                ToastUtils.showToast("加入下载失败");
            }
        });
    }

    /**
     * Runs on the main thread. Only "track" or "paid_track" kinds are cast to Track and
     * highlighted; other playable kinds are ignored so the cast cannot fail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processSoundSwitchMessageEvent(PlayerMessageEvent.SoundSwitchMessageEvent event) {
        if ("track".equalsIgnoreCase(event.playableModel.getKind()) || "paid_track".equalsIgnoreCase(event.playableModel.getKind())) {
            Track track = (Track) event.playableModel;
            mAdapter.changeSelectTrack(track);
        }
    }

    /**
     * The what value for the delayed, coalesced full-list redraw.
     */
    private static final int EVENT_REFRESH_LIST = 1;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment; it redraws every row so download states on screen update.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == EVENT_REFRESH_LIST) {
                mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
            }
        }
    };

    private void refreshList() {
        if (mAdapter == null) {
            return;
        }

        // At most one redraw is pending; events within the 100 ms window share it.
        if (!mHandler.hasMessages(EVENT_REFRESH_LIST)) {
            mHandler.sendEmptyMessageDelayed(EVENT_REFRESH_LIST, 100);
        }
    }

    /**
     * Registered in initViews and removed in onDestroyView. Started, success, cancelled and
     * removed trigger a redraw; waiting, progress and error do not.
     */
    private IXmDownloadTrackCallBack mIXmDownloadTrackCallBack = new IXmDownloadTrackCallBack() {

        @Override
        public void onWaiting(Track track) {

        }

        @Override
        public void onStarted(Track track) {
            refreshList();
        }

        @Override
        public void onSuccess(Track track) {
            refreshList();
        }

        @Override
        public void onError(Track track, Throwable throwable) {
            System.out.println("---------onError:" + throwable.getMessage());
        }

        @Override
        public void onCancelled(Track track, com.ximalaya.ting.android.sdkdownloader.task.Callback.CancelledException e) {
            refreshList();
        }

        @Override
        public void onProgress(Track track, long cur, long total) {

        }

        @Override
        public void onRemoved() {
            refreshList();
        }
    };

    /**
     * Removes the download listener added in initViews before the view goes; without it each new
     * view would add another listener that still points at the old adapter.
     */
    @Override
    public void onDestroyView() {
        if (mXmDownloadManager != null) {
            mXmDownloadManager.removeDownloadStatueListener(mIXmDownloadTrackCallBack);
        }
        super.onDestroyView();
    }

    /**
     * Tells the base class this fragment uses EventBus, which the track-switch subscriber above
     * relies on.
     */
    @Override
    protected boolean isUseEventBus() {
        return true;
    }
}

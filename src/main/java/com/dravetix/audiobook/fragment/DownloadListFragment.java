/*
 * Lists unfinished downloads from the XmDownloadManager singleton and lets the user pause or
 * resume all of them, delete one, or clear them all. A status listener, registered in initViews
 * and removed in onDestroyView, posts EVENT_REFRESH_LIST to a Handler. The Handler refreshes the
 * adapter and reposts itself every 400 ms, so once started the refresh loop runs until
 * onDestroyView or a finished download removes the pending message. The isPause field drives the
 * single pause button: changeButtonStatus derives it from the track states, the batch callbacks
 * flip it, and batchPause reads it to choose between pausing and resuming. Both confirmation
 * dialogs are built lazily and reused.
 */
package com.dravetix.audiobook.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IDoSomethingProgress;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IXmDownloadTrackCallBack;
import com.ximalaya.ting.android.sdkdownloader.exception.BaseRuntimeException;
import com.ximalaya.ting.android.sdkdownloader.task.Callback;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.adapter.DownloadTrackListAdapter;
import com.dravetix.audiobook.base.BaseFragment;
import com.dravetix.audiobook.dialog.CommonDialog;
import com.dravetix.audiobook.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表
 */
public class DownloadListFragment extends BaseFragment implements View.OnClickListener, DownloadTrackListAdapter.OnDeleteClickListener {

    /**
     * Message code for the self-repeating adapter refresh loop run by mHandler.
     */
    private static final int EVENT_REFRESH_LIST = 0x01; // 刷新列表
    private static final int EVENT_CLEAR_DOWNLOAD = 0x02; // 清空下载列表
    private XmDownloadManager mXmDownloadManager; // 下载器
    /**
     * True means every listed track is STOPPED or FINISHED, so the button offers "全部开始" and a tap
     * resumes everything.
     */
    private boolean isPause; // 当前下载列表是否处于暂停状态
    private TextView mTvPause, mTvClear;
    private DownloadTrackListAdapter mAdapter;
    private CommonDialog mDeleteSingleDialog;
    private CommonDialog mClearDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_list, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mXmDownloadManager = XmDownloadManager.getInstance();
        mTvPause = view.findViewById(R.id.tv_pause);
        mTvClear = view.findViewById(R.id.tv_clear);
        mTvPause.setOnClickListener(this);
        mTvClear.setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        // The same list object goes to the adapter and to changeButtonStatus, so the button state
        // matches the rows first shown.
        List<Track> tracks = mXmDownloadManager.getDownloadTracks(false);
        mAdapter = new DownloadTrackListAdapter(this, tracks);
        recyclerView.setAdapter(mAdapter);
        // Registered after the adapter exists because the callbacks call mAdapter and post refresh
        // messages.
        mXmDownloadManager.addDownloadStatueListener(mIXmDownloadTrackCallBack);
        changeButtonStatus(tracks);
    }

    /**
     * 刷新全部暂停/开始按钮状态
     *
     * @param tracks
     */
    private void changeButtonStatus(List<Track> tracks) {
        // Re-enabled first so the button is usable even when the list is empty.
        mTvPause.setEnabled(true);
        // With no tracks, isPause keeps its previous value and only the label is reset.
        if (tracks == null || tracks.isEmpty()) {
            mTvPause.setText("全部暂停");
            return;
        }
        synchronized (tracks) {
            isPause = true;
            for (int i = 0; i < tracks.size(); i++) {
                Track track = tracks.get(i);
                DownloadState downloadState = mXmDownloadManager.getSingleTrackDownloadStatus(track.getDataId());
                // Any track not yet stopped or finished clears isPause; e.g. states STOPPED,
                // FINISHED and DOWNLOADING give false and "全部暂停", while STOPPED and FINISHED alone
                // give true and "全部开始".
                if (downloadState != DownloadState.STOPPED && downloadState != DownloadState.FINISHED) {
                    isPause = false;
                }
            }
            if (isPause) {
                mTvPause.setText("全部开始");
            } else {
                mTvPause.setText("全部暂停");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_pause) {
            batchPause();
        } else if (viewId == R.id.tv_clear) {
            clearDownloadListDialog();
        }
    }

    /**
     * 全部开始下载任务
     */
    private void batchResumeDownload(List<Track> tracks) {
        // The button is disabled and its label switched optimistically; success re-enables it, and
        // fail restores "全部开始".
        mTvPause.setEnabled(false);
        mTvPause.setText("全部暂停");
        List<Long> taskIds = new ArrayList<>();
        // Every listed track is resumed, including finished ones, unlike the pause path, which
        // filters them out.
        for (int i = 0; i < tracks.size(); i++) {
            taskIds.add(tracks.get(i).getDataId());
        }
        mXmDownloadManager.batchResumeDownloadTracks(taskIds, new IDoSomethingProgress() {
            @Override
            public void begin() {
            }

            @Override
            public void success() {
                isPause = false;
                // Remove-then-send leaves exactly one refresh message queued and restarts the
                // refresh loop.
                mHandler.removeMessages(EVENT_REFRESH_LIST);
                mHandler.sendEmptyMessage(EVENT_REFRESH_LIST);
                mTvPause.setEnabled(true);
            }

            @Override
            public void fail(BaseRuntimeException e) {
                ToastUtils.showToast("全部开始下载失败");
                mTvPause.setText("全部开始");
                mTvPause.setEnabled(true);
            }
        });
    }

    /**
     * 全部暂停/开始
     */
    private void batchPause() {
        List<Track> tracks = mAdapter.getList();
        if (tracks == null || tracks.isEmpty()) {
            ToastUtils.showToast("暂无下载任务");
            return;
        }
        // isPause selects the branch: true resumes all tracks, false pauses the unfinished ones
        // below.
        if (isPause) {
            batchResumeDownload(tracks);
            return;
        }
        mTvPause.setEnabled(false);
        mTvPause.setText("全部开始");
        List<Long> taskIds = new ArrayList<>();
        for (int i = 0; i < tracks.size(); i++) {
            Track track = tracks.get(i);
            // FINISHED tracks are skipped because there is nothing to pause.
            if (mXmDownloadManager.getSingleTrackDownloadStatus(track.getDataId()) != DownloadState.FINISHED) {
                taskIds.add(track.getDataId());
            }
        }
        mXmDownloadManager.batchPauseDownloadTracks(taskIds, new IDoSomethingProgress() {
            @Override
            public void begin() {
            }

            @Override
            public void success() {
                // The flag flips only when the manager reports success, so a failed pause keeps
                // the next tap on the pause path.
                isPause = true;
                mHandler.removeMessages(EVENT_REFRESH_LIST);
                mHandler.sendEmptyMessage(EVENT_REFRESH_LIST);
                mTvPause.setEnabled(true);
            }

            @Override
            public void fail(BaseRuntimeException e) {
                ToastUtils.showToast("全部暂停下载失败");
                mTvPause.setText("全部暂停");
                mTvPause.setEnabled(true);
            }
        });
    }

    /**
     * 显示删除单个下载任务的对话框
     * @param track
     */
    private void showDeleteSingleDownloadDialog(Track track) {
        if (mDeleteSingleDialog == null) {
            mDeleteSingleDialog = new CommonDialog(mActivity);
            mDeleteSingleDialog.setCommonTitle("提示");
            mDeleteSingleDialog.setMessage("确定删除该条下载任务吗？");
            mDeleteSingleDialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDeleteSingleDialog.dismiss();
                }
            });
        }
        // The OK listener is replaced on every call so that it acts on the track just tapped; the
        // cancel listener does not depend on the track and is set once.
        mDeleteSingleDialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a track already FINISHED, nothing is cancelled or removed from the adapter,
                // but the dialog still closes with the success toast.
                if (mXmDownloadManager.getSingleTrackDownloadStatus(track.getDataId()) != DownloadState.FINISHED) {
                    mXmDownloadManager.cancelDownloadSingleTrack(track.getDataId());
                    mAdapter.deleteTrack(track);
                }
                mDeleteSingleDialog.dismiss();
                ToastUtils.showToast("删除成功");
            }
        });
        // Listeners are set before this check, but the dialog is not shown once the activity is
        // gone or finishing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (!mDeleteSingleDialog.isShowing()) {
            mDeleteSingleDialog.show();
        }
    }

    private void clearDownloadListDialog() {
        // Guards on the adapter count so an empty list shows a toast instead of the dialog.
        if (mAdapter.getItemCount() == 0) {
            ToastUtils.showToast("暂无下载任务");
            return;
        }
        if (mClearDialog == null) {
            mClearDialog = new CommonDialog(mActivity);
            mClearDialog.setCommonTitle("提示");
            mClearDialog.setMessage("确定清空所有下载任务吗？");
            mClearDialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClearDialog.dismiss();
                }
            });
            // Set only once, because clearing does not depend on any particular track.
            mClearDialog.setOnOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClearDialog.dismiss();
                    // The adapter is cleared only in the success callback, so a failed cancel
                    // leaves the rows visible.
                    mXmDownloadManager.cancelAllDownloads(new IDoSomethingProgress() {
                        @Override
                        public void begin() {
                        }

                        @Override
                        public void success() {
                            mAdapter.clearDownloadList();
                            ToastUtils.showToast("已清空所有下载任务");
                        }

                        @Override
                        public void fail(BaseRuntimeException e) {
                            ToastUtils.showToast("清空下载任务失败");
                        }
                    });
                }
            });
        }
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (!mClearDialog.isShowing()) {
            mClearDialog.show();
        }
    }

    /**
     * 下载任务删除事件
     *
     * @param track
     */
    @Override
    public void onDeleteClick(Track track) {
        showDeleteSingleDownloadDialog(track);
    }

    /**
     * Download events drive the refresh loop: start and progress events ensure one refresh message
     * exists, and success stops the loop and drops the finished row.
     */
    private IXmDownloadTrackCallBack mIXmDownloadTrackCallBack = new IXmDownloadTrackCallBack() {

        @Override
        public void onWaiting(Track track) {
            System.out.println("----------onWaiting:" + track.getTrackTitle());
        }

        @Override
        public void onStarted(Track track) {
            // The hasMessages check keeps frequent progress events from stacking extra messages;
            // the one pending message keeps the 400 ms loop alive.
            if (!mHandler.hasMessages(EVENT_REFRESH_LIST)) {
                mHandler.sendEmptyMessage(EVENT_REFRESH_LIST);
            }
        }

        @Override
        public void onSuccess(Track track) {
            // Stopping the loop here means a later onStarted or onProgress is needed to restart
            // periodic refreshes.
            mHandler.removeMessages(EVENT_REFRESH_LIST);
            mAdapter.deleteTrack(track);
        }

        @Override
        public void onProgress(Track track, long l, long l1) {
            if (!mHandler.hasMessages(EVENT_REFRESH_LIST)) {
                mHandler.sendEmptyMessage(EVENT_REFRESH_LIST);
            }
        }

        @Override
        public void onCancelled(Track track, Callback.CancelledException e) {
        }

        @Override
        public void onError(Track track, Throwable throwable) {

        }

        @Override
        public void onRemoved() {

        }
    };

    @Override
    public void onDestroyView() {
        if (mXmDownloadManager != null) {
            mXmDownloadManager.removeDownloadStatueListener(mIXmDownloadTrackCallBack);
        }
        // Cancels the pending refresh so the Handler no longer touches the adapter after the view
        // is destroyed.
        mHandler.removeMessages(EVENT_REFRESH_LIST);
        super.onDestroyView();
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == EVENT_REFRESH_LIST) {
                mAdapter.refreshList();
                // Reposts itself, so one message keeps refreshing every 400 ms until
                // removeMessages cancels it.
                sendEmptyMessageDelayed(EVENT_REFRESH_LIST, 400);
            }
        }
    };
}

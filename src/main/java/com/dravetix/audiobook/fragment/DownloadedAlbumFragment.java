/*
 * Lists the albums the download manager reports as downloaded and lets the user open an album's
 * detail screen or delete the downloaded tracks of one or several albums. initViews registers a
 * download-status listener and fills the adapter. That listener re-reads the whole album list when
 * a track finishes or downloads are removed, and onDestroyView unregisters it. Header text views
 * switch an edit mode that shows a select-all/delete bar. Each delete goes through a confirmation
 * dialog and then clearDownloadedAlbum, whose success callback removes the album from the adapter
 * and rewrites the count label.
 */
package com.dravetix.audiobook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IDoSomethingProgress;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IXmDownloadTrackCallBack;
import com.ximalaya.ting.android.sdkdownloader.exception.BaseRuntimeException;
import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbum;
import com.ximalaya.ting.android.sdkdownloader.task.Callback;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.activity.DownloadDetailActivity;
import com.dravetix.audiobook.adapter.DownloadedAlbumListAdapter;
import com.dravetix.audiobook.base.BaseFragment;
import com.dravetix.audiobook.dialog.CommonDialog;
import com.dravetix.audiobook.entity.AlbumSimple;
import com.dravetix.audiobook.utils.CommonUtils;
import com.dravetix.audiobook.utils.SpacesItemDecoration;
import com.dravetix.audiobook.utils.ToastUtils;

import java.util.List;

/**
 * Serves as the click listener for the header and edit-bar views and as the adapter's item and
 * delete listener. isEdit and isSelectAll mirror what the adapter was last told, so they have to
 * change together with the changeEdit and changeCheckStatus calls.
 */
public class DownloadedAlbumFragment extends BaseFragment implements View.OnClickListener,
        DownloadedAlbumListAdapter.OnItemClickListener {

    /**
     * Request code passed to the detail activity on item click; onActivityResult only forwards to
     * super, so no result is handled here.
     */
    private static final int REQUEST_CODE_TRACKS = 1;

    private XmDownloadManager mXmDownloadManager;
    private boolean isEdit;
    private TextView mTvCount;
    private TextView mTvEdit;
    private View mEditLayout;
    private Button mBtnAll;
    private TextView mTvCompleted;
    private boolean isSelectAll;
    private DownloadedAlbumListAdapter mAdapter;
    /**
     * Both dialogs are built on first use and then kept: one for deleting the selected albums and
     * one for the per-item delete button.
     */
    private CommonDialog mDeleteDialog;
    private CommonDialog mDeleteSingleDialog;

    private boolean firstResume;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloaded_album_list, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews(View view) {
        mXmDownloadManager = XmDownloadManager.getInstance();
        // Registered here and removed in onDestroyView, so each created view adds one listener.
        // Its callbacks use mAdapter and mTvCount, which this method assigns below.
        mXmDownloadManager.addDownloadStatueListener(mIXmDownloadTrackCallBack);

        List<XmDownloadAlbum> downloadAlbums = mXmDownloadManager.getDownloadAlbums(true);
        mAdapter = new DownloadedAlbumListAdapter(this, downloadAlbums);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        int px = CommonUtils.dip2px(mActivity, 8f);
        recyclerView.addItemDecoration(new SpacesItemDecoration(px));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        // A null album list counts as zero albums, so the label still shows a number.
        int count = downloadAlbums == null ? 0 : downloadAlbums.size();
        mTvCount = view.findViewById(R.id.tv_count);
        mTvCount.setText("共" + count + "个专辑");

        mTvEdit = view.findViewById(R.id.tv_edit);
        mTvEdit.setOnClickListener(this);

        mEditLayout = view.findViewById(R.id.edit_layout);

        mBtnAll = view.findViewById(R.id.btn_all);
        mBtnAll.setOnClickListener(this);

        Button btnDelete = view.findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(this);

        mTvCompleted = view.findViewById(R.id.tv_completed);
        mTvCompleted.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_edit) {
            // Pressing edit flips isEdit but always hides itself and shows the done button. The
            // selection is reset to none, so edit mode starts with nothing checked.
            isEdit = !isEdit;
            mAdapter.changeEdit(isEdit);
            mEditLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            mBtnAll.setText("全选");
            isSelectAll = false;
            mTvEdit.setVisibility(View.GONE);
            mTvCompleted.setVisibility(View.VISIBLE);
            mAdapter.changeCheckStatus(isSelectAll);
        } else if (id == R.id.btn_all) {
            // Toggles between check-all and uncheck-all; the button text names the next action, so
            // after checking all it offers to uncheck all.
            isSelectAll = !isSelectAll;
            if (isSelectAll) {
                mBtnAll.setText("全不选");
            } else {
                mBtnAll.setText("全选");
            }
            mAdapter.changeCheckStatus(isSelectAll);
        } else if (id == R.id.btn_delete) {
            showDeleteDialog();
        } else if (id == R.id.tv_completed) {
            // Leaving edit mode does not call changeCheckStatus, so checks stay in the adapter
            // until edit mode is entered again, which clears them.
            isEdit = false;
            mAdapter.changeEdit(isEdit);
            mEditLayout.setVisibility(View.GONE);
            mBtnAll.setText("全选");
            mTvEdit.setVisibility(View.VISIBLE);
            mTvCompleted.setVisibility(View.GONE);
        }
    }

    /**
     * Issues one clearDownloadedAlbum per album without waiting for the others. Each success
     * removes only its own album and recounts from the adapter. For example, with three albums
     * selected and one failing, two disappear, the label drops by two and one toast names the
     * failed album.
     */
    private void deleteDownloadAlbums(final List<XmDownloadAlbum> list) {
        for (int i = 0; i < list.size(); i++) {
            XmDownloadAlbum mXmDownloadAlbum = list.get(i);
            mXmDownloadManager.clearDownloadedAlbum(mXmDownloadAlbum.getAlbumId(), new IDoSomethingProgress() {
                @Override
                public void success() {
                    mAdapter.deleteDownloadAlbum(mXmDownloadAlbum);
                    mTvCount.setText("共" + mAdapter.getItemCount() + "个专辑");
                }

                @Override
                public void begin() {

                }

                @Override
                public void fail(BaseRuntimeException e) {
                    ToastUtils.showToast("删除" + mXmDownloadAlbum.getAlbumTitle() + "失败");
                }
            });
        }
    }

    private void showDeleteDialog() {
        // An empty or null selection only shows a prompt and never opens the dialog.
        List<XmDownloadAlbum> list = mAdapter.getSelectList();
        if (list == null || list.isEmpty()) {
            ToastUtils.showToast("请选择要删除的专辑");
        } else {
            // The dialog is built on the first call and reused afterwards; the OK listener is set
            // on every call, for this selection.
            if (mDeleteDialog == null) {
                mDeleteDialog = new CommonDialog(mActivity);
                mDeleteDialog.setCommonTitle("提示");
                mDeleteDialog.setMessage("确定删除所选专辑已下载的全部节目吗？");
                mDeleteDialog.setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDeleteDialog.dismiss();
                    }
                });
            }
            mDeleteDialog.setOnOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDeleteDialog.dismiss();
                    deleteDownloadAlbums(list);
                }
            });

            // Shown only while the host activity is alive and the dialog is not already open, so a
            // double tap opens it once.
            if (mActivity != null && !mActivity.isFinishing() && !mDeleteDialog.isShowing()) {
                mDeleteDialog.show();
            }
        }
    }

    /**
     * Built the same way as the multi-delete dialog; the OK listener is replaced on each call so
     * it deletes the album whose delete button was tapped last.
     */
    private void showSingleDeleteDialog(final XmDownloadAlbum album) {
        if (mDeleteSingleDialog == null) {
            mDeleteSingleDialog = new CommonDialog(mActivity);
            mDeleteSingleDialog.setCommonTitle("提示");
            mDeleteSingleDialog.setMessage("确定删除该专辑下已下载的全部节目吗？");
            mDeleteSingleDialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDeleteSingleDialog.dismiss();
                }
            });
        }

        mDeleteSingleDialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteSingleDialog.dismiss();
                deleteDownloadAlbum(album);
            }
        });

        if (mActivity != null && !mActivity.isFinishing() && !mDeleteSingleDialog.isShowing()) {
            mDeleteSingleDialog.show();
        }
    }

    /**
     * Single-album form of deleteDownloadAlbums that also confirms success with a toast; on
     * failure the item stays in the list.
     */
    private void deleteDownloadAlbum(final XmDownloadAlbum album) {
        mXmDownloadManager.clearDownloadedAlbum(album.getAlbumId(), new IDoSomethingProgress() {
            @Override
            public void success() {
                mAdapter.deleteDownloadAlbum(album);
                mTvCount.setText("共" + mAdapter.getItemCount() + "个专辑");
                ToastUtils.showToast("已删除该专辑");
            }

            @Override
            public void begin() {

            }

            @Override
            public void fail(BaseRuntimeException e) {
                ToastUtils.showToast("删除" + album.getAlbumTitle() + "失败");
            }
        });
    }

    @Override
    public void onItemClick(XmDownloadAlbum album) {
        // Converts the download record to AlbumSimple for the detail screen and starts it for a
        // result under REQUEST_CODE_TRACKS.
        DownloadDetailActivity.startMe(this, AlbumSimple.convertSimpleAlbum(album), REQUEST_CODE_TRACKS);
    }

    @Override
    public void onDeleteClick(XmDownloadAlbum album) {
        showSingleDeleteDialog(album);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only track success and removal are acted on, and both rebuild the whole list from the
     * manager rather than patching single items, so the count follows the stored downloads.
     */
    private IXmDownloadTrackCallBack mIXmDownloadTrackCallBack = new IXmDownloadTrackCallBack() {
        @Override
        public void onStarted(Track track) {

        }

        @Override
        public void onWaiting(Track track) {

        }

        @Override
        public void onProgress(Track track, long l, long l1) {

        }

        @Override
        public void onSuccess(Track track) {
            refreshDownloadedList();
        }

        @Override
        public void onCancelled(Track track, Callback.CancelledException e) {

        }

        @Override
        public void onError(Track track, Throwable throwable) {

        }

        @Override
        public void onRemoved() {
            refreshDownloadedList();
        }
    };

    @Override
    public void onDestroyView() {
        // Unregistering here stops later download events from reaching the adapter and count label
        // of a view that is going away.
        mXmDownloadManager.removeDownloadStatueListener(mIXmDownloadTrackCallBack);
        super.onDestroyView();
    }

    /**
     * Re-reads the album list and replaces the adapter data; like initViews, it treats a null list
     * as zero albums.
     */
    private void refreshDownloadedList() {
        List<XmDownloadAlbum> downloadAlbums = mXmDownloadManager.getDownloadAlbums(true);
        mAdapter.setList(downloadAlbums);

        int count = downloadAlbums == null ? 0 : downloadAlbums.size();
        mTvCount.setText("共" + count + "个专辑");
    }

}

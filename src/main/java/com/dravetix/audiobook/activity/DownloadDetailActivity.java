/*
 * Shows the tracks of one album that are stored on the device, and lets the user play them or
 * delete them one at a time or as a checked selection. The album summary arrives as the "album"
 * intent extra. The downloaded tracks are read once from the download manager and handed to the
 * adapter. A batch request then fetches the full album so the header can show its total track
 * count. After any deletion the count is read back from the adapter and RESULT_OK is set, so the
 * caller can reload its own list.
 */
package com.dravetix.audiobook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IDoSomethingProgress;
import com.ximalaya.ting.android.sdkdownloader.exception.BaseRuntimeException;
import com.dravetix.audiobook.AudiobookApplication;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.adapter.DownloadedTrackListAdapter;
import com.dravetix.audiobook.base.BaseActivity;
import com.dravetix.audiobook.dialog.CommonDialog;
import com.dravetix.audiobook.entity.AlbumSimple;
import com.dravetix.audiobook.utils.CommonUtils;
import com.dravetix.audiobook.utils.PayUtil;
import com.dravetix.audiobook.utils.ToastUtils;
import com.dravetix.audiobook.utils.XmlyPlayerHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadDetailActivity extends BaseActivity implements DownloadedTrackListAdapter.OnItemClickListener, View.OnClickListener {

    private AlbumSimple mAlbumSimple;
    private Album mAlbum;
    private XmDownloadManager mXmDownloadManager;
    private DownloadedTrackListAdapter mAdapter;
    private TextView mTvDownloadCount;
    private TextView mTvEdit, mTvCompleted;
    private View mEditLayout;
    private Button mBtnAll;
    private boolean isEdit;
    private boolean isSelectAll;
    private CommonDialog mDeleteDialog;
    private CommonDialog mDeleteSingleDialog;

    /**
     * Both overloads store the album under the "album" key that initData reads, and start for a
     * result so the caller is told about deletions through RESULT_OK.
     */
    public static void startMe(Activity activity, AlbumSimple album, int requestCode) {
        Intent intent = new Intent(activity, DownloadDetailActivity.class);
        intent.putExtra("album", album);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startMe(Fragment fragment, AlbumSimple album, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), DownloadDetailActivity.class);
        intent.putExtra("album", album);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must come first, because initViews reads mAlbumSimple for the title, the cover
        // and the album id.
        initData();
        initViews();
    }

    @Override
    protected boolean isShowAd() {
        return true;
    }

    private void initData() {
        mAlbumSimple = (AlbumSimple) getIntent().getSerializableExtra("album");
    }

    /**
     * mAlbumSimple must already be set. On success the first returned album is kept in mAlbum for
     * playback and its total track count goes into the header. Errors are ignored: mAlbum stays
     * null and tv_count keeps whatever the layout gives it.
     */
    private void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("ids", String.valueOf(mAlbumSimple.albumId));
        CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {
            @Override
            public void onSuccess(final BatchAlbumList batchAlbumList) {
                // A null result, a missing list or an empty list (for example, no album matches
                // the id) leaves mAlbum and the header untouched.
                if (batchAlbumList != null && batchAlbumList.getAlbums() != null && !batchAlbumList.getAlbums().isEmpty()) {
                    mAlbum = batchAlbumList.getAlbums().get(0);
                    TextView tvCount = findViewById(R.id.tv_count);
                    tvCount.setText("共" + mAlbum.getIncludeTrackCount() + "集");
                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    private void initViews() {
        initTitle("下载详情");
        mXmDownloadManager = XmDownloadManager.getInstance();
        TextView tvName = findViewById(R.id.tv_name);
        tvName.setText(mAlbumSimple.albumTitle);
        ImageView ivCover = findViewById(R.id.iv_icon);
        int px = CommonUtils.dip2px(AudiobookApplication.getApplication(), 5);
        Glide.with(ivCover)
                .load(mAlbumSimple.coverUrlMiddle)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(px)))
                .into(ivCover);
        // The same list becomes the adapter's data. After this point the adapter's item count, not
        // this list, is the source for the downloaded count shown after deletions.
        List<Track> tracks = mXmDownloadManager.getDownloadTrackInAlbum(mAlbumSimple.albumId, true);
        mTvDownloadCount = findViewById(R.id.tv_download_count);
        mTvDownloadCount.setText("已下载" + tracks.size() + "集");
        mTvEdit = findViewById(R.id.tv_edit);
        mTvEdit.setOnClickListener(this);
        mTvCompleted = findViewById(R.id.tv_completed);
        mTvCompleted.setOnClickListener(this);
        mEditLayout = findViewById(R.id.edit_layout);
        mBtnAll = findViewById(R.id.btn_all);
        mBtnAll.setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new DownloadedTrackListAdapter(this, tracks);
        recyclerView.setAdapter(mAdapter);

        // The request runs only after the views exist, because its callback writes into tv_count.
        requestData();
    }

    /**
     * The dialog and its cancel action are built once and reused. The OK listener is replaced on
     * every call so that it deletes the track just tapped, not the one captured when the dialog
     * was first created.
     */
    private void showDeleteSingleDialog(final Track track) {
        if (mDeleteSingleDialog == null) {
            mDeleteSingleDialog = new CommonDialog(this);
            mDeleteSingleDialog.setCommonTitle("提示");
            mDeleteSingleDialog.setMessage("确定删除该节目吗？");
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
                // Storage is cleared first, then the row is removed, so the count read from the
                // adapter on the next line already excludes this track.
                mXmDownloadManager.clearDownloadedTrack(track.getDataId());
                mAdapter.deleteTrack(track);
                mTvDownloadCount.setText("已下载" + mAdapter.getItemCount() + "集");
                setResult(RESULT_OK);
            }
        });
        // Showing a dialog on a finishing activity is skipped, and the isShowing check stops a
        // second show on a quick double tap.
        if (!isFinishing() && !mDeleteSingleDialog.isShowing()) {
            mDeleteSingleDialog.show();
        }
    }

    /**
     * The selection is read before anything else. A null or empty list shows a toast and opens no
     * dialog. The list captured by the OK listener is the one taken when the dialog opened.
     */
    private void showDeleteDialog() {
        final List<Long> selectList = mAdapter.getSelectList();
        if (selectList == null || selectList.isEmpty()) {
            ToastUtils.showToast("请选择要删除的节目");
            return;
        }
        if (mDeleteDialog == null) {
            mDeleteDialog = new CommonDialog(mActivity);
            mDeleteDialog.setCommonTitle("提示");
            mDeleteDialog.setMessage("确定删除所选的节目吗？");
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
                deleteDownloadTracks(selectList);
            }
        });
        if (mActivity != null && !mActivity.isFinishing() && !mDeleteDialog.isShowing()) {
            mDeleteDialog.show();
        }
    }

    /**
     * Rows are removed and the count is refreshed only in success. The adapter's
     * deleteDownloadedTracks takes no ids, so it works from its own state. On failure only a toast
     * is shown, and the list and count stay as they were.
     */
    private void deleteDownloadTracks(List<Long> selectList) {
        mXmDownloadManager.batchClearDownloadedTracks(selectList, new IDoSomethingProgress() {
            @Override
            public void success() {
                mAdapter.deleteDownloadedTracks();
                mTvDownloadCount.setText("已下载" + mAdapter.getItemCount() + "集");
                ToastUtils.showToast("删除完成");
                setResult(RESULT_OK);
            }

            @Override
            public void fail(BaseRuntimeException e) {
                ToastUtils.showToast("删除失败");
            }

            @Override
            public void begin() {
            }
        });
    }

    @Override
    public void onItemClick(final int index) {
        // The playback block runs only if PayUtil.checkNeedRead calls it back. The list is read
        // inside the block, so it reflects any deletions made before the callback.
        PayUtil.checkNeedRead(this, () -> {
            List<Track> list = mAdapter.getList();
            Track track = list.get(index);
            SubordinatedAlbum subordinatedAlbum = track.getAlbum();
            // An Album is rebuilt from the track's SubordinatedAlbum and announcer. PlayerActivity
            // always gets this rebuilt album, while playback prefers mAlbum.
            Album album = new Album();
            album.setId(subordinatedAlbum.getAlbumId());
            album.setCoverUrlLarge(subordinatedAlbum.getCoverUrlLarge());
            album.setCoverUrlMiddle(subordinatedAlbum.getCoverUrlMiddle());
            album.setCoverUrlSmall(subordinatedAlbum.getCoverUrlSmall());
            album.setAlbumTitle(subordinatedAlbum.getAlbumTitle());
            album.setAnnouncer(track.getAnnouncer());
            // Playback takes the loaded album, or this one while it has not arrived.
            XmlyPlayerHelper.getInstance().playTrack(list, index, mAlbum != null ? mAlbum : album);
            PlayerActivity.startMe(DownloadDetailActivity.this, album, true, true);
        });
    }

    @Override
    public void onDeleteClick(Track track) {
        showDeleteSingleDialog(track);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                // Entering edit mode resets select-all to off and unchecks every row, so each edit
                // session starts with nothing selected and the button offering "select all".
                isEdit = true;
                mAdapter.changeEdit(true);
                mEditLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                mBtnAll.setText("全选");
                isSelectAll = false;
                mTvEdit.setVisibility(View.GONE);
                mTvCompleted.setVisibility(View.VISIBLE);
                mAdapter.changeCheckStatus(isSelectAll);
                break;
            case R.id.tv_completed:
                // Leaving edit mode does not reset isSelectAll. That is harmless because the
                // tv_edit branch resets it on the next entry.
                isEdit = false;
                mAdapter.changeEdit(false);
                mEditLayout.setVisibility(View.GONE);
                mBtnAll.setText("全选");
                mTvEdit.setVisibility(View.VISIBLE);
                mTvCompleted.setVisibility(View.GONE);
                break;
            case R.id.btn_all:
                // The flag flips on each press, and the label shows the action the next press will
                // take: "全不选" after everything is checked, "全选" after everything is cleared.
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    mBtnAll.setText("全不选");
                } else {
                    mBtnAll.setText("全选");
                }
                mAdapter.changeCheckStatus(isSelectAll);
                break;
            case R.id.btn_delete:
                showDeleteDialog();
                break;
        }
    }
}

/*
 * Lists download tracks and shows each one's state as reported by XmDownloadManager, drawing
 * either a progress bar or a text hint. Tapping a row pauses a running download or resumes a
 * stopped or failed one, then rebinds all rows. The delete icon only passes the track to
 * OnDeleteClickListener; removal from the shown list happens through deleteTrack or
 * clearDownloadList. The list is held by reference and exposed by getList, so changes made
 * elsewhere appear after refreshList.
 */
package com.dravetix.audiobook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.utils.CommonUtils;

import java.util.List;

public class DownloadTrackListAdapter extends RecyclerView.Adapter<DownloadTrackListAdapter.ViewHolder> {

    private List<Track> list;
    private OnDeleteClickListener mOnDeleteClickListener;
    private XmDownloadManager mXmDownloadManager;

    public DownloadTrackListAdapter(OnDeleteClickListener onDeleteClickListener, List<Track> list) {
        this.list = list;
        this.mOnDeleteClickListener = onDeleteClickListener;
        mXmDownloadManager = XmDownloadManager.getInstance();
    }

    /**
     * Rebinds every row, which re-reads each track's download status and sizes.
     */
    public void refreshList() {
        notifyDataSetChanged();
    }

    public void deleteTrack(Track track) {
        if (list != null && !list.isEmpty()) {
            // Locks on the list object itself, so it only excludes other code that locks the same
            // list.
            synchronized (list) {
                for (int i = 0; i < list.size(); i++) {
                    // Tracks are matched by getDataId rather than by object identity, and only the
                    // first match is removed.
                    if (list.get(i).getDataId() == track.getDataId()) {
                        list.remove(i);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    public void clearDownloadList() {
        if (list != null && !list.isEmpty()) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    public List<Track> getList() {
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Track track = list.get(position);
        holder.mTvName.setText(track.getTrackTitle());
        holder.mTvAlbumName.setText(track.getAlbum().getAlbumTitle());
        // The status is looked up from the manager on every bind instead of being stored on the
        // track.
        DownloadState status = mXmDownloadManager.getSingleTrackDownloadStatus(track.getDataId());
        String currentSize = CommonUtils.convertStorage(track.getDownloadedSize());
        String totalSize = CommonUtils.convertStorage(track.getDownloadSize());
        holder.mTvProgress.setText(currentSize + "/" + totalSize);
        // Each branch sets visibility for both the progress layout and the tip, because a recycled
        // holder may still show the other state's views.
        switch (status) {
            case WAITING:
                holder.mProgressBar.setProgress(0);
                holder.mTvTip.setText("等待下载");
                holder.mProgressLayout.setVisibility(View.GONE);
                holder.mTvTip.setVisibility(View.VISIBLE);
                break;
            case STARTED:
                if (track.getDownloadedSize() > 0) {
                    // Integer percent, multiplying before dividing so small fractions do not
                    // truncate to zero: 3,000,000 of 12,000,000 bytes gives 300,000,000 /
                    // 12,000,000 = 25.
                    long progress = track.getDownloadedSize() * 100 / track.getDownloadSize();
                    holder.mProgressBar.setProgress((int) progress);
                    holder.mProgressLayout.setVisibility(View.VISIBLE);
                    holder.mTvTip.setVisibility(View.GONE);
                } else {
                    // A started download that has received nothing yet is shown the same way as a
                    // waiting one.
                    holder.mProgressBar.setProgress(0);
                    holder.mTvTip.setText("等待下载");
                    holder.mProgressLayout.setVisibility(View.GONE);
                    holder.mTvTip.setVisibility(View.VISIBLE);
                }
                break;
            case STOPPED:
                holder.mTvTip.setText("已暂停，点击继续下载");
                holder.mProgressLayout.setVisibility(View.GONE);
                holder.mTvTip.setVisibility(View.VISIBLE);
                break;
            case FINISHED:
                holder.mProgressBar.setProgress(100);
                holder.mProgressLayout.setVisibility(View.VISIBLE);
                holder.mTvTip.setVisibility(View.GONE);
                break;
            case ERROR:
                holder.mTvTip.setText("下载出错，点击重新下载");
                holder.mProgressLayout.setVisibility(View.GONE);
                holder.mTvTip.setVisibility(View.VISIBLE);
                break;
        }

        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read again at tap time because it may have changed since the row
                // was bound; taps on WAITING or FINISHED rows do nothing.
                DownloadState status = mXmDownloadManager.getSingleTrackDownloadStatus(track.getDataId());
                switch (status) {
                    case STARTED:
                        mXmDownloadManager.pauseDownloadSingleTrack(track.getDataId());
                        notifyDataSetChanged();
                        break;
                    case STOPPED:
                    case ERROR:
                        mXmDownloadManager.resumeDownloadSingleTrack(track.getDataId());
                        notifyDataSetChanged();
                        break;
                }
            }
        });

        holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The track is only reported here; the listener must call deleteTrack for the row
                // to disappear.
                if (mOnDeleteClickListener != null) {
                    mOnDeleteClickListener.onDeleteClick(track);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private TextView mTvAlbumName;
        private TextView mTvProgress;
        private ProgressBar mProgressBar;
        private TextView mTvTip;
        private View mProgressLayout;
        private View mItemView;
        private ImageView mIvDelete;

        public ViewHolder(View view) {
            super(view);
            mTvName = view.findViewById(R.id.tv_name);
            mTvAlbumName = view.findViewById(R.id.tv_album_name);
            mTvProgress = view.findViewById(R.id.tv_size);
            mProgressBar = view.findViewById(R.id.progress);
            mItemView = view.findViewById(R.id.content_layout);
            mProgressLayout = view.findViewById(R.id.progress_layout);
            mTvTip = view.findViewById(R.id.tv_tip);
            mIvDelete = view.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Receives the Track whose delete icon was tapped.
     */
    public interface OnDeleteClickListener {

        void onDeleteClick(Track track);
    }
}

/*
 * Shows an album's tracks loaded page by page, each row with an episode number, title, duration,
 * play count, update date and download status. setList replaces the rows, addList appends them and
 * addPreviousList prepends them. startPage gives the page of 20 that the first row belongs to, so
 * each number is derived from the row position, counting down from episodeCount when isAsc is
 * false. mSelectTrack, set by changeSelectTrack or by a row tap, colors the matching title.
 * Download state is queried from XmDownloadManager on each bind.
 */
package com.dravetix.audiobook.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EpisodeListAdapter extends RecyclerView.Adapter<EpisodeListAdapter.ViewHolder>{
    private List<Track> list;
    private OnTrackItemClickListener mOnTrackItemClickListener;
    private boolean isAsc = true;
    private long episodeCount;
    /**
     * Page index of the first row in list, with 20 tracks to a page; it only affects the displayed
     * numbers.
     */
    private int startPage;
    private SimpleDateFormat sdf;
    private Track mSelectTrack; // 当前选中的track
    private XmDownloadManager mXmDownloadManager = XmDownloadManager.getInstance();

    public EpisodeListAdapter(OnTrackItemClickListener listener, long episodeCount) {
        mOnTrackItemClickListener = listener;
        this.episodeCount = episodeCount;
        // Date-only format, shared by every bind.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
    }

    public void setStartPage(int startPage){
        this.startPage = startPage;
    }

    public void setList(List<Track> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list given earlier to setList, so setList must have supplied a list first.
     * Null or empty input is ignored without a refresh.
     */
    public void addList(List<Track> list){
        if(list != null && !list.isEmpty()) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts at index 0. Because numbers are startPage * 20 + position + 1, the numbers stay
     * right after a page is prepended only if startPage is lowered by one through setStartPage.
     */
    public void addPreviousList(List<Track> previous){
        if(previous != null && !previous.isEmpty()){
            this.list.addAll(0, previous);
            notifyDataSetChanged();
        }
    }

    /**
     * Changes only the numbering direction; the order of list is left untouched.
     */
    public void setOrderStatus(boolean isAsc){
        this.isAsc = isAsc;
        notifyDataSetChanged();
    }

    public List<Track> getList() {
        return list;
    }

    public void changeSelectTrack(Track track){
        this.mSelectTrack = track;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_episode, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Track track = list.get(position);
        holder.mTvName.setText(track.getTrackTitle());
        holder.mTvDuration.setText(CommonUtils.formatDuration(track.getDuration()));
        holder.mTvPlayCount.setText(CommonUtils.formatPlayCount(track.getPlayCount()));
        // updatedAt is read as epoch milliseconds; a value of zero or less leaves the date blank,
        // which also clears text left in a recycled row.
        if(track.getUpdatedAt()>0){
            Date date = new Date(track.getUpdatedAt());
            String dateText = sdf.format(date);
            holder.mTvUpdateDate.setText(dateText);
        }
        else {
            holder.mTvUpdateDate.setText("");
        }
        // Example with startPage 2 at position 3: ascending gives 2 * 20 + 3 + 1 = 44; descending
        // with 100 episodes gives 100 - 40 - 3 = 57.
        if(isAsc){
            holder.mTvNum.setText(String.valueOf(startPage * 20 + position + 1));
        }
        else {
            holder.mTvNum.setText(String.valueOf(episodeCount - startPage * 20 - position));
        }
        // Compares data ids, so a different Track object for the same episode is still
        // highlighted.
        if(mSelectTrack!=null && mSelectTrack.getDataId() == track.getDataId()){
            holder.mTvName.setTextColor(ContextCompat.getColor(holder.mTvName.getContext(), R.color.orange));
        }
        else {
            holder.mTvName.setTextColor(Color.BLACK);
        }
        // The listener gets the position first; the tapped track then becomes the selection and
        // all rows are rebound to move the highlight.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnTrackItemClickListener != null){
                    mOnTrackItemClickListener.onTrackItemClick(position);
                }
                mSelectTrack = track;
                notifyDataSetChanged();
            }
        });

        // FINISHED shows the done icon with no click action, NOADD shows a clickable download
        // icon, and any other state shows the progress bar instead of the icon.
        if(track.isCanDownload()){
            DownloadState state = mXmDownloadManager.getSingleTrackDownloadStatus(track.getDataId());
            if(state == DownloadState.FINISHED){
                holder.mIvDownload.setImageResource(R.drawable.icon_select);
                holder.mIvDownload.setVisibility(View.VISIBLE);
                holder.mLoadingProgressBar.setVisibility(View.GONE);
                // Clears the handler so a recycled holder does not keep the click action of the
                // row it showed before.
                holder.mIvDownload.setOnClickListener(null);
            }
            else if(state == DownloadState.NOADD){
                holder.mIvDownload.setImageResource(R.drawable.icon_episode_download);
                holder.mIvDownload.setVisibility(View.VISIBLE);
                holder.mLoadingProgressBar.setVisibility(View.GONE);
                holder.mIvDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // state is the value captured at bind time, not a fresh query, so the
                        // click acts on the state seen when the row was bound.
                        if(mOnTrackItemClickListener != null &&state == DownloadState.NOADD){
                            System.out.println("------" + position +", " + track.getTrackTitle());
                            mOnTrackItemClickListener.onTrackDownloadClick(track);
                        }
                    }
                });
            }
            else {
                holder.mIvDownload.setVisibility(View.GONE);
                holder.mLoadingProgressBar.setVisibility(View.VISIBLE);
            }
        }
        else {
            // Tracks that cannot be downloaded show neither the icon nor the progress bar.
            holder.mIvDownload.setVisibility(View.GONE);
            holder.mLoadingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mTvNum;
        private TextView mTvName;
        private TextView mTvDuration;
        private TextView mTvPlayCount;
        private TextView mTvUpdateDate;
        private ImageView mIvDownload;
        private ProgressBar mLoadingProgressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvNum = itemView.findViewById(R.id.tv_num);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvDuration = itemView.findViewById(R.id.tv_duration);
            mTvPlayCount = itemView.findViewById(R.id.tv_play_count);
            mTvUpdateDate = itemView.findViewById(R.id.tv_update_date);
            mIvDownload = itemView.findViewById(R.id.iv_download);
            mLoadingProgressBar = itemView.findViewById(R.id.loading_progressbar);
        }
    }

    /**
     * onTrackItemClick receives a position into getList(); onTrackDownloadClick receives the track
     * to download.
     */
    public interface OnTrackItemClickListener {
        void onTrackItemClick(int position);

        void onTrackDownloadClick(Track track);
    }
}

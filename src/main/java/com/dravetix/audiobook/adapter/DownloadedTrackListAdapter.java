/*
 * Lists downloaded tracks in a RecyclerView. In normal mode row taps are forwarded by position and
 * delete-icon taps by track to OnItemClickListener. In edit mode taps toggle per-row checks kept
 * in checkArr, parallel to list, and getSelectList reads these back as track data ids.
 * deleteDownloadedTracks removes every checked track and deleteTrack removes one track; both
 * rebuild checkArr at the new size and refresh all rows. getList returns the very list the adapter
 * displays, so changes made through it appear after the next refresh.
 */
package com.dravetix.audiobook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadedTrackListAdapter extends RecyclerView.Adapter<DownloadedTrackListAdapter.ViewHolder> {
    private List<Track> list;
    private OnItemClickListener mOnItemClickListener;
    private boolean[] checkArr;
    private boolean isEdit;

    /**
     * checkArr is not allocated here. It exists only after changeEdit(true), deleteTrack or
     * deleteDownloadedTracks.
     */
    public DownloadedTrackListAdapter(OnItemClickListener listener, List<Track> list) {
        this.list = list;
        mOnItemClickListener = listener;
    }

    /**
     * Entering edit mode replaces checkArr with a fresh all-false array sized to the list, but
     * only if the list has items; leaving edit mode keeps the array and only hides the check
     * icons.
     */
    public void changeEdit(boolean isEdit){
        this.isEdit = isEdit;
        if(isEdit){
            if(list != null && !list.isEmpty()) {
                checkArr = new boolean[list.size()];
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets every check to the same value; does nothing, and does not refresh, when no check array
     * exists.
     */
    public void changeCheckStatus(boolean isSelect){
        if (checkArr != null && checkArr.length != 0) {
            for(int i = 0; i<checkArr.length; i++){
                checkArr[i] = isSelect;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null, not an empty list, when no check array exists, so callers must handle null.
     * Otherwise it maps checked slots to data ids: checks {false, true, true} give the ids of
     * tracks 1 and 2.
     */
    public List<Long> getSelectList(){
        if(checkArr == null || checkArr.length == 0){
            return null;
        }
        List<Long> selectList = new ArrayList<>();
        for(int i=0; i<checkArr.length; i++){
            if(checkArr[i]){
                selectList.add(list.get(i).getDataId());
            }
        }
        return selectList;
    }

    public void deleteDownloadedTracks(){
        // checkArr keeps the original indices, so offset by the number already removed
        int delCount = 0;
        // Example: tracks [A, B, C] with checks {true, false, true}. A is removed (delCount 1), B
        // is kept via checkArr[1], then C is removed via checkArr[2], leaving [B]. This requires
        // checkArr to cover every original row.
        for(int i=0; i<list.size(); i++){
            if(checkArr[i + delCount]) {
                list.remove(i);
                delCount++;
                // Stepping back keeps i on the same slot, because the next track has shifted into
                // it.
                i--;
            }
        }
        // The checks are cleared afterwards, one for each row left.
        checkArr = new boolean[list.size()];
        notifyDataSetChanged();
    }

    public List<Track> getList(){
        return list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_downloaded_track, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Duration and downloaded size are turned into text by CommonUtils.
        Track track = list.get(position);
        holder.mTvName.setText(track.getTrackTitle());
        holder.mTvDuration.setText(CommonUtils.formatDuration(track.getDuration()));
        holder.mTvFileSize.setText(CommonUtils.convertStorage(track.getDownloadedSize()));
        // Edit mode shows the check icon and hides the delete icon; normal mode shows the delete
        // icon and wires it to onDeleteClick.
        if(isEdit){
            if(checkArr[position]){
                holder.mIvSelect.setImageResource(R.drawable.icon_orange_checked2);
            }
            else {
                holder.mIvSelect.setImageResource(R.drawable.icon_orange_normal2);
            }
            holder.mIvSelect.setVisibility(View.VISIBLE);
            holder.mIvDelete.setVisibility(View.GONE);
        }
        else {
            holder.mIvSelect.setVisibility(View.GONE);
            holder.mIvDelete.setVisibility(View.VISIBLE);
            holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onDeleteClick(track);
                    }
                }
            });
        }
        // In edit mode a tap flips this row's check and repaints only its icon; otherwise it
        // reports the row position captured at bind time.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isEdit){
                    checkArr[position] = !checkArr[position];
                    if(checkArr[position]){
                        holder.mIvSelect.setImageResource(R.drawable.icon_orange_checked2);
                    }
                    else {
                        holder.mIvSelect.setImageResource(R.drawable.icon_orange_normal2);
                    }
                }
                else {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(position);
                    }
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Matches by data id, removes the first match and clears all checks with a new array sized to
     * the remaining rows. With no match, or an empty or null list, it returns without refreshing.
     */
    public void deleteTrack(Track track){
        if(list != null && !list.isEmpty()){
            for(int i=0; i<list.size(); i++){
                if(list.get(i).getDataId() == track.getDataId()){
                    list.remove(i);
                    checkArr = new boolean[list.size()];
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Holds the row's views, found once per inflated layout; taps are taken on the inner
     * item_layout view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mTvName;
        private TextView mTvDuration;
        private TextView mTvFileSize;
        private ImageView mIvDelete;
        private ImageView mIvSelect;
        private View mItemView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemView = itemView.findViewById(R.id.item_layout);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvDuration = itemView.findViewById(R.id.tv_duration);
            mTvFileSize = itemView.findViewById(R.id.tv_file_size);
            mIvDelete = itemView.findViewById(R.id.iv_delete);
            mIvSelect = itemView.findViewById(R.id.iv_select);
        }
    }

    /**
     * onItemClick gets a position into getList(), while onDeleteClick gets the track itself.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
        void onDeleteClick(Track track);
    }
}

/*
 * Shows downloaded albums in a RecyclerView with two modes. In normal mode a row tap reports the
 * album to OnItemClickListener, and a delete icon reports a delete request. In edit mode a row tap
 * toggles a per-row check. The checks live in checkArr, a boolean array indexed like list:
 * changeEdit(true) and setList reallocate it at the list's size when the list has items,
 * changeCheckStatus sets every entry, and getSelectList reads the checked albums back out.
 * deleteDownloadAlbum removes one album by id and shifts the later checks down so they stay
 * aligned with their rows.
 */
package com.dravetix.audiobook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbum;
import com.dravetix.audiobook.AudiobookApplication;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadedAlbumListAdapter extends RecyclerView.Adapter<DownloadedAlbumListAdapter.ViewHolder>{
    private List<XmDownloadAlbum> list;
    private boolean isEdit;
    private boolean[] checkArr;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Corner radius in pixels for cover images, converted once from 5 dp by CommonUtils.dip2px
     * using the application context.
     */
    private int round;

    public DownloadedAlbumListAdapter(OnItemClickListener listener, List<XmDownloadAlbum> list) {
        mOnItemClickListener = listener;
        this.list = list;
        // For a null or empty list checkArr stays unallocated; getItemCount is then 0, so no row
        // is bound and nothing indexes it.
        if(list != null && !list.isEmpty()){
            checkArr = new boolean[list.size()];
        }
        round = CommonUtils.dip2px(AudiobookApplication.getApplication(), 5);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_downloaded_album, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Entering edit mode starts with every album unchecked because a fresh all-false array
     * replaces the old one. Leaving edit mode keeps checkArr as it is and only hides the check
     * icons on the next bind.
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
     * Selects or clears every row at once; when no check array exists it does nothing and skips
     * the refresh.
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
     * Walks list and checkArr in step, so checkArr must be at least as long as list. Returns an
     * empty list, never null, when there are no albums or nothing is checked.
     */
    public List<XmDownloadAlbum> getSelectList(){
        List<XmDownloadAlbum> selectList = new ArrayList<>();
        if(list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (checkArr[i]) {
                    selectList.add(list.get(i));
                }
            }
        }
        return selectList;
    }

    /**
     * Matches by album id rather than by object identity, removes only the first match, and
     * refreshes even when nothing matched.
     */
    public void deleteDownloadAlbum(XmDownloadAlbum album){
        for(int i=0; i<list.size(); i++){
            if(list.get(i).getAlbumId() == album.getAlbumId()){
                list.remove(i);
                // After the removal, list.size() - i rows follow slot i, and their checks sit from
                // i + 1 onward, so they are copied down one slot. Example: 4 albums, remove index
                // 1, list size becomes 3, and 2 entries move from slots 2–3 to slots 1–2.
                if(i < list.size()){
                    System.arraycopy(checkArr, i + 1, checkArr, i, list.size() - i);
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Every album of the new list starts unchecked, as in the constructor.
     */
    public void setList(List<XmDownloadAlbum> list){
        this.list = list;
        if(list != null && !list.isEmpty()){
            checkArr = new boolean[list.size()];
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        XmDownloadAlbum album = list.get(position);
        // The cover is loaded asynchronously into the row's icon with rounded corners of the
        // precomputed radius; the count label is built around getTrackCount().
        Glide.with(holder.mIvIcon).load(album.getCoverUrlMiddle()).
                apply(RequestOptions.bitmapTransform(new RoundedCorners(round))).
                into(holder.mIvIcon);
        holder.mTvName.setText(album.getAlbumTitle());
        holder.mTvCount.setText("已下载"+album.getTrackCount()+"个节目");
        // Edit mode shows the check icon in its current state and hides the delete icon; normal
        // mode does the reverse and wires the delete icon.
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
            // The album is captured at bind time, so the delete request names the album this row
            // showed when it was bound.
            holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onDeleteClick(album);
                    }
                }
            });
        }
        // In edit mode a tap flips the stored check and repaints only this row's icon, without
        // notifying the adapter; otherwise it passes the album to onItemClick. The listener uses
        // the position captured when the row was bound.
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
                        mOnItemClickListener.onItemClick(album);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches each row's views once per inflated layout. mItemView is the inner item_layout view,
     * and that view receives row taps rather than the root itemView.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView mIvIcon;
        private TextView mTvName;
        private TextView mTvCount;
        private ImageView mIvSelect;
        private ImageView mIvDelete;
        private View mItemView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvCount = itemView.findViewById(R.id.tv_num);
            mIvSelect = itemView.findViewById(R.id.iv_select);
            mIvDelete = itemView.findViewById(R.id.iv_delete);
            mItemView = itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     * Both callbacks receive the album object itself, not a position.
     */
    public interface OnItemClickListener{
        void onItemClick(XmDownloadAlbum album);
        void onDeleteClick(XmDownloadAlbum album);
    }
}

/*
 * Shows a flat list of albums that can switch to an edit mode in which tapping a row toggles a
 * selection mark instead of opening the album. Selection lives in mCbStatusArr, a boolean array
 * that runs parallel to the album list by index. setList, addList, changeEditStatus and deleteList
 * each resize or reset that array so its length follows the list. Callers read the chosen albums
 * with getSelectList or remove them with deleteList; outside edit mode a row tap goes to
 * OnItemClickListener.
 */
package com.dravetix.audiobook.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.dravetix.audiobook.AudiobookApplication;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlbumListAdapter2 extends RecyclerView.Adapter<AlbumListAdapter2.ViewHolder> {

    private List<Album> list;
    private int round;
    private OnItemClickListener mOnItemClickListener;
    /**
     * When true, rows show the select icon and taps toggle selection instead of opening the album.
     */
    private boolean isEdit;
    /**
     * One selection flag per album at the same index as list; it is reallocated, all false,
     * whenever the list is replaced or edit mode is entered.
     */
    private boolean[] mCbStatusArr;

    public AlbumListAdapter2(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
        round = CommonUtils.dip2px(AudiobookApplication.getApplication(), 5);
    }

    /**
     * Replaces the list by reference. Every album of the new list starts unselected.
     */
    public void setList(List<Album> list) {
        this.list = list;
        // A null list keeps the previous array, but getItemCount then reports zero, so no row
        // reads it.
        if (list != null) {
            mCbStatusArr = new boolean[list.size()];
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, so setList must already have supplied a non-null, modifiable
     * list. The appended albums start unselected.
     */
    public void addList(List<Album> list) {
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
            // Arrays.copyOf keeps the existing flags and pads the new slots with false, so 3 flags
            // plus 2 added albums give length 5 with the last two unselected.
            mCbStatusArr = Arrays.copyOf(mCbStatusArr, this.list.size());
            notifyDataSetChanged();
        }
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Entering edit mode clears every selection. Leaving it keeps the array, so old flags stay
     * until edit mode is entered again.
     */
    public void changeEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        if (isEdit && this.list != null && !this.list.isEmpty()) {
            mCbStatusArr = new boolean[this.list.size()];
        }
        notifyDataSetChanged();
    }

    public void setSelectAll(boolean isSelect) {
        // Returns early when setList has not yet created an array or the list was empty.
        if (mCbStatusArr == null || mCbStatusArr.length <= 0) {
            return;
        }
        for (int i = 0; i < mCbStatusArr.length; i++) {
            mCbStatusArr[i] = isSelect;
        }
        notifyDataSetChanged();
    }

    public List<Album> getSelectList() {
        if (list == null || list.isEmpty()) {
            // Returns null rather than an empty list when there are no albums, so callers must
            // check for null.
            return null;
        }
        List<Album> selectedList = new ArrayList<>();
        // Walks the flag array and picks albums at the same index, which relies on the array
        // length matching the list size.
        for (int i = 0; i < mCbStatusArr.length; i++) {
            if (mCbStatusArr[i]) {
                selectedList.add(list.get(i));
            }
        }
        return selectedList;
    }

    public void deleteList() {
        if (list == null || list.isEmpty()) {
            return;
        }
        // count is the number of albums already removed. With flags [true, false, true] over A, B,
        // C, index 0 removes A, then index 2 removes at 2 - 1 = 1, which is C.
        int count = 0;
        for (int i = 0; i < mCbStatusArr.length; i++) {
            if (mCbStatusArr[i]) {
                // earlier removals shift the remaining items left
                list.remove(i - count);
                count++;
            }
        }
        // Resets the flags to match the shorter list. If every album was removed, the old longer
        // array stays, but getItemCount then returns zero.
        if (!list.isEmpty()) {
            mCbStatusArr = new boolean[list.size()];
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder mViewHolder, int newPos) {
        // newPos is captured by the click listener below, so a toggle uses the position from the
        // time of binding.
        Album album = list.get(newPos);
        mViewHolder.mTvName.setText(album.getAlbumTitle());
        mViewHolder.mTvCount.setText(CommonUtils.formatPlayCount(album.getPlayCount()));
        if (!TextUtils.isEmpty(album.getRecommendReason())) {
            mViewHolder.mTvTip.setText(album.getRecommendReason());
        } else {
            mViewHolder.mTvTip.setText("");
        }
        Glide.with(mViewHolder.mIvIcon)
                .load(album.getCoverUrlMiddle())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(round)))
                .into(mViewHolder.mIvIcon);
        // The icon reflects the stored flag, so selections survive scrolling and recycling.
        if (isEdit) {
            if (mCbStatusArr[newPos]) {
                mViewHolder.mIvSelect.setImageResource(R.drawable.icon_orange_checked2);
            } else {
                mViewHolder.mIvSelect.setImageResource(R.drawable.icon_orange_normal2);
            }
            mViewHolder.mIvSelect.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mIvSelect.setVisibility(View.GONE);
        }
        mViewHolder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    // Flips the flag and updates only this row's icon directly, without notifying
                    // the adapter.
                    mCbStatusArr[newPos] = !mCbStatusArr[newPos];
                    if (mCbStatusArr[newPos]) {
                        mViewHolder.mIvSelect.setImageResource(R.drawable.icon_orange_checked2);
                    } else {
                        mViewHolder.mIvSelect.setImageResource(R.drawable.icon_orange_normal2);
                    }
                } else {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onAlbumItemClick(album);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, unlike AlbumListAdapter, which has no header row here.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private TextView mTvCount;
        private TextView mTvTip;
        private ImageView mIvIcon;
        private View mItemView;
        private ImageView mIvSelect;

        public ViewHolder(View view) {
            super(view);
            mItemView = view.findViewById(R.id.item_layout);
            mIvIcon = view.findViewById(R.id.iv_icon);
            mTvName = view.findViewById(R.id.tv_name);
            mTvCount = view.findViewById(R.id.tv_num);
            mTvTip = view.findViewById(R.id.tv_tip);
            mIvSelect = view.findViewById(R.id.iv_select);
        }
    }

    public interface OnItemClickListener {

        void onAlbumItemClick(Album album);
    }
}

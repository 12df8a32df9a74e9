/*
 * Builds a RecyclerView list whose first row is a grid of categories and whose other rows are
 * albums, shifted down by one. The constructor wraps the category list in a CategoryListAdapter
 * that the header grid reuses. getItemViewType marks position 0 as type 0, so onCreateViewHolder
 * inflates the grid layout for it and the album layout for every other row. Clicks on either kind
 * of row go to one OnItemClickListener, which may be null.
 */
package com.dravetix.audiobook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.dravetix.audiobook.AudiobookApplication;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.utils.CommonUtils;

import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter for the header grid, created once and reattached each time row 0 is bound.
     */
    private CategoryListAdapter mAdapter;
    private List<Album> list;
    /**
     * Corner radius for album covers in pixels, converted from 5 dp once in the constructor.
     */
    private int round;
    private OnItemClickListener mOnItemClickListener;

    public AlbumListAdapter(Context context, List<Album> list, List<Category> categoryList, OnItemClickListener onItemClickListener) {
        this.list = list;
        this.mOnItemClickListener = onItemClickListener;
        mAdapter = new CategoryListAdapter(context, categoryList);
        round = CommonUtils.dip2px(AudiobookApplication.getApplication(), 5);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        // Type 0 is only returned for position 0, so this branch builds the header grid.
        if (itemType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gridview, parent, false);
            return new GridViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Branches on position rather than on the holder type, which holds only while
        // getItemViewType maps position 0 to type 0; otherwise the cast below fails.
        if (position == 0) {
            GridViewHolder gridViewHolder = (GridViewHolder) viewHolder;
            gridViewHolder.mGridView.setAdapter(mAdapter);
            gridViewHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mOnItemClickListener != null) {
                        // The position here is the grid's own cell index into the category
                        // adapter, not a position in the outer album list.
                        Category category = (Category) mAdapter.getItem(position);
                        mOnItemClickListener.onGridItemClick(category);
                    }
                }
            });
        } else {
            ViewHolder mViewHolder = (ViewHolder) viewHolder;
            // Subtract one for the header row, so position 3 binds list.get(2).
            Album album = list.get(position - 1);
            mViewHolder.mTvName.setText(album.getAlbumTitle());
            mViewHolder.mTvCount.setText(CommonUtils.formatPlayCount(album.getPlayCount()));
            if (!TextUtils.isEmpty(album.getRecommendReason())) {
                mViewHolder.mTvTip.setText(album.getRecommendReason());
            } else {
                // Clearing is needed because a recycled holder still shows the previous album's
                // tip.
                mViewHolder.mTvTip.setText("");
            }
            Glide.with(mViewHolder.mIvIcon)
                    .load(album.getCoverUrlMiddle())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(round)))
                    .into(mViewHolder.mIvIcon);
            // The listener captures this row's album; rebinding a recycled holder replaces it with
            // the new one.
            mViewHolder.mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onAlbumItemClick(album);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The header row is counted even when the album list is null or empty, so at least one row
        // always shows; 10 albums give 11 rows.
        return list == null ? 1 : 1 + list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private TextView mTvCount;
        private TextView mTvTip;
        private ImageView mIvIcon;
        private View mItemView;

        public ViewHolder(View view) {
            super(view);
            mItemView = view.findViewById(R.id.item_layout);
            mIvIcon = view.findViewById(R.id.iv_icon);
            mTvName = view.findViewById(R.id.tv_name);
            mTvCount = view.findViewById(R.id.tv_num);
            mTvTip = view.findViewById(R.id.tv_tip);
        }
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {

        private GridView mGridView;

        public GridViewHolder(View view) {
            super(view);
            mGridView = view.findViewById(R.id.type_grid);
        }
    }

    /**
     * One callback per row kind: album rows pass the bound Album, grid cells pass the chosen
     * Category.
     */
    public interface OnItemClickListener {

        void onAlbumItemClick(Album album);

        void onGridItemClick(Category category);
    }
}

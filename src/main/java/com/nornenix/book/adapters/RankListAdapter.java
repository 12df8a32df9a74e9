/*
 * Fills rank list rows through BaseQuickAdapter, one RankItemInfo per row. A divider shows above
 * every row but the first. Cover images go to a RankItemImageView and the rank name to a text
 * view. Taps on the row container, cover or name reach the adapter's child-click listener.
 */
package com.nornenix.book.adapters;

import com.nornenix.book.R;
import com.nornenix.book.model.standard.RankItemInfo;
import com.nornenix.book.widget.RankItemImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrui.libraries.util.UtilitySecurity;

import java.util.List;

public class RankListAdapter extends BaseQuickAdapter<RankItemInfo, BaseViewHolder> {
    public RankListAdapter(List<RankItemInfo> data) {
        super( R.layout.view_adapter_ranklist_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RankItemInfo item) {
        //分割线
        UtilitySecurity.resetVisibility(holder.getView(R.id.viewAiRkLine), holder.getAdapterPosition() > 0);
        //封面图
        RankItemImageView coverImg = holder.getView(R.id.riAiRkImg);
        // The whole coverImgs value is handed to RankItemImageView, which lays the images out.
        coverImg.setData(item.coverImgs);
        //排名名称
        holder.setText(R.id.tvAiRkName, item.rankName);
        //添加点击事件
        holder.addOnClickListener(R.id.rlAiRkContent, R.id.riAiRkImg, R.id.tvAiRkName);
    }
}

/*
 * Adapter that shows each topic's title and description in the platform two-line layout. The data
 * is given at construction or later through setNewData.
 */
package com.nornenix.book.adapters;

import com.nornenix.book.model.standard.SpecialItemModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 专题列表：名称和简介
 */
public class SpecialListAdapter extends BaseQuickAdapter<SpecialItemModel, BaseViewHolder> {
    public SpecialListAdapter(List<SpecialItemModel> data) {
        super(android.R.layout.simple_list_item_2, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SpecialItemModel item) {
        holder.setText(android.R.id.text1, item.title);
        holder.setText(android.R.id.text2, item.desc);
        // Both lines report child clicks, which is how the screens' setOnItemChildClickListener
        // receives taps on a topic.
        holder.addOnClickListener(android.R.id.text1, android.R.id.text2);
    }
}

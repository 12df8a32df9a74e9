/*
 * Adapts a list of categories to an adapter view, one row per category, showing only its name; a
 * row is inflated only when no recycled view is offered.
 */
package com.dravetix.audiobook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.dravetix.audiobook.R;

import java.util.List;

/**
 * Category names for the home grid. A null list counts as empty.
 */
public class CategoryListAdapter extends BaseAdapter {

    private Context context;
    private List<Category> list;

    public CategoryListAdapter(Context context, List<Category> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast when binding needs item_category's root to be a TextView; a recycled row is
            // reused as it is and only its text is replaced.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getCategoryName());
        return convertView;
    }
}

/*
 * Backs a list of sleep timer labels held in a string array and marks one row as selected by its
 * index; changeSelectIndex moves that mark and asks the list to redraw.
 */
package com.dravetix.audiobook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravetix.audiobook.R;

/**
 * Sleep timer choices; the row at the selected index is shown selected.
 */
public class SelectTimeListAdapter extends BaseAdapter {

    private Context context;
    private String[] list;
    private int selectIndex;

    public SelectTimeListAdapter(Context context, String[] list, int selectIndex) {
        this.context = context;
        this.list = list;
        this.selectIndex = selectIndex;
    }

    /**
     * Storing the index alone changes nothing on screen; notifyDataSetChanged makes the list call
     * getView again, so each row checks position == selectIndex anew. An index outside 0 to
     * length-1 leaves no row selected.
     */
    public void changeSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_time, parent, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(list[position]);
        // Set on every bind, false as well as true, because a recycled row can still carry the
        // selected state from another position.
        textView.setSelected(position == selectIndex);
        return convertView;
    }
}

/*
 * Fills an AdapterView with a ranked list of hot search words; each row shows its 1-based rank and
 * the word. Rows are recycled through a ViewHolder kept in the view's tag, and the first three
 * ranks get their own color.
 */
package com.dravetix.audiobook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravetix.audiobook.R;
import com.dravetix.audiobook.entity.HotWord;

import java.util.List;

public class HotWordListAdapter extends BaseAdapter {

    private List<HotWord> list;
    private Context context;

    public HotWordListAdapter(Context context, List<HotWord> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the HotWord at that position; the list must be non-null for this to work.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first inflation looks up the views and stores the holder in the tag; recycled views
        // read the holder back instead of repeating the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hotword, null);
            holder = new ViewHolder();
            holder.mTvNum = convertView.findViewById(R.id.tv_num);
            holder.mTvHotWord = convertView.findViewById(R.id.tv_hot_word);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HotWord hotWord = list.get(position);
        // The rank is the position plus one, so position 0 shows "1".
        holder.mTvNum.setText(String.valueOf(position+1));
        // Positions 0 to 2, ranks 1 to 3, get the highlight color; every later rank is reset to
        // the second color, which also repaints recycled rows.
        if(position<3) {
            holder.mTvNum.setTextColor(Color.parseColor("#f86442"));
        }
        else {
            holder.mTvNum.setTextColor(Color.parseColor("#666666"));
        }
        holder.mTvHotWord.setText(hotWord.getWord());
        return convertView;
    }

    /**
     * Per-row view references, stored in the row view's tag.
     */
    private static class ViewHolder {
        private TextView mTvNum;
        private TextView mTvHotWord;
    }
}

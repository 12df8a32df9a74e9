/*
 * Supplies range labels that split an album's episodes into blocks of 20, such as "1-20" and
 * "21-40", counting down from the last episode when the order is descending. count holds the
 * number of blocks, and selectIndex marks the highlighted block, with -1 meaning none. getItem has
 * no backing object and returns null.
 */
package com.dravetix.audiobook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dravetix.audiobook.R;

public class EpisodeItemAdapter extends BaseAdapter {

    private Context context;
    private long episodeCount;
    private int selectIndex = -1;
    private boolean isAsc;
    private int count;

    public EpisodeItemAdapter(Context context, long count, boolean isAsc) {
        this.context = context;
        this.episodeCount = count;
        this.isAsc = isAsc;
        if(count <= 0){
            return;
        }
        // Ceiling division by 20: 45 episodes give 2 full blocks plus 1, so 3 blocks, while 40
        // give exactly 2. A count of zero or less returns early and leaves count at 0, so no
        // labels are shown.
        if(count%20 == 0)
            this.count = (int) (count/20);
        else
            this.count = (int)(count/20+1);
    }

    /**
     * Clears the highlight, because after reversing, each block position covers a different range.
     * It does not notify the adapter, so the caller must refresh.
     */
    public void setSortStatus(boolean isAsc){
        selectIndex = -1;
        this.isAsc = isAsc;
    }

    public void setSelectIndex(int selectIndex){
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new view is marked selected once when inflated; recycled views are reused, and
            // their text, color and background are reset below.
            convertView = LayoutInflater.from(context).inflate(R.layout.textview_episode, null);
            convertView.setSelected(true);
        }
        TextView textView = (TextView) convertView;
        textView.setText(getItemString(position));
        // Only the block at selectIndex gets the highlighted text color and background; every
        // other block is reset to the plain style.
        if(position == selectIndex){
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            textView.setBackgroundResource(R.drawable.orange_round_background2);
        }
        else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.black));
            textView.setBackgroundResource(R.drawable.gray_border_round_background);
        }
        return convertView;
    }

    private String getItemString(int position){
        if(isAsc){
            // Ascending example with 45 episodes: position 2 gives start 41 and end 60; since 60 >
            // 45 the label is "41-45". With exactly 41 episodes, start equals the count and the
            // label is just "41".
            int start = position*20+1;
            int end = (position+1)*20;
            if(start == episodeCount){
                return start+"";
            }
            else if(end > episodeCount){
                return start+"-"+episodeCount;
            }
            else {
                return start+"-"+end;
            }
        }
        else {
            // Descending example with 45 episodes: position 0 gives "45-26". Position 2 gives
            // start 5 and end -14, so the label becomes "5-1". A block whose start is 1 shows just
            // "1".
            int start = (int) (episodeCount-position*20);
            int end = start - 19;
            if(end > 0){
                return start+"-"+end;
            }
            else if(start > 1) {
                return start+"-1";
            }
            else {
                return start+"";
            }
        }
    }
}

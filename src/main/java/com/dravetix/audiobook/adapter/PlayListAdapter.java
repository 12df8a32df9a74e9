/*
 * Shows a list of tracks in a RecyclerView, each row with its title, a listening-progress
 * percentage taken from the player's history position, and an orange title when the row's track is
 * the one the player currently holds. The caller supplies the backing list through setList and can
 * then grow it at either end with addList or addPreviousList. Each of these changes calls
 * notifyDataSetChanged, so all rows rebind. Row taps are passed out as the adapter position to the
 * OnItemClickListener given to the constructor.
 */
package com.dravetix.audiobook.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.dravetix.audiobook.R;

import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so addList and addPreviousList modify the caller's list in
     * place, and they need setList to have supplied a list first.
     */
    private List<Track> list;
    private OnItemClickListener mOnItemClickListener;

    public PlayListAdapter(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setList(List<Track> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<Track> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 添加到前面
     *
     * @param list
     */
    public void addPreviousList(List<Track> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        this.list.addAll(0, list);
        notifyDataSetChanged();
    }

    public List<Track> getList() {
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_play_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int newPos) {
        Track track = list.get(newPos);
        holder.mTvName.setText(track.getTrackTitle());

        XmPlayerManager playerManager = XmPlayerManager.getInstance(holder.mTvProgress.getContext());
        int histroyPos = playerManager.getHistoryPos(track.getDataId());
        if (histroyPos > 0 && track.getDuration() > 0) {
            // Integer division in two steps: for example a history position of 30000 and a
            // duration of 60 give 30000 / 10 = 3000, then 3000 / 60 = 50, shown as 50%. A positive
            // position whose result truncates to 0 is shown as 1%, so a started track never reads
            // as empty.
            int posTmp = histroyPos / 10 / track.getDuration();
            holder.mTvProgress.setText(posTmp == 0 ? "1%" : posTmp + "%");
        } else {
            holder.mTvProgress.setText("");
        }
        if (playerManager.getCurrSound().getDataId() == track.getDataId()) {
            holder.mTvName.setTextColor(ContextCompat.getColor(holder.mTvProgress.getContext(), R.color.orange));
        } else {
            holder.mTvName.setTextColor(Color.BLACK);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // newPos is the position at bind time; each list change made through this adapter
                // calls notifyDataSetChanged and rebinds rows, so the captured position stays in
                // step with the list.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(newPos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvProgress;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvProgress = itemView.findViewById(R.id.tv_progress);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}

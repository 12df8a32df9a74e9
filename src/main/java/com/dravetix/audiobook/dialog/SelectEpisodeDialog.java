/*
 * Full-width dialog with a grid of episode choices whose item count and order come from
 * setEpisodeCount. A tapped item is marked selected, the dialog closes, and the item's position
 * goes to the registered listener; the cancel button and the outside view only close it.
 * setEpisodeCount must run before setSortStatus, since only it creates the adapter.
 */
package com.dravetix.audiobook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.dravetix.audiobook.R;
import com.dravetix.audiobook.adapter.EpisodeItemAdapter;

public class SelectEpisodeDialog extends Dialog implements View.OnClickListener {

    private View mContentView;
    private EpisodeItemAdapter mAdapter;
    private GridView mGridView;
    private OnEpisodeItemClickListener mOnEpisodeItemClickListener;

    public SelectEpisodeDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent);
        // Inflated in the constructor so setEpisodeCount can bind the grid before the dialog is
        // first shown.
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_select_episode, null, false);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContentView);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(layoutParams);
    }

    /**
     * Each call builds a fresh adapter, which drops the previous selection.
     */
    public void setEpisodeCount(long count, boolean isAsc) {
        mAdapter = new EpisodeItemAdapter(getContext(), count, isAsc);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setSelectIndex(position);
                // Dismisses before notifying, so the listener starts its work with the grid
                // already closed.
                dismiss();
                if (mOnEpisodeItemClickListener != null) {
                    // Position is the grid index, 0 for the first item.
                    mOnEpisodeItemClickListener.onEpisodeItemClick(position);
                }
            }
        });
    }

    public void setSortStatus(boolean isAsc) {
        mAdapter.setSortStatus(isAsc);
    }

    private void initViews() {
        mGridView = mContentView.findViewById(R.id.gridview);
        Button btnCancel = mContentView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        // Tapping the layout's outsideView closes the dialog just like cancel.
        mContentView.findViewById(R.id.outsideView).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel || id == R.id.outsideView) {
            dismiss();
        }
    }

    public void setOnEpisodeItemClickListener(OnEpisodeItemClickListener listener) {
        mOnEpisodeItemClickListener = listener;
    }

    public interface OnEpisodeItemClickListener {
        void onEpisodeItemClick(int index);
    }
}

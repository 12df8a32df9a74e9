/*
 * Bottom sheet for a sleep timer: the user picks an entry, and the matching value from a parallel
 * resource array becomes a stop time stored in XmlyPlayerHelper together with the entry's
 * position. The stored position decides which row is highlighted, both when the list is built and
 * each time the dialog is shown. A value of 0 cancels the timer.
 */
package com.dravetix.audiobook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.dravetix.audiobook.R;
import com.dravetix.audiobook.adapter.SelectTimeListAdapter;
import com.dravetix.audiobook.utils.ToastUtils;
import com.dravetix.audiobook.utils.XmlyPlayerHelper;

public class TimeCloseDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View mContentView;
    private SelectTimeListAdapter mAdapter;
    /**
     * Parallel to timeStringArray: entry i of one labels entry i of the other, so both resource
     * arrays need the same length and order.
     */
    private int[] timeArray;
    private String[] timeStringArray;

    public TimeCloseDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent);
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
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    private void initViews() {
        timeArray = getContext().getResources().getIntArray(R.array.time_close_value_array);
        mContentView = getLayoutInflater().inflate(R.layout.dialog_time_close, null, false);
        Button btnCancel = mContentView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        ListView listView = mContentView.findViewById(R.id.listview);
        timeStringArray = getContext().getResources().getStringArray(R.array.time_close_string_array);
        // Highlights the entry stored by an earlier choice.
        int selectPosition = XmlyPlayerHelper.getInstance().getPausePlayIndex();
        mAdapter = new SelectTimeListAdapter(getContext(), timeStringArray, selectPosition);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long nowTime = System.currentTimeMillis();
        // The value is added to the current time in milliseconds, so entries are milliseconds;
        // 1,800,000 sets a stop 30 minutes from now.
        int value = timeArray[position];
        mAdapter.changeSelectIndex(position);
        if (value == 0) {
            // Stores 0 as the time to clear the timer, still keeping the position so the cancel
            // entry stays highlighted.
            XmlyPlayerHelper.getInstance().setPausePlayTime(0, position);
            ToastUtils.showToast("已取消定时关闭任务");
        } else {
            XmlyPlayerHelper.getInstance().setPausePlayTime(nowTime + value, position);
            ToastUtils.showToast(timeStringArray[position] + "后停止播放");
        }

        dismiss();
    }

    @Override
    public void show() {
        // After super.show the highlight is read again from the helper, since its stored index may
        // differ from the last one this adapter was given.
        super.show();
        if (mAdapter != null) {
            int selectPosition = XmlyPlayerHelper.getInstance().getPausePlayIndex();
            mAdapter.changeSelectIndex(selectPosition);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        }
    }

}

/*
 * Inset dialog where the user enters a begin and an end episode for download, also showing free
 * external storage. The caller owns both actions: it sets the click listeners for the two buttons
 * and reads the fields back as raw text, which is neither parsed nor checked here. setData
 * pre-fills the end field, and each show refreshes the space label.
 */
package com.dravetix.audiobook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dravetix.audiobook.R;
import com.dravetix.audiobook.utils.CommonUtils;

import java.io.File;

public class SelectEpisodeDownloadDialog extends Dialog implements View.OnClickListener {

    private View mContentView;
    private Button mBtnDownload;
    private Button mBtnDownloadList;
    private EditText mEtBegin;
    private EditText mEtEnd;
    private TextView mTvSpace;

    public SelectEpisodeDownloadDialog(@NonNull Context context) {
        super(context, R.style.DialogTransparent);
        // Inflated in the constructor so setters and listeners can be applied before the first
        // show.
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_episode_download, null, false);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Screen width minus 40 dp, leaving a margin at the sides.
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels - CommonUtils.dip2px(getContext(), 40);
        window.setAttributes(layoutParams);
    }

    private void initViews() {
        mBtnDownload = mContentView.findViewById(R.id.btn_download);
        mBtnDownloadList = mContentView.findViewById(R.id.btn_download_list);
        mEtBegin = mContentView.findViewById(R.id.et_begin);
        mEtEnd = mContentView.findViewById(R.id.et_end);
        mTvSpace = mContentView.findViewById(R.id.tv_space);

        ImageView ivClose = mContentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
    }

    /**
     * Replaces any earlier listener; the dialog does not close itself on this click.
     */
    public void setOnDownloadClickListener(View.OnClickListener onClickListener) {
        mBtnDownload.setOnClickListener(onClickListener);
    }

    public void setOnDownloadListClickListener(View.OnClickListener onClickListener) {
        mBtnDownloadList.setOnClickListener(onClickListener);
    }

    /**
     * Returned as typed, possibly empty.
     */
    public String getBeginValue() {
        return mEtBegin.getText().toString();
    }

    public String getEndValue() {
        return mEtEnd.getText().toString();
    }

    /**
     * Fills only the end field; the begin field is left to the user.
     */
    public void setData(long count) {
        mEtEnd.setText(String.valueOf(count));
    }

    private void calculateSpace() {
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // With no mounted external storage the label keeps its current text.
        if (sdCardExist) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSizeLong();
            long blockCount = sf.getAvailableBlocksLong();
            // The first two divisions are on longs, so the byte total is truncated to whole MB
            // before the floating division: 4096-byte blocks × 1,000,000 free is 4,096,000,000 B,
            // then 3906 MB, then about 3.81 G.
            double space = blockSize * blockCount / 1024 / 1024 / 1024.0;//G
            mTvSpace.setText("剩余可用空间\n" + CommonUtils.formatDouble(space) + "G");
        }
    }


    @Override
    public void show() {
        // Measured before showing so the label matches free space at each opening.
        calculateSpace();
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        }
    }

}

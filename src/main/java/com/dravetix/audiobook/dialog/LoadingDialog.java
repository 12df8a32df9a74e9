/*
 * Loading dialog with changeable text that the user cannot cancel by touch or by the back key.
 */
package com.dravetix.audiobook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dravetix.audiobook.R;

public class LoadingDialog extends Dialog {

    private View mContentView;

    private TextView mTvTitle;

    public LoadingDialog(Context context) {
        super(context, R.style.loadingDialogTheme);
        initViews();
    }

    private void initViews() {

        // Inflating the view here lets setMessage work before the first show.
        mContentView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_loading, null, false);

        mTvTitle = mContentView.findViewById(R.id.loading_textview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(mContentView);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String msg){
        mTvTitle.setText(msg);
    }

    public void setMessage(int msgResId){
        mTvTitle.setText(msgResId);
    }

    /**
     * Back presses are swallowed, so the owner must call dismiss.
     */
    @Override
    public void onBackPressed() {
        return;
    }
}

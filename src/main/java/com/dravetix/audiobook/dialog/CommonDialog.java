/*
 * Two-button confirmation dialog whose view is inflated in the constructor, so callers can set the
 * title, message and listeners before calling show. The dialog's onCreate runs when it is first
 * shown; it attaches that view and narrows the window.
 */
package com.dravetix.audiobook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dravetix.audiobook.R;
import com.dravetix.audiobook.utils.CommonUtils;

/**
 * 通用对话框
 */
public class CommonDialog extends Dialog {

    private View mContentView;
    /**
     * 标题
     */
    private TextView mTvTitle;
    /**
     * 提示消息
     */
    private TextView mTvMessage;
    /**
     * 取消按钮
     */
    private Button mBtnCancel;
    /**
     * 确定按钮
     */
    private Button mBtnOk;

    public CommonDialog(Context context) {
        super(context, R.style.DialogTransparent);
        // The view is inflated here rather than in onCreate, so the setters can reach their views
        // before the dialog is shown.
        mContentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_common, null, false);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContentView);
        // 设置宽度
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the screen width in pixels less the value CommonUtils.dip2px gives for 80,
        // so the dialog is narrower than the screen.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels
                - CommonUtils.dip2px(getContext(), 80.0F);
        window.setAttributes(params);
    }

    /**
     * 设置标题
     *
     * @param title 标题文字
     */
    public void setCommonTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * 设置消息文字
     *
     * @param msg 消息文字
     */
    public void setMessage(String msg) {
        mTvMessage.setText(msg);
    }

    /**
     * Views are looked up on mContentView because the dialog has no content view until onCreate.
     */
    private void initViews() {

        mBtnCancel = mContentView.findViewById(R.id.btn_cancel);
        mBtnOk = mContentView.findViewById(R.id.btn_ok);
        mTvTitle = mContentView.findViewById(R.id.tv_title);
        mTvMessage = mContentView.findViewById(R.id.tv_message);
    }

    /**
     * 设置取消按钮的点击事件
     *
     * @param listener 点击事件
     */
    public void setOnCancelClickListener(View.OnClickListener listener) {
        // Nothing here dismisses the dialog on click, so the listener must call dismiss itself if
        // needed.
        mBtnCancel.setOnClickListener(listener);
    }

    /**
     * 设置确定按钮的点击事件
     *
     * @param listener 点击事件
     */
    public void setOnOkClickListener(View.OnClickListener listener) {
        mBtnOk.setOnClickListener(listener);
    }
}

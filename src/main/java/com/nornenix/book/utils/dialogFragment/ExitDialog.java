/*
 * Builds and shows a new AlertDialog on each call to show; the exit button calls listener.onExit
 * and cancel only closes the dialog.
 */
package com.nornenix.book.utils.dialogFragment;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks whether to leave the app while audio is playing; confirm calls the listener.
 */
public class ExitDialog {
    private final Context context;
    /**
     * setListener must be called before the exit button is tapped, because the click calls this
     * listener directly.
     */
    private Listener listener;

    public ExitDialog(Context context) {
        this.context = context;
    }

    public ExitDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("退出提示")
                .setMessage("正在播放，确定退出吗？")
                .setPositiveButton("退出", (dialog, which) -> listener.onExit())
                .setNegativeButton("取消", null)
                .show();
    }

    public interface Listener {
        void onExit();
    }
}

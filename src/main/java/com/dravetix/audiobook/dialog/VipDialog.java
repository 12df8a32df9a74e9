/*
 * Centred, wrap-sized dialog built entirely in its constructor from dialog_vip. The close view
 * dismisses it, and tapping the content calls the listener's toPay and then dismisses. setListener
 * returns the dialog so it can be chained after construction, and it must be called before the
 * content is tapped.
 */
package com.dravetix.audiobook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.dravetix.audiobook.R;

public class VipDialog extends Dialog {

    private Context context;
    private Listener listener;

    public VipDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public interface Listener {
        void toPay();
    }

    public VipDialog(@NonNull Context context) {
        super(context, R.style.dialog_translation);
        this.context = context;
        initView();
    }

    private void initView() {
        // Content is set in the constructor rather than onCreate, so the findViewById calls below
        // can find the views.
        setContentView(R.layout.dialog_vip);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();

        if (null != window) {
            window.setGravity(Gravity.CENTER);   //中心
        }

        WindowManager.LayoutParams wl = null;
        if (null != window) {
            wl = window.getAttributes();
        }

        if (null != wl) {
            wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
        }

        findViewById(R.id.close).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.content).setOnClickListener(v -> {
            // toPay runs before dismiss, so whatever it opens starts while this dialog is still
            // showing.
            listener.toPay();
            dismiss();
        });
    }

}

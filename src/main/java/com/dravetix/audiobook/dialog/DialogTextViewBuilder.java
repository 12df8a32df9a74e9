/*
 * Wraps the platform AlertDialog. The Builder collects a title, a message, one required button
 * label, an optional second label and a listener, and build assembles the dialog and shows it in
 * one call. ListenerRealize has empty callbacks, so a caller overrides only the one it needs.
 */
package com.dravetix.audiobook.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Text dialog with one or two buttons. Builder.build creates and shows it; the first button calls
 * ListenerRealize.oneClick, the second twoClick, and either closes the dialog.
 */
public class DialogTextViewBuilder {

    public static class ListenerRealize {
        public void oneClick() {
        }

        public void twoClick() {
        }
    }

    public static class Builder {
        private final Context context;
        private final String title;
        private final String content;
        private final String oneButtonText;
        private String twoButtonText;
        /**
         * Starts as a no-op listener, so the button callbacks have something to call when listener
         * is never used; passing null to listener removes that guarantee.
         */
        private ListenerRealize listener = new ListenerRealize();

        public Builder(Context context, String title, String content, String oneButtonText) {
            this.context = context;
            this.title = title;
            this.content = content;
            this.oneButtonText = oneButtonText;
        }

        public Builder twoButton(String twoButtonText) {
            this.twoButtonText = twoButtonText;
            return this;
        }

        public Builder listener(ListenerRealize listener) {
            this.listener = listener;
            return this;
        }

        /**
         * cancelable: whether back and a touch outside close the dialog.
         */
        public void build(boolean cancelable) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setCancelable(cancelable)
                    .setPositiveButton(oneButtonText, (dialog, which) -> listener.oneClick());
            // The second button exists only when twoButton was given a non-null label; otherwise
            // the dialog has just the positive button.
            if (twoButtonText != null) {
                builder.setNegativeButton(twoButtonText, (dialog, which) -> listener.twoClick());
            }
            // The dialog that show returns is not kept, so nothing here can close it later; only a
            // button or, if cancelable, back or an outside touch closes it.
            builder.show();
        }
    }
}

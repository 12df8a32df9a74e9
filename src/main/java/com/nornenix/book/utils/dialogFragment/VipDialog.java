/*
 * Adds nothing to the audio module's VipDialog; it only lets this package refer to it by a local
 * name.
 */
package com.nornenix.book.utils.dialogFragment;

import android.content.Context;

/**
 * The "free time is over, open VIP" dialog; the same dialog as the audio part's.
 */
public class VipDialog extends com.dravetix.audiobook.dialog.VipDialog {

    public VipDialog(Context context) {
        super(context);
    }
}

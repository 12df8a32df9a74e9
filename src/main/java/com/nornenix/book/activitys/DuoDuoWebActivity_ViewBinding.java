/*
 * Wires the toolbar and content views of DuoDuoWebActivity. The back, close and reload icons, a
 * title, a progress bar and a RelativeLayout are each found by id under a root view and stored in
 * the activity's fields. unbind() clears all six fields and the target reference.
 */
package com.nornenix.book.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nornenix.book.R;

public class DuoDuoWebActivity_ViewBinding implements Unbinder {
    private DuoDuoWebActivity target;

    public DuoDuoWebActivity_ViewBinding(DuoDuoWebActivity target) {
        // Looks up views from the decor view, so this must run after the activity has set its
        // content.
        this(target, target.getWindow().getDecorView());
    }

    public DuoDuoWebActivity_ViewBinding(DuoDuoWebActivity target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the field if the id is absent or the
        // view has another type.
        target.ivBsBack = Utils.findRequiredViewAsType(source, R.id.ivBsBack, "field 'ivBsBack'", ImageView.class);
        target.ivBsClose = Utils.findRequiredViewAsType(source, R.id.ivBsClose, "field 'ivBsClose'", ImageView.class);
        target.ivBsReLoad = Utils.findRequiredViewAsType(source, R.id.ivBsReLoad, "field 'ivBsReLoad'", ImageView.class);
        target.tvBsTitle = Utils.findRequiredViewAsType(source, R.id.tvBsTitle, "field 'tvBsTitle'", TextView.class);
        target.pbBsProcess = Utils.findRequiredViewAsType(source, R.id.pbBsProcess, "field 'pbBsProcess'", ProgressBar.class);
        target.rlBsContent = Utils.findRequiredViewAsType(source, R.id.rlBsContent, "field 'rlBsContent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        DuoDuoWebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBsBack = null;
        target.ivBsClose = null;
        target.ivBsReLoad = null;
        target.tvBsTitle = null;
        target.pbBsProcess = null;
        target.rlBsContent = null;
    }
}

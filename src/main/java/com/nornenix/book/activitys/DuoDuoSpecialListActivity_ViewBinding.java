/*
 * Connects DuoDuoSpecialListActivity to its refreshable list by assigning a SwipeRefreshLayout and
 * a RecyclerView, looked up by id, to the activity's fields; unbind() reverses this by clearing
 * them.
 */
package com.nornenix.book.activitys;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nornenix.book.R;

public class DuoDuoSpecialListActivity_ViewBinding implements Unbinder {
    private DuoDuoSpecialListActivity target;

    public DuoDuoSpecialListActivity_ViewBinding(DuoDuoSpecialListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DuoDuoSpecialListActivity_ViewBinding(DuoDuoSpecialListActivity target, View source) {
        this.target = target;

        target.srlSlList = Utils.findRequiredViewAsType(source, R.id.srlSlList, "field 'srlSlList'", SwipeRefreshLayout.class);
        target.rvSlList = Utils.findRequiredViewAsType(source, R.id.rvSlList, "field 'rvSlList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DuoDuoSpecialListActivity target = this.target;
        // Clearing target first makes a second unbind() call throw instead of quietly passing, and
        // the activity fields are then nulled so the views are no longer held.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.srlSlList = null;
        target.rvSlList = null;
    }
}

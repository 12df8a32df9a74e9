/*
 * Connects DuoDuoSpecialAllListActivity to its pull-to-refresh list. Construction finds a
 * SwipeRefreshLayout and a RecyclerView by id under a root view and writes them into the
 * activity's fields. unbind() nulls those fields and drops the activity reference.
 */
package com.nornenix.book.activitys;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nornenix.book.R;

public class DuoDuoSpecialAllListActivity_ViewBinding implements Unbinder {
    private DuoDuoSpecialAllListActivity target;

    public DuoDuoSpecialAllListActivity_ViewBinding(DuoDuoSpecialAllListActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public DuoDuoSpecialAllListActivity_ViewBinding(DuoDuoSpecialAllListActivity target, View source) {
        this.target = target;

        target.srlScaList = Utils.findRequiredViewAsType(source, R.id.srlScaList, "field 'srlScaList'", SwipeRefreshLayout.class);
        target.rvScaList = Utils.findRequiredViewAsType(source, R.id.rvScaList, "field 'rvScaList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DuoDuoSpecialAllListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.srlScaList = null;
        target.rvScaList = null;
    }
}

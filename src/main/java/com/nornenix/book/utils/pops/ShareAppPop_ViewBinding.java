/*
 * Connects a ShareAppPop's eleven view fields to views found in a given root view, and later
 * clears them. Besides a close view and a cancel text, the views come in three groups of
 * container, icon and label (Wx, QQ, Copy). The constructor fills every field in one pass; unbind
 * detaches the target first and then nulls the same fields, so the popup holds no view references
 * afterwards.
 */
package com.nornenix.book.utils.pops;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nornenix.book.R;

public class ShareAppPop_ViewBinding implements Unbinder {
  private ShareAppPop target;

  public ShareAppPop_ViewBinding(ShareAppPop target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent, so binding fails as a whole rather than leaving
    // some fields null.
    target.viewPopSaClose = Utils.findRequiredView(source, R.id.viewPopSaClose, "field 'viewPopSaClose'");
    target.llPopSaWx = Utils.findRequiredViewAsType(source, R.id.llPopSaWx, "field 'llPopSaWx'", LinearLayout.class);
    // findRequiredViewAsType also casts, so a layout view of another type for this id throws
    // instead of binding.
    target.ivPopSaWx = Utils.findRequiredViewAsType(source, R.id.ivPopSaWx, "field 'ivPopSaWx'", ImageView.class);
    target.tvPopSaWx = Utils.findRequiredViewAsType(source, R.id.tvPopSaWx, "field 'tvPopSaWx'", TextView.class);
    target.llPopSaQQ = Utils.findRequiredViewAsType(source, R.id.llPopSaQQ, "field 'llPopSaQQ'", LinearLayout.class);
    target.ivPopSaQQ = Utils.findRequiredViewAsType(source, R.id.ivPopSaQQ, "field 'ivPopSaQQ'", ImageView.class);
    target.tvPopSaQQ = Utils.findRequiredViewAsType(source, R.id.tvPopSaQQ, "field 'tvPopSaQQ'", TextView.class);
    target.llPopSaCopy = Utils.findRequiredViewAsType(source, R.id.llPopSaCopy, "field 'llPopSaCopy'", LinearLayout.class);
    target.ivPopSaCopy = Utils.findRequiredViewAsType(source, R.id.ivPopSaCopy, "field 'ivPopSaCopy'", ImageView.class);
    target.tvPopSaCopy = Utils.findRequiredViewAsType(source, R.id.tvPopSaCopy, "field 'tvPopSaCopy'", TextView.class);
    target.tvPopSaCancel = Utils.findRequiredViewAsType(source, R.id.tvPopSaCancel, "field 'tvPopSaCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareAppPop target = this.target;
    // Clearing this.target before nulling fields makes any later unbind call throw rather than
    // repeat the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPopSaClose = null;
    target.llPopSaWx = null;
    target.ivPopSaWx = null;
    target.tvPopSaWx = null;
    target.llPopSaQQ = null;
    target.ivPopSaQQ = null;
    target.tvPopSaQQ = null;
    target.llPopSaCopy = null;
    target.ivPopSaCopy = null;
    target.tvPopSaCopy = null;
    target.tvPopSaCancel = null;
  }
}

/*
 * Connects a DeleteBookShelfPop's view fields to views inside a given root view, and later clears
 * them. The constructor looks up each id in the source view and stores the result on the target;
 * unbind nulls the same four fields and may run only once per binding.
 */
package com.nornenix.book.utils.pops;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nornenix.book.R;

public class DeleteBookShelfPop_ViewBinding implements Unbinder {
  private DeleteBookShelfPop target;

  public DeleteBookShelfPop_ViewBinding(DeleteBookShelfPop target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from source, so the layout must contain every
    // bound id.
    target.viewPopDbsClose = Utils.findRequiredView(source, R.id.viewPopDbsClose, "field 'viewPopDbsClose'");
    target.tvPopDbsDetail = Utils.findRequiredViewAsType(source, R.id.tvPopDbsDetail, "field 'tvPopDbsDetail'", TextView.class);
    target.tvPopDbsDelete = Utils.findRequiredViewAsType(source, R.id.tvPopDbsDelete, "field 'tvPopDbsDelete'", TextView.class);
    target.tvPopDbsCancel = Utils.findRequiredViewAsType(source, R.id.tvPopDbsCancel, "field 'tvPopDbsCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    DeleteBookShelfPop target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPopDbsClose = null;
    target.tvPopDbsDetail = null;
    target.tvPopDbsDelete = null;
    target.tvPopDbsCancel = null;
  }
}

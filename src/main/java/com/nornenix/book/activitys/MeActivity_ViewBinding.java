/*
 * Links MeActivity's @BindView fields to the views with matching ids in a source view, and clears
 * them again. The one-argument constructor searches the window's decor view, so the content layout
 * must already be set. Each findRequiredViewAsType lookup fails if the id is missing or the view
 * has another type, and its message names the field.
 */
package com.nornenix.book.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nornenix.book.R;

public class MeActivity_ViewBinding implements Unbinder {
  private MeActivity target;

  public MeActivity_ViewBinding(MeActivity target) {
    // getDecorView holds the whole window, so every id in activity_me can be reached from it.
    this(target, target.getWindow().getDecorView());
  }

  public MeActivity_ViewBinding(MeActivity target, View source) {
    this.target = target;

    target.llFeedback = Utils.findRequiredViewAsType(source, R.id.llFeedback, "field 'llFeedback'", LinearLayout.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.llHistory, "field 'llHistory'", LinearLayout.class);
    target.llDownload = Utils.findRequiredViewAsType(source, R.id.llDownload, "field 'llDownload'", LinearLayout.class);
    target.llUserAgreement = Utils.findRequiredViewAsType(source, R.id.llUserAgreement, "field 'llUserAgreement'", LinearLayout.class);
    target.llPrivacy = Utils.findRequiredViewAsType(source, R.id.llPrivacy, "field 'llPrivacy'", LinearLayout.class);
    target.llAbout = Utils.findRequiredViewAsType(source, R.id.llAbout, "field 'llAbout'", LinearLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.llDeleteAccount = Utils.findRequiredViewAsType(source, R.id.llDeleteAccount, "field 'llDeleteAccount'", LinearLayout.class);
    target.llExit = Utils.findRequiredViewAsType(source, R.id.llExit, "field 'llExit'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MeActivity target = this.target;
    // unbind works once: target is nulled first, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFeedback = null;
    target.llHistory = null;
    target.llDownload = null;
    target.llUserAgreement = null;
    target.llPrivacy = null;
    target.llAbout = null;
    target.ivIcon = null;
    target.tvUsername = null;
    target.tvStatus = null;
    target.llDeleteAccount = null;
    target.llExit = null;
  }
}

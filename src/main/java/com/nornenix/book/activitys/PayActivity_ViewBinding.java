/*
 * Links PayActivity's list, two payment buttons and return row to the views with matching ids, and
 * nulls them again in unbind. The one-argument constructor searches the window's decor view, so
 * the layout must already be set. A missing id or a view of another type makes the lookup fail
 * with the field name.
 */
package com.nornenix.book.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nornenix.book.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.btnAlipay = Utils.findRequiredViewAsType(source, R.id.btnAlipay, "field 'btnAlipay'", Button.class);
    target.btnWxPay = Utils.findRequiredViewAsType(source, R.id.btnWxPay, "field 'btnWxPay'", Button.class);
    target.llReturn = Utils.findRequiredViewAsType(source, R.id.llReturn, "field 'llReturn'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // unbind clears target before the fields, so calling it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.btnAlipay = null;
    target.btnWxPay = null;
    target.llReturn = null;
  }
}

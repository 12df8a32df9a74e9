/*
 * Connects RegisterActivity's view fields to the views in its layout, and clears them again later.
 * The one-argument constructor searches from the window's decor view. The two-argument one
 * searches any given root, looking up each field by id and checking its type. unbind drops all
 * seven references and may run only once.
 */
package com.nornenix.book.activitys;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nornenix.book.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // The decor view is the root of the whole window, so every view set through setContentView
        // lies under it.
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent or the view has
        // another type. A layout change that drops one of these ids therefore breaks binding as
        // soon as it runs.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tvLogin, "field 'tvLogin'", TextView.class);
        target.fabRegister = Utils.findRequiredViewAsType(source, R.id.fabRegister, "field 'fabRegister'", FloatingActionButton.class);
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
        target.etPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.etPasswordConfirm, "field 'etPasswordConfirm'", EditText.class);
        target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cbProtocol, "field 'cbProtocol'", CheckBox.class);
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvLogin = null;
        target.fabRegister = null;
        target.etUserName = null;
        target.etPassword = null;
        target.etPasswordConfirm = null;
        target.cbProtocol = null;
    }
}

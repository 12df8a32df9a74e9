/*
 * Connects LoginActivity's icon, register text, login button and the username and password fields
 * to views looked up by id, and sets those fields back to null in unbind.
 */
package com.nornenix.book.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nornenix.book.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Searches the window's decor view, so the activity's content view has to be set before this
     * constructor runs.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name when the id is missing or the view is not
        // of the given type.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tvRegister, "field 'tvRegister'", TextView.class);
        target.fabLogin = Utils.findRequiredViewAsType(source, R.id.fabLogin, "field 'fabLogin'", FloatingActionButton.class);
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Clearing target on the first call makes any second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvRegister = null;
        target.fabLogin = null;
        target.etUserName = null;
        target.etPassword = null;
    }
}

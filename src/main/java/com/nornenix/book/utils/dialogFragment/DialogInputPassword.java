/*
 * Builds a password prompt in code: an EditText with password input type serves as the dialog
 * view, and both buttons are registered with null handlers in the constructor. The real confirm
 * handler is attached in show, because the button view exists only after the dialog is shown; it
 * trims the input and then either toasts or hands the password on.
 */
package com.nornenix.book.utils.dialogFragment;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.nornenix.book.utils.rxjava.ToastUtils;

/**
 * Asks for the account password. Confirm hands the password and the dialog to the listener, which
 * closes the dialog when it is done; cancel closes it.
 */
public class DialogInputPassword extends AlertDialog {
    private final EditText etPassword;
    private Listener listener;

    public DialogInputPassword(Context context) {
        super(context);
        etPassword = new EditText(context);
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPassword.setHint("请输入密码");
        setTitle("验证密码");
        setView(etPassword);
        // A button needs a label to exist at all; a null handler keeps the default
        // dismiss-on-click, which show replaces for confirm and which is the whole behaviour of
        // cancel.
        setButton(BUTTON_POSITIVE, "确定", (OnClickListener) null);
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }

    public DialogInputPassword setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        // getButton returns null before the dialog is shown, so the handler can only be attached
        // after super.show().
        super.show();
        // Replaces the default handler, so confirm does not close the dialog by itself.
        getButton(BUTTON_POSITIVE).setOnClickListener(v -> {
            String password = etPassword.getText().toString().trim();
            if (password.isEmpty()) {
                ToastUtils.show("请输入密码");
            } else if (listener != null) {
                listener.onConfirm(password, this);
            }
        });
    }

    public interface Listener {
        void onConfirm(String password, DialogInputPassword dialog);
    }
}

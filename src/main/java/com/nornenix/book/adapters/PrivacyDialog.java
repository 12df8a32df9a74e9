/*
 * Shows a dialog that cannot be cancelled and asks the user to accept the agreement and the
 * policy. The two titles in the message are made clickable spans that open ProtocolActivity for
 * their page. The two buttons call the listener directly, so setOnItemClickListener must be called
 * before show.
 */
package com.nornenix.book.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.nornenix.book.activitys.ProtocolActivity;

/**
 * First-run consent to the user agreement and the privacy policy. Both titles in the text open
 * their page; the dialog closes only through consent or reject.
 */
public class PrivacyDialog {
    private final Context context;
    private OnItemClickListener listener;

    public PrivacyDialog(Context context) {
        this.context = context;
    }

    /**
     * Returns this so the call can be chained before show.
     */
    public PrivacyDialog setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        SpannableStringBuilder text = new SpannableStringBuilder(
                "请您阅读并同意《用户协议》和《隐私政策》，我们将按照其中的约定为您提供服务并保护您的个人信息。");
        addLink(text, "《用户协议》", ProtocolActivity.USER_AGREEMENT);
        addLink(text, "《隐私政策》", ProtocolActivity.PROTOCOL);
        // After show, the message view gets LinkMovementMethod; without it the clickable spans
        // would not react to taps.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("用户协议和隐私政策")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> listener.onConsent())
                .setNegativeButton("不同意", (d, which) -> listener.onReject())
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void addLink(SpannableStringBuilder text, String title, int type) {
        // Uses the first match, so each title must appear in the text; if it is missing, start is
        // -1 and setSpan rejects the range.
        int start = text.toString().indexOf(title);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // type selects which page ProtocolActivity opens.
                ProtocolActivity.startIntent(context, type);
            }
        }, start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface OnItemClickListener {
        void onConsent();

        void onReject();
    }
}

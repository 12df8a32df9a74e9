package com.nornenix.book.utils.pops;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nornenix.book.R;
import com.nornenix.book.utils.rxjava.ToastUtils;
import com.xxoo.net.net.util.PublicUtil;

/**
 * Share-the-app sheet: send the app's name and store link to WeChat or QQ with the share intent,
 * or copy it to the clipboard. Each choice closes it.
 */
public class ShareAppPop extends PopupWindow {
    View viewPopSaClose;
    LinearLayout llPopSaWx;
    ImageView ivPopSaWx;
    TextView tvPopSaWx;
    LinearLayout llPopSaQQ;
    ImageView ivPopSaQQ;
    TextView tvPopSaQQ;
    LinearLayout llPopSaCopy;
    ImageView ivPopSaCopy;
    TextView tvPopSaCopy;
    TextView tvPopSaCancel;

    private final Context context;
    private final String shareText;

    public ShareAppPop(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_share_app, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        shareText = PublicUtil.getAppName(context) + " market://details?id=" + context.getPackageName();
        ButterKnife.bind(this, getContentView());
        viewPopSaClose.setOnClickListener(v -> dismiss());
        tvPopSaCancel.setOnClickListener(v -> dismiss());
        llPopSaWx.setOnClickListener(v -> share("com.tencent.mm", "未安装微信"));
        llPopSaQQ.setOnClickListener(v -> share("com.tencent.mobileqq", "未安装QQ"));
        llPopSaCopy.setOnClickListener(v -> {
            dismiss();
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("share", shareText));
            ToastUtils.show("链接已复制");
        });
    }

    private void share(String packageName, String notInstalled) {
        dismiss();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.setPackage(packageName);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(notInstalled);
        }
    }
}

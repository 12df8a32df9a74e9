/*
 * Holds only view fields, with no constructor or listeners of its own; the fields stay
 * package-private and non-final so a separate binding class can fill them.
 */
package com.nornenix.book.utils.pops;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Share-the-app sheet: the views that ShareAppPop_ViewBinding fills from pop_share_app. Nothing in
 * the app opens it.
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
}

/*
 * Declares six view fields and no methods; it extends Activity, not BaseActivity, so
 * BaseActivity's layout, binding and init steps never run for it.
 */
package com.nornenix.book.activitys;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 内置浏览器：DuoDuoWebActivity_ViewBinding 从 activity_duoduo_web 绑定的六个视图。应用中没有入口打开它。
 */
public class DuoDuoWebActivity extends Activity {
    ImageView ivBsBack;
    ImageView ivBsClose;
    ImageView ivBsReLoad;
    TextView tvBsTitle;
    ProgressBar pbBsProcess;
    RelativeLayout rlBsContent;
}

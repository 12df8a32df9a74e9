/*
 * About screen whose BaseActivity hooks each do one part of the work: getLayoutId names the
 * layout, initListener links the agreement and privacy texts to ProtocolActivity, and initData
 * sets the title and fills the icon, name and version.
 */
package com.nornenix.book.activitys;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.book.R;
import com.nornenix.book.activitys.baseInfo.BaseActivity;
import com.xxoo.net.net.util.PublicUtil;

/**
 * About: app icon, name and version, and the user agreement and privacy policy pages.
 */
public class DuoDuoAboutMeActivity extends BaseActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, DuoDuoAboutMeActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_me;
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.tvAmUserAgreement).setOnClickListener(v -> ProtocolActivity.startIntent(context, ProtocolActivity.USER_AGREEMENT));
        findViewById(R.id.tvAmPrivacy).setOnClickListener(v -> ProtocolActivity.startIntent(context, ProtocolActivity.PROTOCOL));
    }

    @Override
    protected void initData() {
        // Icon, name and version come at run time from this package's own info, so they follow the
        // build without edits here.
        initMyAppTitle("关于我们");
        ((ImageView) findViewById(R.id.ivAmIcon)).setImageResource(PublicUtil.getIconDrawable(this));
        ((TextView) findViewById(R.id.tvAmAppName)).setText(PublicUtil.getAppName(this));
        ((TextView) findViewById(R.id.tvAmVersion)).setText("版本号：" + PublicUtil.getAppInfo(this).versionName);
    }
}

/*
 * Shows the downloads screen: a TabLayout bound to a ViewPager whose pages come from
 * DownloadTabFragmentPagerAdapter.
 */
package com.dravetix.audiobook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.adapter.DownloadTabFragmentPagerAdapter;
import com.dravetix.audiobook.base.BaseActivity;

/**
 * description 我的下载页面
 */
public class DownloadActivity extends BaseActivity {
    /**
     * Starts this screen from any context with a plain explicit intent.
     */
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, DownloadActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        initTitle("我的下载");
        TabLayout tabLayout = findViewById(R.id.tabyout);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new DownloadTabFragmentPagerAdapter(getSupportFragmentManager()));
        // Passing false turns off auto-refresh, so the tabs are not rebuilt if the adapter's data
        // set changes later.
        tabLayout.setupWithViewPager(viewPager,false);
    }

    @Override
    protected boolean isShowAd() {
        return true;
    }
}

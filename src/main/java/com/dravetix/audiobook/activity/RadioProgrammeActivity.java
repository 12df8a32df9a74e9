/*
 * Shows one radio station's programme as tabs. The Radio parcelable arrives as the "radio" extra
 * and its name becomes the title. A pager adapter built from that radio and the support fragment
 * manager feeds a ViewPager, whose pages the TabLayout mirrors.
 */
package com.dravetix.audiobook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.adapter.RadioLiveTabFragmentPagerAdapter;
import com.dravetix.audiobook.base.BaseActivity;

public class RadioProgrammeActivity extends BaseActivity {

    private Radio mRadio;

    public static void startMe(Activity activity, Radio radio, int requestCode) {
        Intent intent = new Intent(activity, RadioProgrammeActivity.class);
        intent.putExtra("radio", radio);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean isShowAd() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_radio_programme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must run first, because initViews reads mRadio for the title and the adapter.
        initData();
        initViews();
    }

    private void initData() {
        mRadio = getIntent().getParcelableExtra("radio");
    }

    private void initViews() {
        initTitle(mRadio.getRadioName());
        TabLayout tabLayout = findViewById(R.id.tabyout);
        ViewPager viewPager = findViewById(R.id.viewpager);
        RadioLiveTabFragmentPagerAdapter adapter = new RadioLiveTabFragmentPagerAdapter(getSupportFragmentManager(), mRadio);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so moving between nearby
        // tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        // Opens on the second page (index 1) rather than the first.
        viewPager.setCurrentItem(1);
        // false stops the tabs from being rebuilt automatically when the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, false);
    }
}

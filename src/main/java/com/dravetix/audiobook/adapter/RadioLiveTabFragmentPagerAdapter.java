/*
 * Builds a fixed three-page pager of radio programme lists, labelled yesterday, today and
 * tomorrow. The constructor creates all three fragments up front, each given the same radio and a
 * type argument equal to its page index. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the
 * visible page is moved to the resumed state.
 */
package com.dravetix.audiobook.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.dravetix.audiobook.fragment.RadioProgrammeListFragment;

import java.util.ArrayList;
import java.util.List;

public class RadioLiveTabFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<String> titleList = new ArrayList<>(3);
    private List<Fragment> fragmentList;

    public RadioLiveTabFragmentPagerAdapter(FragmentManager fm, Radio radio) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        titleList.add("昨天");
        titleList.add("今天");
        titleList.add("明天");
        fragmentList = new ArrayList<>(3);
        for (int i = 0; i < titleList.size(); i++) {
            RadioProgrammeListFragment fragment = new RadioProgrammeListFragment();
            Bundle args = new Bundle();
            args.putParcelable("radio", radio);
            // The index doubles as the day: 0 for yesterday, 1 for today, 2 for tomorrow, in the
            // same order as titleList.
            args.putInt("type", i);
            fragment.setArguments(args);
            fragmentList.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}

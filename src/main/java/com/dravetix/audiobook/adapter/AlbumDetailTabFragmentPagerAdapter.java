/*
 * Serves a caller-supplied list of fragments as pager pages and titles each page from a parallel
 * list of strings at the same index. Both lists are held by reference. The page count comes only
 * from the fragment list, so the title list needs at least as many entries.
 */
package com.dravetix.audiobook.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class AlbumDetailTabFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<String> tabList;
    private List<Fragment> fragmentList;

    public AlbumDetailTabFragmentPagerAdapter(FragmentManager fm, List<String> tabList, List<Fragment> fragmentList) {
        // With this behavior only the visible page is resumed, and neighbouring pages stay
        // started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabList = tabList;
        this.fragmentList = fragmentList;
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
        return tabList.get(position);
    }
}

/*
 * Provides a fixed two-page pager: the downloaded-albums page first, then the in-progress download
 * list. Each page is titled from the entry at the same index in tabList. Both fragments are
 * created once in the constructor, and the two lists must keep the same order.
 */
package com.dravetix.audiobook.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dravetix.audiobook.fragment.DownloadListFragment;
import com.dravetix.audiobook.fragment.DownloadedAlbumFragment;

import java.util.ArrayList;
import java.util.List;

public class DownloadTabFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<String> tabList;
    private List<Fragment> fragmentList;

    public DownloadTabFragmentPagerAdapter(FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The titles are indexed in parallel with fragmentList below, so reordering one list
        // requires reordering the other.
        tabList = new ArrayList<>(2);
        tabList.add("已下载");
        tabList.add("正在下载");
        fragmentList = new ArrayList<>(2);
        DownloadedAlbumFragment downloadedFragment = new DownloadedAlbumFragment();
        DownloadListFragment downloadListFragment = new DownloadListFragment();
        fragmentList.add(downloadedFragment);
        fragmentList.add(downloadListFragment);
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

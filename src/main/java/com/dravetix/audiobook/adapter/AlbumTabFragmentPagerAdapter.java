/*
 * Creates one AlbumListFragment page per tag, passing the tag name and the category id in that
 * fragment's arguments, and titles each page with its tag name. All fragments are built once in
 * the constructor. With a null or empty tag list, fragmentList stays null and getCount returns
 * zero.
 */
package com.dravetix.audiobook.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.dravetix.audiobook.fragment.AlbumListFragment;

import java.util.ArrayList;
import java.util.List;

public class AlbumTabFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Tag> tagList;
    private long categoryId;
    private List<Fragment> fragmentList;

    public AlbumTabFragmentPagerAdapter(FragmentManager fm, long categoryId, List<Tag> tagList) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tagList = tagList;
        this.categoryId = categoryId;
        if (tagList != null && !tagList.isEmpty()) {
            fragmentList = new ArrayList<>(this.tagList.size());
            for (int i = 0; i < this.tagList.size(); i++) {
                Tag tag = this.tagList.get(i);
                // Each fragment gets its own Bundle, so pages differ only in the tag name while
                // sharing the category id.
                Bundle bundle = new Bundle();
                bundle.putString("tagName", tag.getTagName());
                bundle.putLong("categoryId", categoryId);
                Fragment fragment = new AlbumListFragment();
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }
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
        // Titles line up with pages because the fragments were added in tagList order by the
        // constructor loop.
        return tagList.get(position).getTagName();
    }
}

/*
 * Hosts the text-book and audio-book search fragments in one container and shows one at a time.
 * getIntent builds the launch intent with a TYPE extra. initData first picks up any fragments the
 * FragmentManager already holds under their class-name tags, then reads the extra as the starting
 * index. setCurrentIndex hides both fragments, then either adds the chosen one the first time or
 * shows it again, so a fragment is added once and afterwards only shown or hidden.
 */
package com.nornenix.book.activitys;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nornenix.book.R;
import com.nornenix.book.activitys.baseInfo.BaseActivity;
import com.nornenix.book.fragments.SearchAudioBookFragment;
import com.nornenix.book.fragments.SearchTextBookFragment;

public class SearchMergeActivity extends BaseActivity {
    private static final String EXTRA_TYPE = "TYPE";
    private SearchTextBookFragment searchTextBookFragment;
    private SearchAudioBookFragment searchAudioBookFragment;
    private FragmentManager fragmentManager;

    /**
     * Index 0 opens text search and 1 opens audio search. A missing extra falls back to 0 in
     * initData.
     */
    public static Intent getIntent(Context context, int type) {
        Intent intent = new Intent(context, SearchMergeActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initData() {
        fragmentManager = getSupportFragmentManager();
        // After a recreation the manager holds the fragments again: they are taken up rather than
        // added a second time.
        searchTextBookFragment = (SearchTextBookFragment) fragmentManager.findFragmentByTag(SearchTextBookFragment.class.getSimpleName());
        searchAudioBookFragment = (SearchAudioBookFragment) fragmentManager.findFragmentByTag(SearchAudioBookFragment.class.getSimpleName());
        setCurrentIndex(getIntent().getIntExtra(EXTRA_TYPE, 0));
    }

    @Override
    protected void initListener() {

    }

    /**
     * Any index other than 0 or 1 still hides both fragments and commits, leaving the container
     * blank. The tag passed to add must equal the one initData searches for, or a recreated screen
     * would add a second copy.
     */
    public void setCurrentIndex(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        switch (index) {
            case 0:
                if (searchTextBookFragment == null) {
                    searchTextBookFragment = SearchTextBookFragment.getFragment();
                    fragmentTransaction.add(R.id.frameContent, searchTextBookFragment, SearchTextBookFragment.class.getSimpleName());
                } else {
                    fragmentTransaction.show(searchTextBookFragment);
                }
                break;
            case 1:
                if (searchAudioBookFragment == null) {
                    searchAudioBookFragment = SearchAudioBookFragment.getFragment();
                    fragmentTransaction.add(R.id.frameContent, searchAudioBookFragment, SearchAudioBookFragment.class.getSimpleName());
                } else {
                    fragmentTransaction.show(searchAudioBookFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost that such a change may not be restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hides only fragments that exist, because a fragment not yet created has nothing to hide.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (searchTextBookFragment != null) {
            fragmentTransaction.hide(searchTextBookFragment);
        }
        if (searchAudioBookFragment != null) {
            fragmentTransaction.hide(searchAudioBookFragment);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the references so this activity stops pointing at the fragments. The
        // FragmentManager still holds them.
        if (searchTextBookFragment != null) {
            searchTextBookFragment = null;
        }
        if (searchAudioBookFragment != null) {
            searchAudioBookFragment = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_merge;
    }

    /**
     * Answers BaseActivity's ad hook with true for this screen.
     */
    @Override
    protected boolean isShowAd() {
        return true;
    }
}

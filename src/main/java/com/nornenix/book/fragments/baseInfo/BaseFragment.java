/*
 * Template for the app's fragments: subclasses supply the layout and four init hooks, and every
 * hook may use viewContent and context because both are set before the first hook runs.
 */
package com.nornenix.book.fragments.baseInfo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base fragment: inflates getLayoutId into viewContent, then runs initExtra, initLayout,
 * initListener and initData in that order.
 */
public abstract class BaseFragment extends Fragment {
    protected View viewContent;
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before inflation so every hook can build adapters and views with it.
        context = getActivity();
        viewContent = inflater.inflate(getLayoutId(), container, false);
        initExtra();
        initLayout();
        initListener();
        initData();
        // The view is returned only after initData, so data requests start during creation, before
        // the view is attached.
        return viewContent;
    }

    protected abstract int getLayoutId();

    protected abstract void initLayout();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void initExtra();
}

/*
 * Common base for fragments that keeps the attached context and activity for subclasses. It
 * registers with the default EventBus in onCreate only when a subclass returns true from
 * isUseEventBus, and unregisters in onDestroy.
 */
package com.dravetix.audiobook.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Base page. Subclasses inflate their own view; mActivity and context are set once attached, and
 * isUseEventBus opts in to EventBus, which is off by default.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus refuses to register the same subscriber twice, so the check comes before
        // register.
        if (isUseEventBus() && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    protected boolean isUseEventBus() {
        return false;
    }

    @Override
    public void onDestroy() {
        // This check does not depend on isUseEventBus, so a subclass that registered itself
        // elsewhere is removed here too.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

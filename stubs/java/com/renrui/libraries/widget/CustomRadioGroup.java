/*
 * Replacement for the unserved com.renrui.libraries library (stubs/): a LinearLayout radio group
 * whose RadioButtons may sit inside other layouts. Checking one button, by tap or from code,
 * unchecks the others and reports the checked id.
 */
package com.renrui.libraries.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Buttons are collected only as subtrees pass through addView, so a RadioButton added later inside
 * an already attached child layout is not tracked. The updating flag ignores the check events
 * raised while the loop unchecks the other buttons. The listener fires only when a button becomes
 * checked, and it passes that button's view id.
 */
public class CustomRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomRadioGroup group, int checkedId);
    }

    private final List<RadioButton> buttons = new ArrayList<>();
    private OnCheckedChangeListener onCheckedChangeListener;
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener buttonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (!isChecked || updating) {
                return;
            }
            updating = true;
            for (RadioButton other : buttons) {
                if (other != button) {
                    other.setChecked(false);
                }
            }
            updating = false;
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(CustomRadioGroup.this, button.getId());
            }
        }
    };

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        collect(child);
    }

    /** Registers every RadioButton in the added subtree. */
    private void collect(View view) {
        if (view instanceof RadioButton) {
            buttons.add((RadioButton) view);
            ((RadioButton) view).setOnCheckedChangeListener(buttonListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i));
            }
        }
    }
}

/*
 * Builds a title bar in code from two TextViews inside a RelativeLayout: a back label at the left
 * edge, vertically centred, and a title centred in the whole bar. Callers set the title text,
 * toggle each view's visibility and attach a click listener, which receives the back view.
 */
package com.nornenix.book.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: a back button on the left and the title in the middle.
 */
public class MyAppTitle extends RelativeLayout {
    private final TextView tvBack;
    private final TextView tvTitle;

    public MyAppTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp converted to pixels and truncated: density 1.5 gives 18, density 3.0 gives 36.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tvBack = new TextView(context);
        tvBack.setText("返回");
        tvBack.setGravity(Gravity.CENTER_VERTICAL);
        tvBack.setPadding(padding, padding, padding, padding);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.addRule(CENTER_VERTICAL);
        addView(tvBack, backParams);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, not placed beside the back label, so the title stays mid-bar
        // whatever the label's width.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(tvTitle, titleParams);
    }

    /**
     * The bar has no right-side items, so the last two flags change nothing.
     */
    public void initViewsVisible(boolean isLeftButtonVisible, boolean isTitleVisible,
                                 boolean isRightButtonVisible, boolean isRightTitleVisible) {
        // GONE rather than INVISIBLE, so a hidden view takes no space.
        tvBack.setVisibility(isLeftButtonVisible ? View.VISIBLE : View.GONE);
        tvTitle.setVisibility(isTitleVisible ? View.VISIBLE : View.GONE);
    }

    public void setAppTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnLeftButtonClickListener(OnLeftButtonClickListener listener) {
        // The method reference reads listener straight away, so passing null throws
        // NullPointerException here.
        tvBack.setOnClickListener(listener::onLeftButtonClick);
    }

    public interface OnLeftButtonClickListener {
        void onLeftButtonClick(View v);
    }
}

/*
 * Text view that always reports itself as focused, so a marquee-scrolling line keeps moving even
 * when another view holds the real focus.
 */
package com.dravetix.audiobook.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
    /**
     * Each constructor only forwards to the matching superclass constructor, so code and XML
     * inflation both work.
     */
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true; //滚动需要获取焦点，这里返回true,使滚动一直继续
    }
}

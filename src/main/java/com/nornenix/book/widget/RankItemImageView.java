/*
 * Shows up to three cover images in a horizontal row of equal-width ImageViews, and rebuilds the
 * row on every setData call.
 */
package com.nornenix.book.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornenix.book.R;
import com.nornenix.book.utils.images.UtilityImage;

import java.util.List;

/**
 * The covers of a rank side by side, at most three.
 */
public class RankItemImageView extends LinearLayout {

    public RankItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(List<String> coverImgs) {
        // Old covers are dropped first, so repeated calls replace the row, and a null list leaves
        // it empty.
        removeAllViews();
        if (coverImgs == null) {
            return;
        }
        for (int i = 0; i < coverImgs.size() && i < 3; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width 0 with weight 1 splits the row evenly: two covers get half each.
            addView(imageView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            UtilityImage.setImage(imageView, coverImgs.get(i), R.mipmap.ic_book_list_default);
        }
    }
}

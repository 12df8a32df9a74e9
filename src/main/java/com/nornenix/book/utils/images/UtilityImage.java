/*
 * Glide helper that loads an image URL into a view, with one resource used as the placeholder, the
 * error image and the fallback.
 */
package com.nornenix.book.utils.images;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class UtilityImage {

    /**
     * Loads url into imageView; the placeholder shows while loading and for an empty or broken url.
     */
    public static void setImage(ImageView imageView, String url, int placeholderResId) {
        RequestOptions options = new RequestOptions().placeholder(placeholderResId)
                .error(placeholderResId).fallback(placeholderResId);
        // Glide.with on the view's context ties the request to that host's lifecycle, and into()
        // cancels any earlier load for the same view, which keeps recycled list rows from showing
        // stale covers.
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }
}

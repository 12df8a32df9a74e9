/* Stand-in for the unserved CanEffect library (stubs/): the shadow builder; create() leaves the view as it is. */
package com.canyinghao.caneffect;

import android.view.View;

/**
 * Each builder setter ignores its argument, on does not keep the view, and create returns an empty
 * object.
 */
public class CanShadowDrawable {

    public static class Builder {

        public static Builder on(View view) {
            return new Builder();
        }

        public Builder radius(float radius) {
            return this;
        }

        public Builder shadowColor(int color) {
            return this;
        }

        public Builder shadowRange(float range) {
            return this;
        }

        public Builder offsetTop(float offset) {
            return this;
        }

        public Builder offsetBottom(float offset) {
            return this;
        }

        public Builder offsetLeft(float offset) {
            return this;
        }

        public Builder offsetRight(float offset) {
            return this;
        }

        public CanShadowDrawable create() {
            return new CanShadowDrawable();
        }
    }
}

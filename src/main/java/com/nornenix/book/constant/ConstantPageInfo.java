/*
 * Shared, mutable static defaults for the reading page: text sizes, a light-type code and a text
 * colour resource id.
 */
package com.nornenix.book.constant;

import com.nornenix.book.R;

public class ConstantPageInfo {
    public static float processTextSize = 13;
    public static float tipTextSize = 13;
    public static float timeTextSize = 13;
    public static float textSize = 18;
	public static int lightType = ConstantSetting.LIGHTTYPE_1;
	public static int textColor = R.color.black;

}

/*
 * Reader display settings whose defaults come from page constants; the page animation defaults to
 * simulation and the brightness value starts at zero.
 */
package com.nornenix.book.model.standard;

import com.nornenix.book.constant.ConstantPageInfo;
import com.nornenix.book.utils.UtilityMeasure;
import com.nornenix.book.widget.page.PageMode;

public class ReadSettingInfo {
    public int lightType = ConstantPageInfo.lightType;
    public int lightValue;

    public float frontSize = ConstantPageInfo.textSize;
    public int frontColor = ConstantPageInfo.textColor;
    /**
     * Computed once at construction from the initial frontSize, so later changes to frontSize
     * leave this value stale unless it is recomputed.
     */
    public int lineSpacingExtra = UtilityMeasure.getLineSpacingExtra(frontSize);

    public PageMode pageAnimType = PageMode.SIMULATION;
}

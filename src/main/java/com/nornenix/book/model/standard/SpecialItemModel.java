/*
 * Data model for one topic: its specialId, which UtilityBookApi.getSpecialBooks takes, plus its
 * title and desc.
 */
package com.nornenix.book.model.standard;

import com.renrui.libraries.model.baseObject.BaseDataProvider;

/**
 * 专题
 */
public class SpecialItemModel extends BaseDataProvider {
    public int specialId;
    ///专题名称
    public String title;
    ///简介
    public String desc;
}

/*
 * One category with its id and name, plus a single cover and, separately, a list of covers.
 */
package com.nornenix.book.model.standard;

import com.renrui.libraries.model.baseObject.BaseDataProvider;

import java.util.List;

public class CategoryMenuItem extends BaseDataProvider {

    public String coverImg;
    public int categoryId;
    public String categoryName;

    //首页分类 封面url
    public List<String> coverImgs;

}

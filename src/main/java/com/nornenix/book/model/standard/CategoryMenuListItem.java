/*
 * Wraps a list of categories, created empty at construction so it is never null by default.
 */
package com.nornenix.book.model.standard;

import com.renrui.libraries.model.baseObject.BaseDataProvider;

import java.util.ArrayList;

public class CategoryMenuListItem extends BaseDataProvider {

    public ArrayList<CategoryMenuItem> list = new ArrayList<>();
}

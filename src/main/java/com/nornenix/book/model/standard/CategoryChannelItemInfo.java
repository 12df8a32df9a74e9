/*
 * A channel's id and name with its category menu items; that list is created empty at
 * construction.
 */
package com.nornenix.book.model.standard;

import com.renrui.libraries.model.baseObject.BaseDataProvider;

import java.util.ArrayList;

public class CategoryChannelItemInfo extends BaseDataProvider {

    public int channelId;
    public String channelName;
    public ArrayList<CategoryMenuItem> categories = new ArrayList<>();
}

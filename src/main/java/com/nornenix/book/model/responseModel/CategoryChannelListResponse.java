/*
 * Response listing channels, each holding its own categories; the channel list is created empty at
 * construction.
 */
package com.nornenix.book.model.responseModel;

import com.nornenix.book.model.standard.CategoryChannelItemInfo;
import com.renrui.libraries.model.baseObject.BaseResponseModel;

import java.util.ArrayList;

public class CategoryChannelListResponse extends BaseResponseModel {

    public ArrayList<CategoryChannelItemInfo> channels = new ArrayList<>();
}

/*
 * Response holding a list of special item models, created empty at construction so it can be
 * iterated before anything fills it.
 */
package com.nornenix.book.model.responseModel;

import com.nornenix.book.model.standard.SpecialItemModel;
import com.renrui.libraries.model.baseObject.BaseResponseModel;

import java.util.ArrayList;
import java.util.List;

public class IndexSpecialListResponse extends BaseResponseModel {

    public List<SpecialItemModel> specialList = new ArrayList<>();
}

/*
 * Paged response of book entries with total, page size and page number; the list is created empty
 * at construction, while the counts start at zero.
 */
package com.nornenix.book.model.responseModel;

import com.nornenix.book.model.standard.FindItemBookItemModel;
import com.renrui.libraries.model.baseObject.BaseResponseModel;

import java.util.ArrayList;
import java.util.List;

public class FindIndexInfoResponse extends BaseResponseModel {

    public List<FindItemBookItemModel> list = new ArrayList<>();

    public int total;

    public int pageSize;
    public int pageNum;
}

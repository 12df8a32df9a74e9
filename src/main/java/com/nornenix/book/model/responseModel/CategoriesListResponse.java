/*
 * Paged response carrying a list of book entries with page number, page size and total count, on
 * top of the shared base response.
 */
package com.nornenix.book.model.responseModel;

import com.nornenix.book.model.standard.CategoriesListItem;
import com.renrui.libraries.model.baseObject.BaseResponseModel;

import java.util.List;

public class CategoriesListResponse extends BaseResponseModel {

    public int page;
    public int page_size;
    public int total;
    public List<CategoriesListItem> list;
}

/*
 * Response carrying downloaded chapters, each with id, name and text content; the list is null
 * until set.
 */
package com.nornenix.book.model.responseModel;

import com.nornenix.book.model.standard.DownloadBookContentItemInfo;
import com.renrui.libraries.model.baseObject.BaseResponseModel;

import java.util.List;

public class DownloadListResponse extends BaseResponseModel {

    public List<DownloadBookContentItemInfo> list;
}

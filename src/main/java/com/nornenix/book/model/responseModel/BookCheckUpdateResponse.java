/*
 * Holds the list of book and chapter id pairs returned by an update check.
 */
package com.nornenix.book.model.responseModel;

import com.nornenix.book.model.standard.CheckUpdateItemInfo;

import java.util.List;

public class BookCheckUpdateResponse {

    public List<CheckUpdateItemInfo> updateList;
}

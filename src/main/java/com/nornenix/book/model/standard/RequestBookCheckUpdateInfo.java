/*
 * Request body listing the book and chapter id pairs to check for updates.
 */
package com.nornenix.book.model.standard;

import java.util.List;

public class RequestBookCheckUpdateInfo {

    public List<CheckUpdateItemInfo> books;
}

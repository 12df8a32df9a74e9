/*
 * Wraps a list of chapter menu entries; the list is null until set.
 */
package com.nornenix.book.model.standard;

import java.util.List;

public class BookMenuListInfo {

    public List<BookMenuItemInfo> list;
}

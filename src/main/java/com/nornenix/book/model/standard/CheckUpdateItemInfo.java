/*
 * One book id and chapter id pair, used both in update check requests and in their responses.
 */
package com.nornenix.book.model.standard;

public class CheckUpdateItemInfo {

    public int  bookId;
    public long chapterId;
}

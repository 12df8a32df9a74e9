/*
 * Pairs one book id with a list of chapter ids; the list is null until set.
 */
package com.nornenix.book.model.standard;

import java.util.ArrayList;

public class ChapterUpdateForceInfo {

    public int bookId;
    public ArrayList<Long> chapterIdList;
}

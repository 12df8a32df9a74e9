/*
 * Request naming one book and the chapter ids to download; the list starts empty.
 */
package com.nornenix.book.model.standard;

import java.util.ArrayList;
import java.util.List;

public class DownloadChapterRequestInfo {

    public int bookId;
    public List<Long> chapterIdList = new ArrayList<>();
}

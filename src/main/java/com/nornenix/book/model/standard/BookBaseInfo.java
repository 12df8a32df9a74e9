/*
 * Core book identity and display data as a data provider: numeric id, outside id and source,
 * author, cover, title and chapter status.
 */
package com.nornenix.book.model.standard;

import com.renrui.libraries.model.baseObject.BaseDataProvider;

public class BookBaseInfo extends BaseDataProvider {

    ///bookId
    public int   bookId;
    public String outBookId;

    ///作者
    public String author;

    public String bookSource;

    ///封面
    public String coverImg;

    ///书名
    public String title;

    public String chapterStatus;
}

/*
 * Book entry used by the category list response, the hot search config and preview
 * recommendations. It carries the id, outside id and source, author, category, cover, description,
 * title, word text, read link and chapter status.
 */
package com.nornenix.book.model.standard;

import com.renrui.libraries.model.baseObject.BaseDataProvider;

public class CategoriesListItem extends BaseDataProvider {

    ///bookId
    public int   bookId;
    public String outBookId;
    public String bookSource;

    ///作者
    public String author;

    ///类型
    public String categoryName;

    ///封面
    public String coverImg;

    ///简介
    public String desc;

    ///标题
    public String title;

    ///字数
    public String word;

    public String readUrl;

    public String chapterStatus;
}

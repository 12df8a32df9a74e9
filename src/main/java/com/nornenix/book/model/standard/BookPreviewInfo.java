/*
 * Book detail for a preview screen: identity, cover, description, category, word text, chapter
 * count, latest update and recommended books, which reuse the category list item type.
 */
package com.nornenix.book.model.standard;

import java.util.List;

public class BookPreviewInfo {

    public int bookId;

    ///封面
    public String coverImg;

    ///书名
    public String title;

    public String desc;
    ///作者
    public String author;
    ///类型
    public String categoryName;

    ///字数
    public String word;

    ///章节数
    public int chapterNum;

    ///更新
    public BPreviewUpdateInfo update;

    ///推荐
    public List<CategoriesListItem> recommend;
}

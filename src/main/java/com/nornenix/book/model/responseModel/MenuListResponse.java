/*
 * Response describing one book's id, title, cover, description, word text and author, together
 * with its chapter list, each chapter being an id and a name.
 */
package com.nornenix.book.model.responseModel;

import com.nornenix.book.model.standard.BookMenuItemInfo;
import com.renrui.libraries.model.baseObject.BaseResponseModel;

import java.util.List;

public class MenuListResponse extends BaseResponseModel {

    public int id;
    public String title;
    public String coverImg;
    public String desc;
    public String word;
    public String author;
    public List<BookMenuItemInfo> chapters;
}

/*
 * One chapter entry in a book's menu, made of a long id and a name.
 */
package com.nornenix.book.model.standard;

public class BookMenuItemInfo {

    public long id;
    public String name;
}

/*
 * One downloaded chapter: its id, its name and its full text content.
 */
package com.nornenix.book.model.standard;

public class DownloadBookContentItemInfo {

    public long id;
    public String name;
    public String content;
}

/*
 * Room table row recording where a book was last read: chapter and page position, lastReadTime and
 * whether it is on the shelf, plus the same identity and display fields as the shelf row.
 */
package com.nornenix.book.database.tb;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(indices = {@Index({"id", "bookId", "outBookId"})})
public class TbReadHistory {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int bookId;
    public String title;
    /**
     * 听书时为当前声音id
     */
    public long chapterId;
    public int page;
    public String coverImg;
    public String author;
    public boolean addBookShelf;
    public long lastReadTime;
    public String bookSource;
    public String outBookId;
    public long trackCount;
    public String trackName;
    public String coverUrlMiddle;
    public String coverUrlSmall;
    public String readUrl;
}

/*
 * Room table row for one book on the shelf, carrying both the app's own bookId and the outBookId
 * used by other sources, plus display, audio-track and update fields.
 */
package com.nornenix.book.database.tb;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(indices = {@Index({"id", "bookId", "outBookId"})})
public class TbBookShelf {
    // Room treats an id of 0 as unset and assigns a new key on insert, so new rows leave it at 0.
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int bookId;
    public String title;
    public String coverImg;
    public String author;
    public boolean hasUpdate;
    public long addTime;
    public String bookSource;
    public String outBookId;
    public boolean addByBaidu;
    public long trackCount;
    public long trackId;
    public String trackName;
    public String coverUrlMiddle;
    public String coverUrlSmall;
    public String readUrl;
}

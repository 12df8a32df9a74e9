package com.nornenix.book.database.tb;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(indices = {@Index({"id", "bookId", "chapterId"})})
public class TbBookChapter {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int bookId;
    public long chapterId;
    public String chapterName;
    public String content;
}

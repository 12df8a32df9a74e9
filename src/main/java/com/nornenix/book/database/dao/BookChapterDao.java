/*
 * Declares an empty Room DAO; AppDatabase.ChapterDao returns it.
 */
package com.nornenix.book.database.dao;

import androidx.room.Dao;

@Dao
public abstract class BookChapterDao {
}

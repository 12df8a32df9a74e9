package com.nornenix.book.database.dao;

import androidx.room.RoomDatabase;

/**
 * Keeps the RoomDatabase passed in; it defines no queries, as BookChapterDao declares none.
 */
public final class BookChapterDao_Impl extends BookChapterDao {
    private final RoomDatabase __db;

    public BookChapterDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}

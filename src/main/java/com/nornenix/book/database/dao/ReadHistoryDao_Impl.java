/*
 * Stores and reads reading-history rows, mapped to TbReadHistory, in the `TbReadHistory` SQLite
 * table through the Room library. The constructor builds one adapter or shared statement for each
 * kind of write. Each write method runs inside a transaction that is begun, marked successful only
 * after the work finishes, and ended in `finally`, so an exception rolls the work back. The read
 * methods bind parameters to a pooled RoomSQLiteQuery, copy each cursor row into a new
 * TbReadHistory by column name, and then close the cursor and release the query in `finally`.
 */
package com.nornenix.book.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.nornenix.book.database.tb.TbReadHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only final references that the constructor sets once. Every SQL string is fixed, and
 * callers supply values only through bound parameters.
 */
public final class ReadHistoryDao_Impl extends ReadHistoryDao {
    private final RoomDatabase db;
    /**
     * Writes whole entities with the INSERT built below. Its bind order must match that
     * statement's column list exactly.
     */
    private final EntityInsertionAdapter __insertionAdapterOfTbReadHistory;
    /**
     * Deletes entities by their `id` alone. All other fields of the passed objects are ignored.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTbReadHistory;
    /**
     * Rewrites every column of a row that is matched by `id`. It shares the column order of the
     * insertion adapter, plus one extra trailing key parameter.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfTbReadHistory;
    /**
     * Each shared statement is taken with acquire() before its transaction starts and handed back
     * with release() after the transaction ends, so the next call can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByBookId;
    private final SharedSQLiteStatement __preparedStmtOfResetAddBookShelfStat;
    private final SharedSQLiteStatement __preparedStmtOfResetElseAddBookShelfStat;

    /**
     * Builds the adapters and statements against the given database. Nothing is written until one
     * of the public methods runs.
     */
    public ReadHistoryDao_Impl(RoomDatabase _db) {
        this.db = _db;
        this.__insertionAdapterOfTbReadHistory = new EntityInsertionAdapter<TbReadHistory>(_db) {
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, while any other id is stored as given.
                // For example, an entity with id 0 is inserted with a NULL id, and an entity with
                // id 7 is inserted with id 7. OR ABORT makes a constraint conflict throw, which
                // rolls back the surrounding transaction.
                return "INSERT OR ABORT INTO `TbReadHistory`(`id`,`bookId`,`title`,`chapterId`,`page`,`coverImg`,`author`,`addBookShelf`,`lastReadTime`,`bookSource`,`outBookId`,`trackCount`,`trackName`,`coverUrlMiddle`,`coverUrlSmall`,`readUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills placeholders 1 to 16 in column order. Nullable text fields become SQL NULL
            // instead of failing on bindString, and numeric fields are bound directly.
            public void bind(SupportSQLiteStatement stmt, TbReadHistory value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.bookId);
                if (value.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.title);
                }
                stmt.bindLong(4, value.chapterId);
                stmt.bindLong(5, value.page);
                if (value.coverImg == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.coverImg);
                }
                if (value.author == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.author);
                }
                // Booleans are stored as 1 or 0. The readers below turn any nonzero value back
                // into true.
                stmt.bindLong(8, value.addBookShelf ? 1 : 0);
                stmt.bindLong(9, value.lastReadTime);
                if (value.bookSource == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.bookSource);
                }
                if (value.outBookId == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.outBookId);
                }
                stmt.bindLong(12, value.trackCount);
                if (value.trackName == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.trackName);
                }
                if (value.coverUrlMiddle == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.coverUrlMiddle);
                }
                if (value.coverUrlSmall == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.coverUrlSmall);
                }
                if (value.readUrl == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.readUrl);
                }
            }
        };
        this.__deletionAdapterOfTbReadHistory = new EntityDeletionOrUpdateAdapter<TbReadHistory>(_db) {
            public String createQuery() {
                // Only the key is needed here, so an entity whose id has no row deletes nothing
                // and raises no error.
                return "DELETE FROM `TbReadHistory` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, TbReadHistory value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfTbReadHistory = new EntityDeletionOrUpdateAdapter<TbReadHistory>(_db) {
            public String createQuery() {
                // `id` is both set and used in the WHERE clause. Because both slots receive the
                // same value, the row keeps its key while every other column is overwritten.
                return "UPDATE OR ABORT `TbReadHistory` SET `id` = ?,`bookId` = ?,`title` = ?,`chapterId` = ?,`page` = ?,`coverImg` = ?,`author` = ?,`addBookShelf` = ?,`lastReadTime` = ?,`bookSource` = ?,`outBookId` = ?,`trackCount` = ?,`trackName` = ?,`coverUrlMiddle` = ?,`coverUrlSmall` = ?,`readUrl` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement stmt, TbReadHistory value) {
                // Placeholders 1 to 16 follow the same order as in the insert binder. Placeholder
                // 17 feeds the WHERE clause.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.bookId);
                if (value.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.title);
                }
                stmt.bindLong(4, value.chapterId);
                stmt.bindLong(5, value.page);
                if (value.coverImg == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.coverImg);
                }
                if (value.author == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.author);
                }
                stmt.bindLong(8, value.addBookShelf ? 1 : 0);
                stmt.bindLong(9, value.lastReadTime);
                if (value.bookSource == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.bookSource);
                }
                if (value.outBookId == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.outBookId);
                }
                stmt.bindLong(12, value.trackCount);
                if (value.trackName == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.trackName);
                }
                if (value.coverUrlMiddle == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.coverUrlMiddle);
                }
                if (value.coverUrlSmall == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.coverUrlSmall);
                }
                if (value.readUrl == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.readUrl);
                }
                // This is the same id that was bound at slot 1. If no row has it, the update
                // changes nothing.
                stmt.bindLong(17, value.id);
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(_db) {
            public String createQuery() {
                // Removes every row in the table at once, with no parameters.
                return "delete from TbReadHistory";
            }
        };
        this.__preparedStmtOfDeleteByBookId = new SharedSQLiteStatement(_db) {
            public String createQuery() {
                // Can remove several rows, because nothing here limits a bookId to one row.
                return "delete from TbReadHistory where bookId = ?";
            }
        };
        this.__preparedStmtOfResetAddBookShelfStat = new SharedSQLiteStatement(_db) {
            public String createQuery() {
                // Parameter 1 is the new flag as 1 or 0, and parameter 2 selects rows by bookId.
                return "update TbReadHistory set addBookShelf = ? where bookId = ?";
            }
        };
        this.__preparedStmtOfResetElseAddBookShelfStat = new SharedSQLiteStatement(_db) {
            public String createQuery() {
                // Same as the bookId update, but matches on the text column `outBookId`.
                return "update TbReadHistory set addBookShelf = ? where outBookId = ?";
            }
        };
    }

    /**
     * All given entities are inserted in one transaction, so if any insert throws, none of them
     * are kept. Passing no entities opens and ends an empty transaction.
     */
    public void insert(TbReadHistory... readHistorys) {
        this.db.beginTransaction();
        try {
            this.__insertionAdapterOfTbReadHistory.insert(readHistorys);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * handleMultiple runs the DELETE once for each entity inside this single transaction. A
     * failure partway through therefore undoes the earlier deletes as well.
     */
    public void delete(TbReadHistory... readHistorys) {
        this.db.beginTransaction();
        try {
            this.__deletionAdapterOfTbReadHistory.handleMultiple(readHistorys);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Updates each entity by its id in one transaction, and any failure undoes them all. Entities
     * whose id is not in the table are skipped silently.
     */
    public void update(TbReadHistory... readHistorys) {
        this.db.beginTransaction();
        try {
            this.__updateAdapterOfTbReadHistory.handleMultiple(readHistorys);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * The statement is acquired before the transaction and released only after it ends, even when
     * executeUpdateDelete throws. This keeps the shared statement available for later calls.
     */
    public void clear() {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
        this.db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.__preparedStmtOfClear.release(_stmt);
        }
    }

    /**
     * Binding happens inside the try block, so a failure while binding still ends the transaction
     * and releases the statement.
     */
    public void deleteByBookId(int bookId) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByBookId.acquire();
        this.db.beginTransaction();
        try {
            _stmt.bindLong(1, bookId);
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.__preparedStmtOfDeleteByBookId.release(_stmt);
        }
    }

    /**
     * Changes only the shelf flag on every row with this bookId. For example, bookId 12 with
     * addShelf false sets addBookShelf to 0 on all rows whose bookId is 12, and leaves other rows
     * untouched.
     */
    public void resetAddBookShelfStat(int bookId, boolean addShelf) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfResetAddBookShelfStat.acquire();
        this.db.beginTransaction();
        try {
            _stmt.bindLong(1, addShelf ? 1 : 0);
            _stmt.bindLong(2, bookId);
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.__preparedStmtOfResetAddBookShelfStat.release(_stmt);
        }
    }

    /**
     * Sets the shelf flag on every row whose outBookId equals the argument.
     */
    public void resetElseAddBookShelfStat(String outBookId, boolean addShelf) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfResetElseAddBookShelfStat.acquire();
        this.db.beginTransaction();
        try {
            _stmt.bindLong(1, addShelf ? 1 : 0);
            // A null outBookId is bound as SQL NULL. Because `outBookId = NULL` is never true in
            // SQL, that call updates no rows, even rows whose outBookId is NULL.
            if (outBookId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, outBookId);
            }
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.__preparedStmtOfResetElseAddBookShelfStat.release(_stmt);
        }
    }

    /**
     * Returns the first row whose bookId matches, or null if there is none. The query has no ORDER
     * BY, so when several rows share a bookId, which one comes back is not fixed.
     */
    public TbReadHistory getEntity(int bookId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from TbReadHistory where bookId = ?", 1);
        _statement.bindLong(1, bookId);
        Cursor _cursor = this.db.query(_statement);
        try {
            // Indexes are looked up by name once, before reading any rows. getColumnIndexOrThrow
            // throws IllegalArgumentException if a column is missing from the result.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapterId");
            int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
            int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
            int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            int _cursorIndexOfAddBookShelf = _cursor.getColumnIndexOrThrow("addBookShelf");
            int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("lastReadTime");
            int _cursorIndexOfBookSource = _cursor.getColumnIndexOrThrow("bookSource");
            int _cursorIndexOfOutBookId = _cursor.getColumnIndexOrThrow("outBookId");
            int _cursorIndexOfTrackCount = _cursor.getColumnIndexOrThrow("trackCount");
            int _cursorIndexOfTrackName = _cursor.getColumnIndexOrThrow("trackName");
            int _cursorIndexOfCoverUrlMiddle = _cursor.getColumnIndexOrThrow("coverUrlMiddle");
            int _cursorIndexOfCoverUrlSmall = _cursor.getColumnIndexOrThrow("coverUrlSmall");
            int _cursorIndexOfReadUrl = _cursor.getColumnIndexOrThrow("readUrl");
            // Stays null when the cursor is empty, and callers must handle that case.
            TbReadHistory _result = null;
            if (_cursor.moveToFirst()) {
                _result = new TbReadHistory();
                // `id`, `bookId` and `page` are read as int, while `chapterId`, `lastReadTime` and
                // `trackCount` are read as long. Values outside the int range would be cut short
                // by getInt.
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.bookId = _cursor.getInt(_cursorIndexOfBookId);
                // getString returns null for a NULL column, so nullable text fields come back
                // unchanged from how they were stored.
                _result.title = _cursor.getString(_cursorIndexOfTitle);
                _result.chapterId = _cursor.getLong(_cursorIndexOfChapterId);
                _result.page = _cursor.getInt(_cursorIndexOfPage);
                _result.coverImg = _cursor.getString(_cursorIndexOfCoverImg);
                _result.author = _cursor.getString(_cursorIndexOfAuthor);
                // Any nonzero stored value reads as true. For example, 1 gives true and 0 gives
                // false.
                _result.addBookShelf = _cursor.getInt(_cursorIndexOfAddBookShelf) != 0;
                _result.lastReadTime = _cursor.getLong(_cursorIndexOfLastReadTime);
                _result.bookSource = _cursor.getString(_cursorIndexOfBookSource);
                _result.outBookId = _cursor.getString(_cursorIndexOfOutBookId);
                _result.trackCount = _cursor.getLong(_cursorIndexOfTrackCount);
                _result.trackName = _cursor.getString(_cursorIndexOfTrackName);
                _result.coverUrlMiddle = _cursor.getString(_cursorIndexOfCoverUrlMiddle);
                _result.coverUrlSmall = _cursor.getString(_cursorIndexOfCoverUrlSmall);
                _result.readUrl = _cursor.getString(_cursorIndexOfReadUrl);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks a row up by the text key `outBookId` instead of the numeric bookId. As with getEntity,
     * it returns only the first match, or null.
     */
    public TbReadHistory getElseEntity(String outBookId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from TbReadHistory where outBookId = ?", 1);
        // A null argument binds SQL NULL, and `outBookId = NULL` never matches, so a null key
        // always yields a null result.
        if (outBookId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, outBookId);
        }
        Cursor _cursor = this.db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapterId");
            int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
            int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
            int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            int _cursorIndexOfAddBookShelf = _cursor.getColumnIndexOrThrow("addBookShelf");
            int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("lastReadTime");
            int _cursorIndexOfBookSource = _cursor.getColumnIndexOrThrow("bookSource");
            int _cursorIndexOfOutBookId = _cursor.getColumnIndexOrThrow("outBookId");
            int _cursorIndexOfTrackCount = _cursor.getColumnIndexOrThrow("trackCount");
            int _cursorIndexOfTrackName = _cursor.getColumnIndexOrThrow("trackName");
            int _cursorIndexOfCoverUrlMiddle = _cursor.getColumnIndexOrThrow("coverUrlMiddle");
            int _cursorIndexOfCoverUrlSmall = _cursor.getColumnIndexOrThrow("coverUrlSmall");
            int _cursorIndexOfReadUrl = _cursor.getColumnIndexOrThrow("readUrl");
            TbReadHistory _result = null;
            if (_cursor.moveToFirst()) {
                _result = new TbReadHistory();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.bookId = _cursor.getInt(_cursorIndexOfBookId);
                _result.title = _cursor.getString(_cursorIndexOfTitle);
                _result.chapterId = _cursor.getLong(_cursorIndexOfChapterId);
                _result.page = _cursor.getInt(_cursorIndexOfPage);
                _result.coverImg = _cursor.getString(_cursorIndexOfCoverImg);
                _result.author = _cursor.getString(_cursorIndexOfAuthor);
                _result.addBookShelf = _cursor.getInt(_cursorIndexOfAddBookShelf) != 0;
                _result.lastReadTime = _cursor.getLong(_cursorIndexOfLastReadTime);
                _result.bookSource = _cursor.getString(_cursorIndexOfBookSource);
                _result.outBookId = _cursor.getString(_cursorIndexOfOutBookId);
                _result.trackCount = _cursor.getLong(_cursorIndexOfTrackCount);
                _result.trackName = _cursor.getString(_cursorIndexOfTrackName);
                _result.coverUrlMiddle = _cursor.getString(_cursorIndexOfCoverUrlMiddle);
                _result.coverUrlSmall = _cursor.getString(_cursorIndexOfCoverUrlSmall);
                _result.readUrl = _cursor.getString(_cursorIndexOfReadUrl);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row, sorted by lastReadTime from the largest value to the smallest. An empty
     * table gives an empty list, never null.
     */
    public List<TbReadHistory> getAllList() {
        // The second argument is 0 because this query binds no parameters.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from TbReadHistory order by lastReadTime desc", 0);
        Cursor _cursor = this.db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapterId");
            int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
            int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
            int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            int _cursorIndexOfAddBookShelf = _cursor.getColumnIndexOrThrow("addBookShelf");
            int _cursorIndexOfLastReadTime = _cursor.getColumnIndexOrThrow("lastReadTime");
            int _cursorIndexOfBookSource = _cursor.getColumnIndexOrThrow("bookSource");
            int _cursorIndexOfOutBookId = _cursor.getColumnIndexOrThrow("outBookId");
            int _cursorIndexOfTrackCount = _cursor.getColumnIndexOrThrow("trackCount");
            int _cursorIndexOfTrackName = _cursor.getColumnIndexOrThrow("trackName");
            int _cursorIndexOfCoverUrlMiddle = _cursor.getColumnIndexOrThrow("coverUrlMiddle");
            int _cursorIndexOfCoverUrlSmall = _cursor.getColumnIndexOrThrow("coverUrlSmall");
            int _cursorIndexOfReadUrl = _cursor.getColumnIndexOrThrow("readUrl");
            // The list is pre-sized to the cursor's row count, so adding items does not trigger
            // any regrowth.
            List<TbReadHistory> _result = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and stops after the last.
            while (_cursor.moveToNext()) {
                TbReadHistory _item = new TbReadHistory();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.bookId = _cursor.getInt(_cursorIndexOfBookId);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                _item.chapterId = _cursor.getLong(_cursorIndexOfChapterId);
                _item.page = _cursor.getInt(_cursorIndexOfPage);
                _item.coverImg = _cursor.getString(_cursorIndexOfCoverImg);
                _item.author = _cursor.getString(_cursorIndexOfAuthor);
                _item.addBookShelf = _cursor.getInt(_cursorIndexOfAddBookShelf) != 0;
                _item.lastReadTime = _cursor.getLong(_cursorIndexOfLastReadTime);
                _item.bookSource = _cursor.getString(_cursorIndexOfBookSource);
                _item.outBookId = _cursor.getString(_cursorIndexOfOutBookId);
                _item.trackCount = _cursor.getLong(_cursorIndexOfTrackCount);
                _item.trackName = _cursor.getString(_cursorIndexOfTrackName);
                _item.coverUrlMiddle = _cursor.getString(_cursorIndexOfCoverUrlMiddle);
                _item.coverUrlSmall = _cursor.getString(_cursorIndexOfCoverUrlSmall);
                _item.readUrl = _cursor.getString(_cursorIndexOfReadUrl);
                // Each row becomes its own new object, so changing one item in the list does not
                // affect the others.
                _result.add(_item);
            }
            return _result;
        } finally {
            // This cleanup matches getEntity and runs even if building the list throws partway
            // through.
            _cursor.close();
            _statement.release();
        }
    }
}

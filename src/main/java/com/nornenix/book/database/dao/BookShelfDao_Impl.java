/*
 * Stores and reads bookshelf entries in the TbBookShelf table through Room. The constructor sets
 * up, once, entity adapters for insert, delete-by-id and full-row update plus four shared SQL
 * statements, all bound to the same RoomDatabase. Each write method runs inside its own
 * transaction, which commits only if no exception escapes, and releases any shared statement in
 * finally. Entities map to sixteen columns in one fixed order, with booleans kept as 1 or 0 and
 * null strings as SQL NULL. The three read methods run a query, copy each cursor row into a new
 * TbBookShelf, and always close the cursor and release the query.
 */
package com.nornenix.book.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.nornenix.book.database.tb.TbBookShelf;

import java.util.ArrayList;
import java.util.List;

/**
 * Room passes one RoomDatabase to the constructor; every adapter and shared statement below is
 * created against it there and reused for the life of this object.
 */
@SuppressWarnings({"unchecked", "deprecation", "rawtypes"})
public final class BookShelfDao_Impl extends BookShelfDao {
    // All transactions and queries go through this database; each write method begins and ends its
    // own transaction on it.
    private final RoomDatabase __db;

    // Writes a whole TbBookShelf row; used only by insert.
    private final EntityInsertionAdapter __insertionAdapterOfTbBookShelf;

    // Deletes one row by its id column, ignoring every other field of the entity passed in.
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTbBookShelf;

    // Rewrites all sixteen columns of the row whose id matches the entity's id.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfTbBookShelf;

    // Each SharedSQLiteStatement hands out one cached compiled statement through acquire; the
    // method using it must call release afterward so later calls can reuse it rather than compile
    // another.
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    private final SharedSQLiteStatement __preparedStmtOfDeleteElseBook;

    // The _1 suffix only separates this statement, used by the deleteElseBook overload taking an
    // outBookId, from the no-argument one above.
    private final SharedSQLiteStatement __preparedStmtOfDeleteElseBook_1;

    private final SharedSQLiteStatement __preparedStmtOfUpdateHasUpdate;

    // Only objects are built here; no SQL is compiled or run until a method first uses an adapter
    // or statement.
    public BookShelfDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTbBookShelf = new EntityInsertionAdapter<TbBookShelf>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 as NULL, letting SQLite choose the key for an
                // entity whose id is still 0; OR ABORT makes a key or constraint clash throw and
                // undo the statement.
                return "INSERT OR ABORT INTO `TbBookShelf`(`id`,`bookId`,`title`,`coverImg`,`author`,`hasUpdate`,`addTime`,`bookSource`,`outBookId`,`addByBaidu`,`trackCount`,`trackId`,`trackName`,`coverUrlMiddle`,`coverUrlSmall`,`readUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TbBookShelf value) {
                // Bind positions follow the column list in createQuery one for one, so adding or
                // reordering a column means changing both places and the update adapter too.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.bookId);
                // Null strings are bound as SQL NULL explicitly, since passing null to bindString
                // would throw.
                if (value.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.title);
                }
                if (value.coverImg == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.coverImg);
                }
                if (value.author == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.author);
                }
                final int _tmp;
                // Booleans are stored as integers: true becomes 1 and false 0; the read methods
                // turn any non-zero value back into true.
                _tmp = value.hasUpdate ? 1 : 0;
                stmt.bindLong(6, _tmp);
                // addTime is stored as a long unchanged; getAllList sorts on it, newest first.
                stmt.bindLong(7, value.addTime);
                if (value.bookSource == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.bookSource);
                }
                if (value.outBookId == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.outBookId);
                }
                final int _tmp_1;
                _tmp_1 = value.addByBaidu ? 1 : 0;
                stmt.bindLong(10, _tmp_1);
                stmt.bindLong(11, value.trackCount);
                stmt.bindLong(12, value.trackId);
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
        this.__deletionAdapterOfTbBookShelf = new EntityDeletionOrUpdateAdapter<TbBookShelf>(__db) {
            @Override
            public String createQuery() {
                // Only the id placeholder is bound, so two entities with equal ids delete the same
                // row and the second finds nothing.
                return "DELETE FROM `TbBookShelf` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TbBookShelf value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfTbBookShelf = new EntityDeletionOrUpdateAdapter<TbBookShelf>(__db) {
            @Override
            public String createQuery() {
                // The SET list writes id as well, while the WHERE clause matches the entity's
                // current id; OR ABORT turns a constraint clash into an exception.
                return "UPDATE OR ABORT `TbBookShelf` SET `id` = ?,`bookId` = ?,`title` = ?,`coverImg` = ?,`author` = ?,`hasUpdate` = ?,`addTime` = ?,`bookSource` = ?,`outBookId` = ?,`addByBaidu` = ?,`trackCount` = ?,`trackId` = ?,`trackName` = ?,`coverUrlMiddle` = ?,`coverUrlSmall` = ?,`readUrl` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TbBookShelf value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.bookId);
                if (value.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.title);
                }
                if (value.coverImg == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.coverImg);
                }
                if (value.author == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.author);
                }
                final int _tmp;
                _tmp = value.hasUpdate ? 1 : 0;
                stmt.bindLong(6, _tmp);
                stmt.bindLong(7, value.addTime);
                if (value.bookSource == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.bookSource);
                }
                if (value.outBookId == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.outBookId);
                }
                final int _tmp_1;
                _tmp_1 = value.addByBaidu ? 1 : 0;
                stmt.bindLong(10, _tmp_1);
                stmt.bindLong(11, value.trackCount);
                stmt.bindLong(12, value.trackId);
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
                // The 17th placeholder is the WHERE id; with id 5 the statement becomes SET id =
                // 5, ... WHERE id = 5, so the row keeps its key, and if no row has id 5 nothing
                // changes.
                stmt.bindLong(17, value.id);
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches on bookId, not the primary key, so every row sharing that bookId is
                // removed.
                String _query = "delete from TbBookShelf where bookId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteElseBook = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Clears every row carrying a non-empty outBookId; rows where it is NULL or ''
                // survive.
                String _query = "delete from TbBookShelf where outBookId is not null and outBookId != ''";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteElseBook_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Comparing with = never matches NULL in SQL, so a null outBookId deletes nothing.
                String _query = "delete from TbBookShelf where outBookId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateHasUpdate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders run hasUpdate, addTime, bookId, and updateHasUpdate binds them in
                // that order; no row is inserted if the bookId is absent.
                String _query = "update TbBookShelf set hasUpdate = ? , addTime = ? where bookId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(TbBookShelf... entitys) {
        // Wrapping the batch in a transaction means a failure on any entity rolls back the ones
        // already inserted, since setTransactionSuccessful is then skipped and endTransaction
        // discards the work.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTbBookShelf.insert(entitys);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(TbBookShelf... entitys) {
        __db.beginTransaction();
        try {
            // handleMultiple runs the delete once per entity; entities with no matching id change
            // nothing and raise no error.
            __deletionAdapterOfTbBookShelf.handleMultiple(entitys);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(TbBookShelf... entitys) {
        __db.beginTransaction();
        try {
            // Same pattern as delete: one UPDATE per entity inside one transaction, all kept or
            // all rolled back.
            __updateAdapterOfTbBookShelf.handleMultiple(entitys);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(int bookId) {
        // The statement is acquired before the transaction and released only after endTransaction,
        // in finally, so it returns for reuse even when execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, bookId);
            // executeUpdateDelete returns the number of rows removed, but it is discarded here, so
            // callers cannot tell whether anything matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void deleteElseBook() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteElseBook.acquire();
        __db.beginTransaction();
        try {
            // Nothing is bound; the WHERE clause is fixed text.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteElseBook.release(_stmt);
        }
    }

    @Override
    public void deleteElseBook(String outBookId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteElseBook_1.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // A null outBookId is bound as NULL rather than passed to bindString, which keeps the
            // call from throwing; the delete then matches no row.
            if (outBookId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, outBookId);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction runs before release on every path, as in the other write methods.
            __db.endTransaction();
            __preparedStmtOfDeleteElseBook_1.release(_stmt);
        }
    }

    @Override
    public void updateHasUpdate(int bookId, boolean hasUpdate, long addTime) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHasUpdate.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            // hasUpdate becomes 1 or 0, the same encoding the adapters use.
            _tmp = hasUpdate ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, addTime);
            _argIndex = 3;
            // Example: updateHasUpdate(42, true, 1000L) binds 1, 1000 and 42 and sets those two
            // columns on each row whose bookId is 42.
            _stmt.bindLong(_argIndex, bookId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateHasUpdate.release(_stmt);
        }
    }

    // Reads every shelf row, newest addTime first, into fresh TbBookShelf objects; each call
    // queries the table again and shares no objects with earlier results.
    @Override
    public List<TbBookShelf> getAllList() {
        final String _sql = "select * from TbBookShelf order by addTime desc";
        // Zero arguments are declared because the SQL has no placeholders; the pooled query is
        // released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once by name before the loop; a missing column throws
            // IllegalArgumentException instead of reading the wrong field.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfHasUpdate = _cursor.getColumnIndexOrThrow("hasUpdate");
            final int _cursorIndexOfAddTime = _cursor.getColumnIndexOrThrow("addTime");
            final int _cursorIndexOfBookSource = _cursor.getColumnIndexOrThrow("bookSource");
            final int _cursorIndexOfOutBookId = _cursor.getColumnIndexOrThrow("outBookId");
            final int _cursorIndexOfAddByBaidu = _cursor.getColumnIndexOrThrow("addByBaidu");
            final int _cursorIndexOfTrackCount = _cursor.getColumnIndexOrThrow("trackCount");
            final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
            final int _cursorIndexOfTrackName = _cursor.getColumnIndexOrThrow("trackName");
            final int _cursorIndexOfCoverUrlMiddle = _cursor.getColumnIndexOrThrow("coverUrlMiddle");
            final int _cursorIndexOfCoverUrlSmall = _cursor.getColumnIndexOrThrow("coverUrlSmall");
            final int _cursorIndexOfReadUrl = _cursor.getColumnIndexOrThrow("readUrl");
            // The list is sized from the row count; an empty table yields an empty list, never
            // null.
            final List<TbBookShelf> _result = new ArrayList<TbBookShelf>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TbBookShelf _item;
                _item = new TbBookShelf();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.bookId = _cursor.getInt(_cursorIndexOfBookId);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                _item.coverImg = _cursor.getString(_cursorIndexOfCoverImg);
                _item.author = _cursor.getString(_cursorIndexOfAuthor);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHasUpdate);
                // Any non-zero stored value reads back as true, the inverse of the 1 or 0 written
                // on insert and update.
                _item.hasUpdate = _tmp != 0;
                _item.addTime = _cursor.getLong(_cursorIndexOfAddTime);
                _item.bookSource = _cursor.getString(_cursorIndexOfBookSource);
                _item.outBookId = _cursor.getString(_cursorIndexOfOutBookId);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfAddByBaidu);
                _item.addByBaidu = _tmp_1 != 0;
                _item.trackCount = _cursor.getLong(_cursorIndexOfTrackCount);
                _item.trackId = _cursor.getLong(_cursorIndexOfTrackId);
                _item.trackName = _cursor.getString(_cursorIndexOfTrackName);
                _item.coverUrlMiddle = _cursor.getString(_cursorIndexOfCoverUrlMiddle);
                _item.coverUrlSmall = _cursor.getString(_cursorIndexOfCoverUrlSmall);
                _item.readUrl = _cursor.getString(_cursorIndexOfReadUrl);
                // Rows are added in cursor order, so the list keeps the addTime descending sort.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query happen even if mapping throws, so neither
            // is leaked.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TbBookShelf getEntity(int bookId) {
        // bookId is not the primary key, so the query may match several rows; only the first is
        // mapped, and with no ORDER BY which one comes first is up to SQLite.
        final String _sql = "select * from TbBookShelf where bookId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, bookId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfHasUpdate = _cursor.getColumnIndexOrThrow("hasUpdate");
            final int _cursorIndexOfAddTime = _cursor.getColumnIndexOrThrow("addTime");
            final int _cursorIndexOfBookSource = _cursor.getColumnIndexOrThrow("bookSource");
            final int _cursorIndexOfOutBookId = _cursor.getColumnIndexOrThrow("outBookId");
            final int _cursorIndexOfAddByBaidu = _cursor.getColumnIndexOrThrow("addByBaidu");
            final int _cursorIndexOfTrackCount = _cursor.getColumnIndexOrThrow("trackCount");
            final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
            final int _cursorIndexOfTrackName = _cursor.getColumnIndexOrThrow("trackName");
            final int _cursorIndexOfCoverUrlMiddle = _cursor.getColumnIndexOrThrow("coverUrlMiddle");
            final int _cursorIndexOfCoverUrlSmall = _cursor.getColumnIndexOrThrow("coverUrlSmall");
            final int _cursorIndexOfReadUrl = _cursor.getColumnIndexOrThrow("readUrl");
            final TbBookShelf _result;
            // moveToFirst is false for an empty result, which leads to the null return below.
            if(_cursor.moveToFirst()) {
                _result = new TbBookShelf();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.bookId = _cursor.getInt(_cursorIndexOfBookId);
                _result.title = _cursor.getString(_cursorIndexOfTitle);
                _result.coverImg = _cursor.getString(_cursorIndexOfCoverImg);
                _result.author = _cursor.getString(_cursorIndexOfAuthor);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHasUpdate);
                _result.hasUpdate = _tmp != 0;
                _result.addTime = _cursor.getLong(_cursorIndexOfAddTime);
                _result.bookSource = _cursor.getString(_cursorIndexOfBookSource);
                _result.outBookId = _cursor.getString(_cursorIndexOfOutBookId);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfAddByBaidu);
                _result.addByBaidu = _tmp_1 != 0;
                _result.trackCount = _cursor.getLong(_cursorIndexOfTrackCount);
                _result.trackId = _cursor.getLong(_cursorIndexOfTrackId);
                _result.trackName = _cursor.getString(_cursorIndexOfTrackName);
                _result.coverUrlMiddle = _cursor.getString(_cursorIndexOfCoverUrlMiddle);
                _result.coverUrlSmall = _cursor.getString(_cursorIndexOfCoverUrlSmall);
                _result.readUrl = _cursor.getString(_cursorIndexOfReadUrl);
            } else {
                // Callers must handle null: no row with that bookId exists.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TbBookShelf getEntityElseBook(String outBookId) {
        // Same mapping as getEntity, keyed on outBookId instead.
        final String _sql = "select * from TbBookShelf where outBookId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // With a null outBookId the WHERE clause compares with NULL, matches nothing, and the
        // method returns null.
        if (outBookId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, outBookId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfCoverImg = _cursor.getColumnIndexOrThrow("coverImg");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfHasUpdate = _cursor.getColumnIndexOrThrow("hasUpdate");
            final int _cursorIndexOfAddTime = _cursor.getColumnIndexOrThrow("addTime");
            final int _cursorIndexOfBookSource = _cursor.getColumnIndexOrThrow("bookSource");
            final int _cursorIndexOfOutBookId = _cursor.getColumnIndexOrThrow("outBookId");
            final int _cursorIndexOfAddByBaidu = _cursor.getColumnIndexOrThrow("addByBaidu");
            final int _cursorIndexOfTrackCount = _cursor.getColumnIndexOrThrow("trackCount");
            final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
            final int _cursorIndexOfTrackName = _cursor.getColumnIndexOrThrow("trackName");
            final int _cursorIndexOfCoverUrlMiddle = _cursor.getColumnIndexOrThrow("coverUrlMiddle");
            final int _cursorIndexOfCoverUrlSmall = _cursor.getColumnIndexOrThrow("coverUrlSmall");
            final int _cursorIndexOfReadUrl = _cursor.getColumnIndexOrThrow("readUrl");
            final TbBookShelf _result;
            if(_cursor.moveToFirst()) {
                _result = new TbBookShelf();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.bookId = _cursor.getInt(_cursorIndexOfBookId);
                _result.title = _cursor.getString(_cursorIndexOfTitle);
                _result.coverImg = _cursor.getString(_cursorIndexOfCoverImg);
                _result.author = _cursor.getString(_cursorIndexOfAuthor);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHasUpdate);
                _result.hasUpdate = _tmp != 0;
                _result.addTime = _cursor.getLong(_cursorIndexOfAddTime);
                _result.bookSource = _cursor.getString(_cursorIndexOfBookSource);
                _result.outBookId = _cursor.getString(_cursorIndexOfOutBookId);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfAddByBaidu);
                _result.addByBaidu = _tmp_1 != 0;
                _result.trackCount = _cursor.getLong(_cursorIndexOfTrackCount);
                _result.trackId = _cursor.getLong(_cursorIndexOfTrackId);
                _result.trackName = _cursor.getString(_cursorIndexOfTrackName);
                _result.coverUrlMiddle = _cursor.getString(_cursorIndexOfCoverUrlMiddle);
                _result.coverUrlSmall = _cursor.getString(_cursorIndexOfCoverUrlSmall);
                _result.readUrl = _cursor.getString(_cursorIndexOfReadUrl);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}

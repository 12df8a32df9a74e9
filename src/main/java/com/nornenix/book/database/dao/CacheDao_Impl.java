/*
 * Implements Room data access for the TbCache table, whose rows hold an id and two nullable text
 * columns, cType and cContent. The constructor builds one statement adapter each for insert,
 * delete and update. Every write method runs its adapter inside a database transaction that
 * commits only if no exception escapes. addOrUpdate wraps the superclass logic in the same
 * pattern, and getEntity reads one row back by cType.
 */
package com.nornenix.book.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.nornenix.book.database.tb.TbCache;

public final class CacheDao_Impl extends CacheDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapterOfTbCache;

  private final EntityDeletionOrUpdateAdapter deletionAdapterOfTbCache;

  private final EntityDeletionOrUpdateAdapter updateAdapterOfTbCache;

  public CacheDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfTbCache = new EntityInsertionAdapter<TbCache>(__db) {
      public String createQuery() {
        // nullif(?, 0) binds NULL instead of 0 for the id, so an entity whose id is 0 is inserted
        // without an explicit key; with OR ABORT, a conflicting row makes the insert fail.
        return "INSERT OR ABORT INTO `TbCache`(`id`,`cType`,`cContent`) VALUES (nullif(?, 0),?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, TbCache value) {
        stmt.bindLong(1, value.id);
        if (value.cType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.cType);
        }
        if (value.cContent == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.cContent);
        }
      }
    };
    this.deletionAdapterOfTbCache = new EntityDeletionOrUpdateAdapter<TbCache>(__db) {
      public String createQuery() {
        return "DELETE FROM `TbCache` WHERE `id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, TbCache value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.updateAdapterOfTbCache = new EntityDeletionOrUpdateAdapter<TbCache>(__db) {
      public String createQuery() {
        // The id is bound twice: parameter 1 sets the column and parameter 4 selects the row, so
        // the row keeps its id.
        return "UPDATE OR ABORT `TbCache` SET `id` = ?,`cType` = ?,`cContent` = ? WHERE `id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, TbCache value) {
        stmt.bindLong(1, value.id);
        if (value.cType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.cType);
        }
        if (value.cContent == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.cContent);
        }
        stmt.bindLong(4, value.id);
      }
    };
  }

  public void insert(TbCache... entity) {
    this.db.beginTransaction();
    try {
      this.insertionAdapterOfTbCache.insert(entity);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  public void delete(TbCache... entity) {
    this.db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity; an id that matches no row simply affects
      // nothing.
      this.deletionAdapterOfTbCache.handleMultiple(entity);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  public void update(TbCache... entity) {
    this.db.beginTransaction();
    try {
      this.updateAdapterOfTbCache.handleMultiple(entity);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  public void addOrUpdate(TbCache cache) {
    this.db.beginTransaction();
    try {
      // The superclass body runs inside this transaction, so whatever reads and writes it makes
      // commit or roll back together.
      super.addOrUpdate(cache);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  public TbCache getEntity(String cType) {
    final String _sql = "select * from TbCache where cType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cType);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCType = _cursor.getColumnIndexOrThrow("cType");
      final int _cursorIndexOfCContent = _cursor.getColumnIndexOrThrow("cContent");
      final TbCache _result;
      // Only the first matching row is used; if several rows share the cType, SQLite's row order
      // decides which one is returned, and no match gives null.
      if(_cursor.moveToFirst()) {
        _result = new TbCache();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.cType = _cursor.getString(_cursorIndexOfCType);
        _result.cContent = _cursor.getString(_cursorIndexOfCContent);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement back to the pool happen in finally, even
      // when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Room database backing four tables: book chapters, read history, bookshelf and a cache.
 * createOpenHelper wraps a schema-version-5 delegate that creates, drops and validates these
 * tables and hands it to the configured open-helper factory. The invalidation tracker watches the
 * same four tables, so observers are told when their rows change. Each DAO accessor lazily creates
 * one shared instance under double-checked locking. clearAllTables empties every table in one
 * transaction, then checkpoints the write-ahead log and vacuums.
 */
package com.nornenix.book.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.nornenix.book.database.dao.BookChapterDao;
import com.nornenix.book.database.dao.BookChapterDao_Impl;
import com.nornenix.book.database.dao.BookShelfDao;
import com.nornenix.book.database.dao.BookShelfDao_Impl;
import com.nornenix.book.database.dao.CacheDao;
import com.nornenix.book.database.dao.CacheDao_Impl;
import com.nornenix.book.database.dao.ReadHistoryDao;
import com.nornenix.book.database.dao.ReadHistoryDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the unlocked first read in the accessor sees a fully built DAO; stays null
   * until that accessor is first called.
   */
  private volatile BookChapterDao _bookChapterDao;

  private volatile ReadHistoryDao _readHistoryDao;

  private volatile BookShelfDao _bookShelfDao;

  private volatile CacheDao _cacheDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 5 is the schema version. RoomOpenHelper compares the identity hash passed at the end with
    // the one stored in room_master_table to detect a schema that does not match these entities.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each table keys on an autoincrement id; the composite index that follows starts with
        // that id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TbBookChapter` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `chapterName` TEXT, `content` TEXT)");
        _db.execSQL("CREATE  INDEX `index_TbBookChapter_id_bookId_chapterId` ON `TbBookChapter` (`id`, `bookId`, `chapterId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TbReadHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` INTEGER NOT NULL, `title` TEXT, `chapterId` INTEGER NOT NULL, `page` INTEGER NOT NULL, `coverImg` TEXT, `author` TEXT, `addBookShelf` INTEGER NOT NULL, `lastReadTime` INTEGER NOT NULL, `bookSource` TEXT, `outBookId` TEXT, `trackCount` INTEGER NOT NULL, `trackName` TEXT, `coverUrlMiddle` TEXT, `coverUrlSmall` TEXT, `readUrl` TEXT)");
        _db.execSQL("CREATE  INDEX `index_TbReadHistory_id_bookId_outBookId` ON `TbReadHistory` (`id`, `bookId`, `outBookId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TbBookShelf` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` INTEGER NOT NULL, `title` TEXT, `coverImg` TEXT, `author` TEXT, `hasUpdate` INTEGER NOT NULL, `addTime` INTEGER NOT NULL, `bookSource` TEXT, `outBookId` TEXT, `addByBaidu` INTEGER NOT NULL, `trackCount` INTEGER NOT NULL, `trackId` INTEGER NOT NULL, `trackName` TEXT, `coverUrlMiddle` TEXT, `coverUrlSmall` TEXT, `readUrl` TEXT)");
        _db.execSQL("CREATE  INDEX `index_TbBookShelf_id_bookId_outBookId` ON `TbBookShelf` (`id`, `bookId`, `outBookId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TbCache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cType` TEXT, `cContent` TEXT)");
        _db.execSQL("CREATE  INDEX `index_TbCache_id_cType` ON `TbCache` (`id`, `cType`)");
        // The single row with id 42 records the identity hash that later opens of this file are
        // checked against.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a5e72393b4e5c74ee30547adeb29d44e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TbBookChapter`");
        _db.execSQL("DROP TABLE IF EXISTS `TbReadHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `TbBookShelf`");
        _db.execSQL("DROP TABLE IF EXISTS `TbCache`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and callbacks run, since both may use
        // it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTbBookChapter = new HashMap<String, TableInfo.Column>(5);
        // Column arguments are name, type, NOT NULL and primary-key position: id is NOT NULL and
        // the first key column, while 0 marks a column outside the key.
        _columnsTbBookChapter.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbBookChapter.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0));
        _columnsTbBookChapter.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 0));
        _columnsTbBookChapter.put("chapterName", new TableInfo.Column("chapterName", "TEXT", false, 0));
        _columnsTbBookChapter.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        // An empty set means the migrated table must carry no foreign keys at all.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbBookChapter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbBookChapter = new HashSet<TableInfo.Index>(1);
        _indicesTbBookChapter.add(new TableInfo.Index("index_TbBookChapter_id_bookId_chapterId", false, Arrays.asList("id", "bookId", "chapterId")));
        final TableInfo _infoTbBookChapter = new TableInfo("TbBookChapter", _columnsTbBookChapter, _foreignKeysTbBookChapter, _indicesTbBookChapter);
        final TableInfo _existingTbBookChapter = TableInfo.read(_db, "TbBookChapter");
        // A column missing, added, retyped or with changed nullability, for example readUrl left
        // out by a migration, makes equals fail here.
        if (! _infoTbBookChapter.equals(_existingTbBookChapter)) {
          throw new IllegalStateException("Migration didn't properly handle TbBookChapter(com.nornenix.book.database.tb.TbBookChapter).\n"
                  + " Expected:\n" + _infoTbBookChapter + "\n"
                  + " Found:\n" + _existingTbBookChapter);
        }
        // TbReadHistory has 16 columns, including page, addBookShelf and lastReadTime, which
        // TbBookShelf lacks.
        final HashMap<String, TableInfo.Column> _columnsTbReadHistory = new HashMap<String, TableInfo.Column>(16);
        _columnsTbReadHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbReadHistory.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0));
        _columnsTbReadHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTbReadHistory.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 0));
        _columnsTbReadHistory.put("page", new TableInfo.Column("page", "INTEGER", true, 0));
        _columnsTbReadHistory.put("coverImg", new TableInfo.Column("coverImg", "TEXT", false, 0));
        _columnsTbReadHistory.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsTbReadHistory.put("addBookShelf", new TableInfo.Column("addBookShelf", "INTEGER", true, 0));
        _columnsTbReadHistory.put("lastReadTime", new TableInfo.Column("lastReadTime", "INTEGER", true, 0));
        _columnsTbReadHistory.put("bookSource", new TableInfo.Column("bookSource", "TEXT", false, 0));
        _columnsTbReadHistory.put("outBookId", new TableInfo.Column("outBookId", "TEXT", false, 0));
        _columnsTbReadHistory.put("trackCount", new TableInfo.Column("trackCount", "INTEGER", true, 0));
        _columnsTbReadHistory.put("trackName", new TableInfo.Column("trackName", "TEXT", false, 0));
        _columnsTbReadHistory.put("coverUrlMiddle", new TableInfo.Column("coverUrlMiddle", "TEXT", false, 0));
        _columnsTbReadHistory.put("coverUrlSmall", new TableInfo.Column("coverUrlSmall", "TEXT", false, 0));
        _columnsTbReadHistory.put("readUrl", new TableInfo.Column("readUrl", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbReadHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbReadHistory = new HashSet<TableInfo.Index>(1);
        _indicesTbReadHistory.add(new TableInfo.Index("index_TbReadHistory_id_bookId_outBookId", false, Arrays.asList("id", "bookId", "outBookId")));
        final TableInfo _infoTbReadHistory = new TableInfo("TbReadHistory", _columnsTbReadHistory, _foreignKeysTbReadHistory, _indicesTbReadHistory);
        final TableInfo _existingTbReadHistory = TableInfo.read(_db, "TbReadHistory");
        if (! _infoTbReadHistory.equals(_existingTbReadHistory)) {
          throw new IllegalStateException("Migration didn't properly handle TbReadHistory(com.nornenix.book.database.tb.TbReadHistory).\n"
                  + " Expected:\n" + _infoTbReadHistory + "\n"
                  + " Found:\n" + _existingTbReadHistory);
        }
        // TbBookShelf also has 16 columns, replacing the history fields with hasUpdate, addTime,
        // addByBaidu and trackId.
        final HashMap<String, TableInfo.Column> _columnsTbBookShelf = new HashMap<String, TableInfo.Column>(16);
        _columnsTbBookShelf.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbBookShelf.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0));
        _columnsTbBookShelf.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTbBookShelf.put("coverImg", new TableInfo.Column("coverImg", "TEXT", false, 0));
        _columnsTbBookShelf.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsTbBookShelf.put("hasUpdate", new TableInfo.Column("hasUpdate", "INTEGER", true, 0));
        _columnsTbBookShelf.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0));
        _columnsTbBookShelf.put("bookSource", new TableInfo.Column("bookSource", "TEXT", false, 0));
        _columnsTbBookShelf.put("outBookId", new TableInfo.Column("outBookId", "TEXT", false, 0));
        _columnsTbBookShelf.put("addByBaidu", new TableInfo.Column("addByBaidu", "INTEGER", true, 0));
        _columnsTbBookShelf.put("trackCount", new TableInfo.Column("trackCount", "INTEGER", true, 0));
        _columnsTbBookShelf.put("trackId", new TableInfo.Column("trackId", "INTEGER", true, 0));
        _columnsTbBookShelf.put("trackName", new TableInfo.Column("trackName", "TEXT", false, 0));
        _columnsTbBookShelf.put("coverUrlMiddle", new TableInfo.Column("coverUrlMiddle", "TEXT", false, 0));
        _columnsTbBookShelf.put("coverUrlSmall", new TableInfo.Column("coverUrlSmall", "TEXT", false, 0));
        _columnsTbBookShelf.put("readUrl", new TableInfo.Column("readUrl", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbBookShelf = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbBookShelf = new HashSet<TableInfo.Index>(1);
        _indicesTbBookShelf.add(new TableInfo.Index("index_TbBookShelf_id_bookId_outBookId", false, Arrays.asList("id", "bookId", "outBookId")));
        final TableInfo _infoTbBookShelf = new TableInfo("TbBookShelf", _columnsTbBookShelf, _foreignKeysTbBookShelf, _indicesTbBookShelf);
        final TableInfo _existingTbBookShelf = TableInfo.read(_db, "TbBookShelf");
        if (! _infoTbBookShelf.equals(_existingTbBookShelf)) {
          throw new IllegalStateException("Migration didn't properly handle TbBookShelf(com.nornenix.book.database.tb.TbBookShelf).\n"
                  + " Expected:\n" + _infoTbBookShelf + "\n"
                  + " Found:\n" + _existingTbBookShelf);
        }
        // TbCache is only an id plus a type and content text.
        final HashMap<String, TableInfo.Column> _columnsTbCache = new HashMap<String, TableInfo.Column>(3);
        _columnsTbCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbCache.put("cType", new TableInfo.Column("cType", "TEXT", false, 0));
        _columnsTbCache.put("cContent", new TableInfo.Column("cContent", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbCache = new HashSet<TableInfo.Index>(1);
        _indicesTbCache.add(new TableInfo.Index("index_TbCache_id_cType", false, Arrays.asList("id", "cType")));
        final TableInfo _infoTbCache = new TableInfo("TbCache", _columnsTbCache, _foreignKeysTbCache, _indicesTbCache);
        final TableInfo _existingTbCache = TableInfo.read(_db, "TbCache");
        if (! _infoTbCache.equals(_existingTbCache)) {
          throw new IllegalStateException("Migration didn't properly handle TbCache(com.nornenix.book.database.tb.TbCache).\n"
                  + " Expected:\n" + _infoTbCache + "\n"
                  + " Found:\n" + _existingTbCache);
        }
      }
    }, "a5e72393b4e5c74ee30547adeb29d44e", "f27a4ad4b9eec7b4717d6f7f78e6bfe7");
    // The database file name and open callback come from the builder configuration; the factory
    // below decides which SQLite implementation opens it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the created tables; a write to any of them notifies observers of that
    // table.
    return new InvalidationTracker(this, "TbBookChapter","TbReadHistory","TbBookShelf","TbCache");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since deleting and vacuuming block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All four deletes share one transaction, so either every table is emptied or, on failure,
    // none is.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TbBookChapter`");
      _db.execSQL("DELETE FROM `TbReadHistory`");
      _db.execSQL("DELETE FROM `TbBookShelf`");
      _db.execSQL("DELETE FROM `TbCache`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, even after a failed delete; a FULL checkpoint moves logged pages into the
      // main file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BookChapterDao ChapterDao() {
    // Fast path with no lock once the DAO exists; the second null check inside the lock stops two
    // racing threads from each creating one.
    if (_bookChapterDao != null) {
      return _bookChapterDao;
    } else {
      synchronized(this) {
        if(_bookChapterDao == null) {
          _bookChapterDao = new BookChapterDao_Impl(this);
        }
        return _bookChapterDao;
      }
    }
  }

  @Override
  public ReadHistoryDao ReadHistoryDao() {
    // Same lazy, double-checked creation as ChapterDao, giving one shared history DAO.
    if (_readHistoryDao != null) {
      return _readHistoryDao;
    } else {
      synchronized(this) {
        if(_readHistoryDao == null) {
          _readHistoryDao = new ReadHistoryDao_Impl(this);
        }
        return _readHistoryDao;
      }
    }
  }

  @Override
  public BookShelfDao BookShelfDao() {
    // Same lazy, double-checked creation, giving one shared bookshelf DAO.
    if (_bookShelfDao != null) {
      return _bookShelfDao;
    } else {
      synchronized(this) {
        if(_bookShelfDao == null) {
          _bookShelfDao = new BookShelfDao_Impl(this);
        }
        return _bookShelfDao;
      }
    }
  }

  @Override
  public CacheDao CacheDao() {
    // Same lazy, double-checked creation, giving one shared cache DAO.
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      synchronized(this) {
        if(_cacheDao == null) {
          _cacheDao = new CacheDao_Impl(this);
        }
        return _cacheDao;
      }
    }
  }
}

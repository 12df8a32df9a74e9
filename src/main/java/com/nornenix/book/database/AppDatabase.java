/*
 * Room database for chapters, reading history, shelf and cache, reached through one lazily built
 * shared instance. getInstance uses double-checked locking on a volatile field, so at most one
 * instance is built even if threads race. A version change without a migration drops and recreates
 * the tables, losing stored data. The DAO accessors are the only way into the tables.
 */
package com.nornenix.book.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.nornenix.book.application.MyApplication;
import com.nornenix.book.database.dao.BookChapterDao;
import com.nornenix.book.database.dao.BookShelfDao;
import com.nornenix.book.database.dao.CacheDao;
import com.nornenix.book.database.dao.ReadHistoryDao;
import com.nornenix.book.database.tb.TbBookChapter;
import com.nornenix.book.database.tb.TbBookShelf;
import com.nornenix.book.database.tb.TbCache;
import com.nornenix.book.database.tb.TbReadHistory;

@Database(entities = {TbBookChapter.class, TbReadHistory.class, TbBookShelf.class, TbCache.class}, version = 5, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // volatile so a thread never sees a partly built instance through the unlocked first check.
    private static volatile AppDatabase instance;

    /**
     * 所有调用都在主线程，所以允许主线程查询
     */
    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                // Checked again under the lock, because another thread may have built the instance
                // after the first check.
                if (instance == null) {
                    instance = Room.databaseBuilder(MyApplication.getAppContext(), AppDatabase.class, "book.db")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract BookChapterDao ChapterDao();

    public abstract ReadHistoryDao ReadHistoryDao();

    public abstract BookShelfDao BookShelfDao();

    public abstract CacheDao CacheDao();
}

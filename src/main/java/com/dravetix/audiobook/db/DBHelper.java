package com.dravetix.audiobook.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravetix.audiobook.entity.CacheData;
import com.dravetix.audiobook.entity.HistoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method opens the database, does its work and closes it again in finally, so no
 * SQLiteDatabase or Cursor is held between calls. Every exception is caught, so failures show up
 * only as a no-op, null or false.
 */
public class DBHelper {

    private SQLiteOpenHelper mSQLiteOpenHelper;

    /**
     * No database file is opened here; SQLiteOpenHelper opens or creates it on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DBHelper(Context context){
        mSQLiteOpenHelper = new SQLiteHelper(context);
    }

    private class SQLiteHelper extends SQLiteOpenHelper{

        private static final String DB_NAME = "fm.db";
        /**
         * Raising this runs onUpgrade, which wipes all stored data.
         */
        private static final int DB_VERSION = 2;

        private final String CREATE_TABLE_SEARCH_SQL = "create table if not exists t_search(_id integer primary key autoincrement, keyword text, c_time integer);";
        private final String CREATE_TABLE_FAVORITE_SQL = "create table if not exists t_favorite(_id integer primary key autoincrement, c_type text, c_dataId integer);";
        private final String CREATE_TABLE_HISTORY_SQL = "create table if not exists t_history(_id integer primary key autoincrement, c_type text, c_dataId integer, c_trackId integer, c_track_name text, c_time integer, c_cover_url text);";
        private final String CREATE_TABLE_LAST_PLAY_SQL = "create table if not exists t_last_play(_id integer primary key autoincrement, c_type text, c_dataId integer, c_trackId integer, c_track_name text, c_cover_url text , c_cover_middle_url text , c_cover_small_url text , c_title text, c_author text, c_track_count integer);";
        private final String CREATE_TABLE_DATA_CACHE_SQL = "create table if not exists t_data_cache(_id integer primary key autoincrement, c_interface_name text, c_content text, c_cache_time integer, c_params text);";

        public SQLiteHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SEARCH_SQL);
            db.execSQL(CREATE_TABLE_FAVORITE_SQL);
            db.execSQL(CREATE_TABLE_HISTORY_SQL);
            db.execSQL(CREATE_TABLE_LAST_PLAY_SQL);
            db.execSQL(CREATE_TABLE_DATA_CACHE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS t_search");
            db.execSQL("DROP TABLE IF EXISTS t_favorite");
            db.execSQL("DROP TABLE IF EXISTS t_history");
            db.execSQL("DROP TABLE IF EXISTS t_last_play");
            db.execSQL("DROP TABLE IF EXISTS t_data_cache");
            // Any rise in DB_VERSION lands here and drops every table, so saved searches,
            // favorites, history, last play and cached responses are all lost; there is no
            // column-by-column migration.
            onCreate(db);
        }
    }

    private static final String COLUMN_DATA_ID = "c_dataId";
    private static final String COLUMN_TRACK_ID = "c_trackId";
    private static final String COLUMN_TRACK_TITLE = "c_track_name";
    private static final String COLUMN_COVER_URL = "c_cover_url";
    private static final String COLUMN_COVER_MIDDLE_URL = "c_cover_middle_url";
    private static final String COLUMN_COVER_SMALL_URL = "c_cover_small_url";
    private static final String COLUMN_TITLE = "c_title";
    private static final String COLUMN_AUTHOR = "c_author";

    private static final String COLUMN_TRACK_COUNT = "c_track_count";

    private static final String COLUMN_TIME = "c_time";
    private static final String COLUMN_TYPE = "c_type";

    private static final String COLUMN_CACHE_TIME = "c_cache_time";
    private static final String COLUMN_PARAMS = "c_params";
    private static final String COLUMN_CONTENT = "c_content";
    private static final String COLUMN_INTERFACE_NAME = "c_interface_name";

    private static final String TABLE_NAME_SEARCH = "t_search";
    private static final String TABLE_NAME_FAVORITE = "t_favorite";
    private static final String TABLE_NAME_HISTORY = "t_history";
    private static final String TABLE_NAME_DATA_CACHE = "t_data_cache";
    private static final String TABLE_NAME_LAST_PLAY = "t_last_play";

    private static final String COLUMN_KEYWORD = "keyword";

    /**
     * Keeps one row per keyword: an existing keyword only has its time refreshed, which moves it
     * to the top of getSearchList.
     */
    public void addSearchKeyWord(String keyWord) {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = mSQLiteOpenHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(COLUMN_KEYWORD, keyWord);
            values.put(COLUMN_TIME, System.currentTimeMillis());

            cursor = db.query(TABLE_NAME_SEARCH,
                    new String[]{"_id"},
                    COLUMN_KEYWORD + "=?",
                    new String[]{keyWord}, null, null, null);

            int count = cursor.getCount();

            if (cursor != null && count > 0) {
                cursor.moveToFirst();
                int id = cursor.getInt(cursor.getColumnIndex("_id"));

                db.update(TABLE_NAME_SEARCH, values, "_id=?", new String[]{String.valueOf(id)});

            } else {

                db.insert(TABLE_NAME_SEARCH, null, values);
            }

        } catch (Exception e) {
        } finally {

            releaseDB(db, cursor);
        }
    }

    /**
     * Returns at most the 10 most recently used keywords, newest first. Returns null, not an empty
     * list, when the table is empty or the query fails.
     */
    public List<String> getSearchList() {

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = mSQLiteOpenHelper.getReadableDatabase();

            cursor = db.query(TABLE_NAME_SEARCH,
                    new String[]{COLUMN_KEYWORD},
                    null,
                    null, null, null, COLUMN_TIME + " DESC", "10");

            if (cursor != null && cursor.getCount() > 0) {

                List<String> searchList = new ArrayList<>(cursor.getCount());

                while (cursor.moveToNext()) {
                    String keyword = cursor.getString(cursor.getColumnIndex(COLUMN_KEYWORD));

                    searchList.add(keyword);
                }

                return searchList;
            }

        } catch (Exception e) {
        } finally {

            releaseDB(db, cursor);
        }

        return null;
    }

    public void clearSearchList() {
        SQLiteDatabase db = null;

        try {
            db = mSQLiteOpenHelper.getReadableDatabase();

            db.execSQL("DELETE FROM " + TABLE_NAME_SEARCH);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            releaseDB(db);
        }
    }

    /**
     * Inserts without checking for an existing row, so adding the same type and id twice stores
     * two rows; getFavoriteListByType then returns the id twice and deleteFavorite removes both.
     */
    public void addFavorite(String type, long dataId) {
        SQLiteDatabase db = null;

        try {

            db = mSQLiteOpenHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_TYPE, type);
            contentValues.put(COLUMN_DATA_ID, dataId);

            db.insert(TABLE_NAME_FAVORITE, null, contentValues);

        } catch (Exception e) {
        } finally {

            releaseDB(db);
        }
    }

    public void deleteFavorite(String type, long dataId) {
        SQLiteDatabase db = null;

        try {

            db = mSQLiteOpenHelper.getWritableDatabase();
            db.delete(TABLE_NAME_FAVORITE, COLUMN_TYPE + "=? and " + COLUMN_DATA_ID + "=?", new String[]{type, String.valueOf(dataId)});

        } catch (Exception e) {
        } finally {
            releaseDB(db);
        }
    }

    /**
     * Ids come newest first because _id is autoincrement. Returns null when there are no favorites
     * of this type.
     */
    public List<Long> getFavoriteListByType(String type) {

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = mSQLiteOpenHelper.getReadableDatabase();

            cursor = db.query(TABLE_NAME_FAVORITE,
                    null,
                    COLUMN_TYPE + "=?",
                    new String[]{type}, null, null, "_id DESC");

            if (cursor != null && cursor.getCount() > 0) {

                List<Long> albumList = new ArrayList<>(cursor.getCount());

                while (cursor.moveToNext()) {
                    long albumId = cursor.getLong(cursor.getColumnIndex(COLUMN_DATA_ID));

                    albumList.add(albumId);
                }

                return albumList;
            }

        } catch (Exception e) {
        } finally {

            releaseDB(db, cursor);
        }

        return null;
    }

    /**
     * False both when no row matches and when the query fails.
     */
    public boolean hasFavorite(String type, long dataId) {

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = mSQLiteOpenHelper.getReadableDatabase();

            cursor = db.query(TABLE_NAME_FAVORITE,
                    new String[]{"_id"},
                    COLUMN_TYPE + "=? and " + COLUMN_DATA_ID + "=?",
                    new String[]{type, String.valueOf(dataId)}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }

        } catch (Exception e) {
        } finally {

            releaseDB(db, cursor);
        }

        return false;
    }

    /**
     * (type, dataId) identifies a history row. On update only time and cover change, so an album
     * row keeps its last track; on insert the track columns stay unset.
     */
    public void addRadioHistory(String type, long dataId, String coverUrl) {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = mSQLiteOpenHelper.getWritableDatabase();
            cursor = db.query(TABLE_NAME_HISTORY,
                    new String[]{"_id"},
                    COLUMN_TYPE + "=? and " + COLUMN_DATA_ID + "=?",
                    new String[]{type, String.valueOf(dataId)}, null, null, null);

            ContentValues values = new ContentValues();
            // Stored on both paths so the row sorts as most recent.
            values.put(COLUMN_TIME, System.currentTimeMillis());
            values.put(COLUMN_COVER_URL, coverUrl);

            if (cursor != null && cursor.getCount() > 0) {
                db.update(TABLE_NAME_HISTORY, values, COLUMN_TYPE + "=? and " + COLUMN_DATA_ID + "=?", new String[]{type, String.valueOf(dataId)});
            } else {
                // Type and id are only needed when inserting; the update matches on them instead.
                values.put(COLUMN_TYPE, type);
                values.put(COLUMN_DATA_ID, dataId);
                db.insert(TABLE_NAME_HISTORY, null, values);
            }

        } catch (Exception e) {
        } finally {

            releaseDB(db, cursor);
        }
    }

    /**
     * Same upsert on (type, dataId) as addRadioHistory, also recording the track; the refreshed
     * c_time moves the entry to the front of getHistoryList.
     */
    public void addAlbumHistory(String type, long dataId, long trackId, String trackTitle, String coverUrl) {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = mSQLiteOpenHelper.getWritableDatabase();
            cursor = db.query(TABLE_NAME_HISTORY,
                    new String[]{"_id"},
                    COLUMN_TYPE + "=? and " + COLUMN_DATA_ID + "=?",
                    new String[]{type, String.valueOf(dataId)}, null, null, null);

            ContentValues values = new ContentValues();
            values.put(COLUMN_TIME, System.currentTimeMillis());
            values.put(COLUMN_TRACK_ID, trackId);
            values.put(COLUMN_TRACK_TITLE, trackTitle);
            values.put(COLUMN_COVER_URL, coverUrl);

            if (cursor != null && cursor.getCount() > 0) {
                db.update(TABLE_NAME_HISTORY, values, COLUMN_TYPE + "=? and " + COLUMN_DATA_ID + "=?", new String[]{type, String.valueOf(dataId)});
            } else {
                values.put(COLUMN_TYPE, type);
                values.put(COLUMN_DATA_ID, dataId);
                db.insert(TABLE_NAME_HISTORY, null, values);
            }

        } catch (Exception e) {
        } finally {

            releaseDB(db, cursor);
        }
    }

    /**
     * Removes every row with this type and id.
     */
    public void deleteHistory(String type, long dataId) {
        SQLiteDatabase db = null;

        try {

            db = mSQLiteOpenHelper.getWritableDatabase();
            db.delete(TABLE_NAME_HISTORY, COLUMN_TYPE + "=? and " + COLUMN_DATA_ID + "=?", new String[]{type, String.valueOf(dataId)});

        } catch (Exception e) {
        } finally {
            releaseDB(db);
        }
    }

    /**
     * Every history row, most recent c_time first; null when empty.
     */
    public List<HistoryInfo> getHistoryList() {

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = mSQLiteOpenHelper.getReadableDatabase();

            cursor = db.query(TABLE_NAME_HISTORY,
                    null,
                    null,
                    null, null, null, "c_time DESC");

            if (cursor != null && cursor.getCount() > 0) {

                List<HistoryInfo> historyList = new ArrayList<>(cursor.getCount());

                while (cursor.moveToNext()) {
                    String type = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));
                    long dataId = cursor.getLong(cursor.getColumnIndex(COLUMN_DATA_ID));
                    long trackId = cursor.getLong(cursor.getColumnIndex(COLUMN_TRACK_ID));
                    String trackTitle = cursor.getString(cursor.getColumnIndex(COLUMN_TRACK_TITLE));
                    String coverUrl = cursor.getString(cursor.getColumnIndex(COLUMN_COVER_URL));

                    HistoryInfo historyInfo = new HistoryInfo();
                    historyInfo.type = type;
                    historyInfo.dataId = dataId;
                    historyInfo.trackId = trackId;
                    historyInfo.trackName = trackTitle;
                    historyInfo.coverUrl = coverUrl;

                    historyList.add(historyInfo);
                }

                return historyList;
            }

        } catch (Exception e) {
        } finally {
            releaseDB(db, cursor);
        }

        return null;
    }

    /**
     * Same as getHistoryList but capped at limit rows, e.g. 5 returns the five most recent. A
     * limit of 0 returns no rows and so null.
     */
    public List<HistoryInfo> getHistoryList(int limit) {

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = mSQLiteOpenHelper.getReadableDatabase();

            cursor = db.query(TABLE_NAME_HISTORY,
                    null,
                    null,
                    null, null, null, "c_time DESC", String.valueOf(limit));

            if (cursor != null && cursor.getCount() > 0) {

                List<HistoryInfo> historyList = new ArrayList<>(cursor.getCount());

                while (cursor.moveToNext()) {
                    String type = cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));
                    long dataId = cursor.getLong(cursor.getColumnIndex(COLUMN_DATA_ID));
                    long trackId = cursor.getLong(cursor.getColumnIndex(COLUMN_TRACK_ID));
                    String trackTitle = cursor.getString(cursor.getColumnIndex(COLUMN_TRACK_TITLE));
                    String coverUrl = cursor.getString(cursor.getColumnIndex(COLUMN_COVER_URL));

                    HistoryInfo historyInfo = new HistoryInfo();
                    historyInfo.type = type;
                    historyInfo.dataId = dataId;
                    historyInfo.trackId = trackId;
                    historyInfo.trackName = trackTitle;
                    historyInfo.coverUrl = coverUrl;

                    historyList.add(historyInfo);
                }

                return historyList;
            }

        } catch (Exception e) {
        } finally {

            releaseDB(db, cursor);
        }

        return null;
    }

    // The last-play table holds a single row that is overwritten on each call
    public void addLastPlay(long dataId,
                            String title,
                            long track_count,
                            String coverUrl,
                            String cover_url_middle,
                            String cover_url_small,
                            long trackId,
                            String trackTitle,
                            String author) {

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = mSQLiteOpenHelper.getWritableDatabase();
            // Any existing row is found without a filter; only the first one is updated, so after
            // one insert the table keeps a single row.
            cursor = db.query(TABLE_NAME_LAST_PLAY,
                    new String[]{"_id"},
                    null,
                    null, null, null, null);

            // No type is stored here, so getLastPlay returns a HistoryInfo whose type is never
            // set.
            ContentValues values = new ContentValues();
            values.put(COLUMN_COVER_URL, coverUrl);
            values.put(COLUMN_COVER_MIDDLE_URL, cover_url_middle);
            values.put(COLUMN_COVER_SMALL_URL, cover_url_small);
            values.put(COLUMN_DATA_ID, dataId);
            values.put(COLUMN_TRACK_ID, trackId);
            values.put(COLUMN_TRACK_TITLE, trackTitle);
            values.put(COLUMN_TITLE, title);
            values.put(COLUMN_AUTHOR, author);
            values.put(COLUMN_TRACK_COUNT, track_count);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long id = cursor.getLong(cursor.getColumnIndex("_id"));

                db.update(TABLE_NAME_LAST_PLAY, values, "_id=?", new String[]{String.valueOf(id)});
            } else {

                db.insert(TABLE_NAME_LAST_PLAY, null, values);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            releaseDB(db, cursor);
        }
    }

    /**
     * Reads the first row of the last-play table, or null when nothing has been played yet.
     */
    public HistoryInfo getLastPlay() {

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = mSQLiteOpenHelper.getReadableDatabase();

            cursor = db.query(TABLE_NAME_LAST_PLAY, null, null, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                long dataId = cursor.getLong(cursor.getColumnIndex(COLUMN_DATA_ID));
                long trackId = cursor.getLong(cursor.getColumnIndex(COLUMN_TRACK_ID));
                String trackTitle = cursor.getString(cursor.getColumnIndex(COLUMN_TRACK_TITLE));
                String coverUrl = cursor.getString(cursor.getColumnIndex(COLUMN_COVER_URL));
                String cover_url_middle = cursor.getString(cursor.getColumnIndex(COLUMN_COVER_MIDDLE_URL));
                String cover_url_small = cursor.getString(cursor.getColumnIndex(COLUMN_COVER_SMALL_URL));
                String title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
                String author = cursor.getString(cursor.getColumnIndex(COLUMN_AUTHOR));
                long track_count = cursor.getLong(cursor.getColumnIndex(COLUMN_TRACK_COUNT));

                HistoryInfo historyInfo = new HistoryInfo();
                historyInfo.dataId = dataId;
                historyInfo.trackId = trackId;
                historyInfo.trackName = trackTitle;
                historyInfo.coverUrl = coverUrl;
                historyInfo.coverUrlMiddle = cover_url_middle;
                historyInfo.coverUrlSmall = cover_url_small;
                historyInfo.title = title;
                historyInfo.author = author;
                historyInfo.trackCount = track_count;

                return historyInfo;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            releaseDB(db, cursor);
        }

        return null;
    }

    /**
     * Upsert keyed on interface name alone; a newly inserted row has no params.
     */
    public void saveCacheData(String interfaceName, String content) {

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = mSQLiteOpenHelper.getWritableDatabase();
            cursor = db.query(TABLE_NAME_DATA_CACHE,
                    null,
                    COLUMN_INTERFACE_NAME + "=?",
                    new String[]{interfaceName}, null, null, null);

            ContentValues values = new ContentValues();
            values.put(COLUMN_CONTENT, content);
            // Milliseconds since the epoch, so a reader can compute age: saved at 1,000,000 and
            // read at 1,600,000 means 600,000 ms, ten minutes old.
            values.put(COLUMN_CACHE_TIME, System.currentTimeMillis());

            if (cursor != null && cursor.getCount() != 0) {
                // This matches on interface name only, so it overwrites content and cache time in
                // every row with that name, including rows stored with params by the
                // three-argument overload; c_params is left as it was.
                db.update(TABLE_NAME_DATA_CACHE, values, COLUMN_INTERFACE_NAME + "=?", new String[]{interfaceName});
            } else {
                values.put(COLUMN_INTERFACE_NAME, interfaceName);
                db.insert(TABLE_NAME_DATA_CACHE, null, values);
            }
        } catch (Exception ignored) {

        } finally {
            releaseDB(db, cursor);
        }
    }

    /**
     * Upsert keyed on interface name plus params, so each parameter set caches its own content.
     */
    public void saveCacheData(String interfaceName, String content, String params) {

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = mSQLiteOpenHelper.getWritableDatabase();
            cursor = db.query(TABLE_NAME_DATA_CACHE,
                    null,
                    COLUMN_INTERFACE_NAME + "=? and " + COLUMN_PARAMS + "=?",
                    new String[]{interfaceName, params}, null, null, null);

            ContentValues values = new ContentValues();
            values.put(COLUMN_CONTENT, content);
            values.put(COLUMN_CACHE_TIME, System.currentTimeMillis());
            values.put(COLUMN_PARAMS, params);

            if (cursor != null && cursor.getCount() != 0) {
                // A null params makes the selection argument binding throw; the exception is
                // swallowed below, so nothing is written for that call.
                db.update(TABLE_NAME_DATA_CACHE, values, COLUMN_INTERFACE_NAME + "=? and " + COLUMN_PARAMS + "=?", new String[]{interfaceName, params});
            } else {
                values.put(COLUMN_INTERFACE_NAME, interfaceName);
                db.insert(TABLE_NAME_DATA_CACHE, null, values);
            }
        } catch (Exception ignored) {

        } finally {
            releaseDB(db, cursor);
        }
    }

    /**
     * Null when nothing is cached for this name or the read fails.
     */
    public CacheData getCacheData(String interfaceName) {

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = mSQLiteOpenHelper.getReadableDatabase();

            // Matches any row with this interface name, whatever its params, and returns the first
            // one, so with several param variants stored the result is not tied to a particular
            // one.
            cursor = db.query(TABLE_NAME_DATA_CACHE,
                    null,
                    COLUMN_INTERFACE_NAME + "=?",
                    new String[]{interfaceName}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();

                String content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
                long cacheTime = cursor.getLong(cursor.getColumnIndex(COLUMN_CACHE_TIME));
                String params = cursor.getString(cursor.getColumnIndex(COLUMN_PARAMS));
                CacheData cacheData = new CacheData();
                cacheData.cacheTime = cacheTime;
                cacheData.content = content;
                cacheData.params = params;

                return cacheData;
            }

        } catch (Exception ignored) {
        } finally {

            releaseDB(db, cursor);
        }

        return null;
    }

    /**
     * Null when no row matches both name and params.
     */
    public CacheData getCacheData(String interfaceName, String params) {

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {

            db = mSQLiteOpenHelper.getReadableDatabase();

            cursor = db.query(TABLE_NAME_DATA_CACHE,
                    null,
                    COLUMN_INTERFACE_NAME + "=? and " + COLUMN_PARAMS + "=?",
                    new String[]{interfaceName, params}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();

                String content = cursor.getString(cursor.getColumnIndex(COLUMN_CONTENT));
                long cacheTime = cursor.getLong(cursor.getColumnIndex(COLUMN_CACHE_TIME));

                CacheData cacheData = new CacheData();
                cacheData.cacheTime = cacheTime;
                cacheData.content = content;
                // The params field echoes the argument rather than the column; they are equal
                // because the query matched on it.
                cacheData.params = params;

                return cacheData;
            }

        } catch (Exception ignored) {
        } finally {

            releaseDB(db, cursor);
        }

        return null;
    }

    /**
     * Closing failures are ignored so cleanup in finally never throws.
     */
    private void releaseDB(SQLiteDatabase db) {

        if (db == null) {
            return;
        }

        try {
            db.close();
        } catch (Exception e) {

        }
    }

    /**
     * The cursor is closed before the database it came from.
     */
    private void releaseDB(SQLiteDatabase db, Cursor cursor) {

        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        releaseDB(db);
    }

    /**
     * Closes the helper's shared connection; the per-call methods already close the database after
     * each use.
     */
    public void closeDB() {
        mSQLiteOpenHelper.close();
    }
}

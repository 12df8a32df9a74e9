package com.nornenix.book.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.nornenix.book.database.AppDatabase;
import com.nornenix.book.database.tb.TbReadHistory;
import com.nornenix.book.model.standard.CategoriesListItem;
import com.nornenix.book.utils.UtilityException;
import com.xxoo.net.net.constants.BookSourceEnum;

import java.util.List;

/**
 * Room DAO for reading history, where a row is identified by bookId for the app's own books and by
 * outBookId for outside sources. The public add methods build a row from a book or a track, and
 * addOrUpdateElseBook saves it by outBookId. Saving stamps lastReadTime, so getAllList puts that
 * book first, and refreshes addBookShelf from BookShelfDao. The resetAddBookShelfStat methods
 * change that flag on every row that matches, whether by bookId or by outBookId.
 */
@Dao
public abstract class ReadHistoryDao {

    @Insert
    public abstract void insert(TbReadHistory... obj);

    @Delete
    public abstract void delete(TbReadHistory... obj);

    @Update
    public abstract void update(TbReadHistory... obj);

    @Query("delete from TbReadHistory")
    public abstract void clear();

    @Query("delete from TbReadHistory where bookId = :bookId")
    public abstract void deleteByBookId(int bookId);

    @Query("update TbReadHistory set addBookShelf = :addShelf where bookId = :bookId")
    public abstract void resetAddBookShelfStat(int bookId, boolean addShelf);

    @Query("update TbReadHistory set addBookShelf = :addShelf where outBookId = :outBookId")
    public abstract void resetElseAddBookShelfStat(String outBookId, boolean addShelf);

    /**
     * Room returns null when no row matches.
     */
    @Query("select * from TbReadHistory where bookId = :bookId")
    public abstract TbReadHistory getEntity(int bookId);

    @Query("select * from TbReadHistory where outBookId = :outBookId")
    public abstract TbReadHistory getElseEntity(String outBookId);

    /**
     * Newest reads first, because every save sets lastReadTime to now.
     */
    @Query("select * from TbReadHistory order by lastReadTime desc")
    public abstract List<TbReadHistory> getAllList();

    /**
     * 新增或者更新外部书源的阅读历史（以outBookId为准）
     */
    private void addOrUpdateElseBook(TbReadHistory obj) {
        try {
            // Stamping now moves this book to the top of getAllList.
            obj.lastReadTime = System.currentTimeMillis();
            // The shelf flag is read again on every save, not copied from the stored row.
            obj.addBookShelf = AppDatabase.getInstance().BookShelfDao().existsElseBook(obj.outBookId);
            TbReadHistory entity = getElseEntity(obj.outBookId);
            if (entity != null) {
                // The stored row's id is copied onto obj so the update rewrites that row; every
                // column is written from obj, so fields not set by the caller go back to their
                // defaults.
                obj.id = entity.id;
                update(obj);
            } else {
                insert(obj);
            }
        } catch (Exception ex) {
            // Errors are passed to UtilityException and not thrown, so a failed save never stops
            // reading.
            UtilityException.catchException(ex);
        }
    }

    /**
     * 增加听书阅读历史
     */
    public void addAudioBookReadHistory(String outBookId, String title, long trackCount, String coverUrlLarge, String coverUrlMiddle, String coverUrlSmall, long trackId, String trackName, String author) {
        TbReadHistory obj = new TbReadHistory();
        obj.outBookId = outBookId;
        // The track id is kept in chapterId and the large cover in coverImg;
        // DuoDuoReadHistoryListActivity reads them back from there.
        obj.bookSource = BookSourceEnum.AUDIO.getDesc();
        obj.title = title;
        obj.author = author;
        obj.trackCount = trackCount;
        obj.coverImg = coverUrlLarge;
        obj.coverUrlMiddle = coverUrlMiddle;
        obj.coverUrlSmall = coverUrlSmall;
        obj.chapterId = trackId;
        obj.trackName = trackName;
        addOrUpdateElseBook(obj);
    }

    /**
     * 增加百度书籍阅读历史
     */
    public void addBaiduReadHistory(CategoriesListItem book) {
        addOrUpdateElseBook(fromBook(book));
    }

    /**
     * 增加穿山甲书籍阅读历史
     */
    public void addCsjReadHistory(CategoriesListItem book) {
        // Saved in the same way as addBaiduReadHistory; the source is told apart only by
        // book.bookSource.
        addOrUpdateElseBook(fromBook(book));
    }

    /**
     * bookId is not set, so these rows are matched only by outBookId.
     */
    private static TbReadHistory fromBook(CategoriesListItem book) {
        TbReadHistory obj = new TbReadHistory();
        obj.outBookId = book.outBookId;
        obj.bookSource = book.bookSource;
        obj.title = book.title;
        obj.author = book.author;
        obj.coverImg = book.coverImg;
        obj.readUrl = book.readUrl;
        return obj;
    }
}

/*
 * Room DAO for the tb_bookshelf table, pairing generated queries with hand-written add-or-update
 * and delete helpers. Internal books are keyed by a positive integer bookId. External books, such
 * as audio titles, are stored with bookId 0 and an outBookId string. addOrUpdateAudioBook builds
 * such a row, saves it through addOrUpdateElseBook, and then posts an OnBookShelfChangeEvent on
 * the default EventBus.
 */
package com.nornenix.book.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.nornenix.book.database.AppDatabase;
import com.nornenix.book.database.tb.TbBookShelf;
import com.nornenix.book.model.eventBus.OnBookShelfChangeEvent;
import com.nornenix.book.utils.UtilityException;
import com.xxoo.net.net.constants.BookSourceEnum;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Dao
public abstract class BookShelfDao {
    /**
     * Newest additions come first, ordered by the addtime column.
     */
    @Query("select * from tb_bookshelf order by addtime desc")
    public abstract List<TbBookShelf> getAllList();

    /**
     * The limit 1 keeps a single row even if several share a book_id; the result is null when none
     * match.
     */
    @Query("select * from tb_bookshelf where book_id=:bookId limit 1")
    public abstract TbBookShelf getEntity(int bookId);

    @Query("select * from tb_bookshelf where book_id=:bookId limit 1")
    public abstract TbBookShelf getEntityElseBook(String bookId);

    public boolean exists(int bookId) {
        return getEntity(bookId) != null;
    }

    public boolean existsElseBook(String bookId) {
        return getEntityElseBook(bookId) != null;
    }

    @Insert
    public abstract void insert(TbBookShelf... obj);

    @Update
    public abstract void update(TbBookShelf... obj);

    /**
     * 新增或者更新默认方法
     */
    public void addOrUpdate(TbBookShelf obj) {
        // A null object or a bookId below 1 is ignored, so external rows with bookId 0 never take
        // this path.
        if (obj == null || obj.bookId < 1) {
            return;
        }
        try {
            TbBookShelf entity = getEntity(obj.bookId);
            if (entity != null) {
                // obj takes the stored row's id before the update, so Room's primary-key match
                // hits the existing row.
                obj.id = entity.id;
                update(obj);
            } else {
                insert(obj);
            }
        } catch (Exception ex) {
            // Errors are handed to UtilityException.catchException instead of being thrown, so the
            // caller gets no signal that saving failed.
            UtilityException.catchException(ex);
        }
    }

    /**
     * 新增或者更新默认方法，外部书源
     */
    public void addOrUpdateElseBook(TbBookShelf obj) {
        // External rows need an outBookId; without one nothing is saved.
        if (obj == null || obj.outBookId == null) {
            return;
        }
        try {
            TbBookShelf entity = getEntityElseBook(obj.outBookId);
            if (entity != null) {
                obj.id = entity.id;
                update(obj);
            } else {
                insert(obj);
            }
        } catch (Exception ex) {
            UtilityException.catchException(ex);
        }
    }

    /**
     * Every row with the given book_id gets the flag and timestamp; if no row matches, nothing
     * changes.
     */
    @Query("update tb_bookshelf set has_update=:isHasUpdate, update_time=:updateTime where book_id=:bookId")
    public abstract void updateHasUpdate(int bookId, boolean isHasUpdate, long updateTime);

    @Delete
    public abstract void delete(TbBookShelf... obj);

    @Query("delete from tb_bookshelf where book_id=:bookId")
    public abstract void delete(int bookId);

    /**
     * Exception-swallowing wrapper around delete(int).
     */
    public void deleteByBookId(int bookId) {
        try {
            delete(bookId);
        } catch (Exception ex) {
            UtilityException.catchException(ex);
        }
    }

    @Query("delete from tb_bookshelf where book_id=:bookId")
    public abstract void deleteElseBook(String bookId);

    /**
     * Removes every row with book_id 0, which is the value addOrUpdateAudioBook gives external
     * audio books.
     */
    @Query("delete from tb_bookshelf where book_id=0")
    public abstract void deleteElseBook();

    /**
     * 增加外部音频书到书架
     * @param bookId
     * @param title
     * @param author
     * @param trackCount
     * @param coverImg
     * @param middleCover
     * @param smallCoverUrl
     * @param trackId
     * @param trackTitle
     */
    public void addOrUpdateAudioBook(String bookId, String title, String author, long trackCount, String coverImg, String middleCover, String smallCoverUrl, long trackId, String trackTitle) {
        //更新阅读历史中的加入书架状态
        AppDatabase.getInstance().ReadHistoryDao().resetElseAddBookShelfStat(bookId, true);

        // bookId 0 marks the row as external, and outBookId holds the external id used for lookup.
        TbBookShelf obj = new TbBookShelf();
        obj.bookId = 0;
        obj.outBookId = bookId;
        obj.bookSource = BookSourceEnum.AUDIO.getDesc();
        obj.coverImg = coverImg;
        obj.coverUrlMiddle = middleCover;
        obj.coverUrlSmall = smallCoverUrl;
        obj.title = title;
        obj.author = author;
        // The current time as addTime puts this book first in getAllList.
        obj.addTime = System.currentTimeMillis();
        obj.trackId = trackId;
        obj.trackCount = trackCount;
        obj.trackName = trackTitle;

        AppDatabase.getInstance().BookShelfDao().addOrUpdateElseBook(obj);

        // The event is posted even if saving failed, because addOrUpdateElseBook swallows errors.
        OnBookShelfChangeEvent event = new OnBookShelfChangeEvent();
        event.addTbBookShelf = obj;
        EventBus.getDefault().post(event);
    }
}

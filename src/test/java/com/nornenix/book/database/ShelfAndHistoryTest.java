/*
 * Robolectric tests for the Room shelf and history tables, through BookShelfDao and ReadHistoryDao
 * as the app calls them. Every test starts from empty tables on the shared AppDatabase. The tests
 * check that adding an audio book stores its fields, posts OnBookShelfChangeEvent and updates the
 * row on a repeat add. They check that the history's on-shelf flag follows shelf adds and
 * removals, and that unknown or missing outBookId values find and store nothing.
 */
package com.nornenix.book.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nornenix.book.database.dao.BookShelfDao;
import com.nornenix.book.database.dao.ReadHistoryDao;
import com.nornenix.book.database.tb.TbBookShelf;
import com.nornenix.book.database.tb.TbReadHistory;
import com.nornenix.book.model.eventBus.OnBookShelfChangeEvent;
import com.xxoo.net.net.constants.BookSourceEnum;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Room storage the shelf and history jobs rest on, through the DAOs as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class ShelfAndHistoryTest {
    private BookShelfDao shelf;
    private ReadHistoryDao history;
    private OnBookShelfChangeEvent posted;

    @Before
    public void setUp() {
        // The database instance is shared across tests, so clearing all its tables gives each test
        // an empty start.
        AppDatabase.getInstance().clearAllTables();
        shelf = AppDatabase.getInstance().BookShelfDao();
        history = AppDatabase.getInstance().ReadHistoryDao();
    }

    @Subscribe
    public void onShelfChange(OnBookShelfChangeEvent event) {
        posted = event;
    }

    @Test
    public void audioBookAddedToShelfIsReadBackAndAnnounced() {
        // Subscribed only around the first add, so posted holds the event from that call alone.
        EventBus.getDefault().register(this);
        try {
            shelf.addOrUpdateAudioBook("a1", "Album", "Anna", 12, "l", "m", "s", 7, "Track 7");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        List<TbBookShelf> rows = shelf.getAllList();
        assertEquals(1, rows.size());
        TbBookShelf row = rows.get(0);
        assertEquals("a1", row.outBookId);
        // Audio books keep their album id in outBookId, and bookId stays 0.
        assertEquals(0, row.bookId);
        assertEquals(BookSourceEnum.AUDIO.getDesc(), row.bookSource);
        assertEquals(7, row.trackId);
        assertEquals("Track 7", row.trackName);
        assertEquals("a1", posted.addTbBookShelf.outBookId);

        // a second add of the same album updates the row instead of adding one
        shelf.addOrUpdateAudioBook("a1", "Album", "Anna", 12, "l", "m", "s", 8, "Track 8");
        assertEquals(1, shelf.getAllList().size());
        // The repeat add left one row but moved it to track 8.
        assertEquals(8, shelf.getEntityElseBook("a1").trackId);
    }

    @Test
    public void historyKeepsShelfFlagAndResetsItOnRemoval() {
        history.addAudioBookReadHistory("a2", "Album 2", 3, "l", "m", "s", 5, "Track 5", "Ben");
        TbReadHistory row = history.getElseEntity("a2");
        assertEquals(5, row.chapterId);
        assertFalse(row.addBookShelf);

        shelf.addOrUpdateAudioBook("a2", "Album 2", "Ben", 3, "l", "m", "s", 5, "Track 5");
        // Adding the album to the shelf also sets the flag on its existing history row.
        assertTrue(history.getElseEntity("a2").addBookShelf);

        // as MainActivity.deleteAudioBookToShelf does
        shelf.deleteElseBook("a2");
        // Removing from the shelf does not clear the history flag by itself, so the flag is reset
        // as a separate call.
        history.resetElseAddBookShelfStat("a2", false);
        assertFalse(shelf.existsElseBook("a2"));
        assertFalse(history.getElseEntity("a2").addBookShelf);

        // listening again updates the one history row
        history.addAudioBookReadHistory("a2", "Album 2", 3, "l", "m", "s", 6, "Track 6", "Ben");
        assertEquals(1, history.getAllList().size());
        assertEquals(6, history.getElseEntity("a2").chapterId);
    }

    @Test
    public void unknownOrMissingOutBookIdFindsAndStoresNothing() {
        assertNull(shelf.getEntityElseBook("nope"));
        assertNull(history.getElseEntity("nope"));
        TbBookShelf noId = new TbBookShelf();
        // A row without an outBookId is stored by neither add method.
        shelf.addOrUpdateElseBook(noId);
        shelf.addOrUpdate(noId);
        assertTrue(shelf.getAllList().isEmpty());
    }
}

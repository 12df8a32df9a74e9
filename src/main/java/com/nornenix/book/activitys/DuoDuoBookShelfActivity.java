/*
 * Bookshelf screen that shows every row of the local shelf table in a list, or an empty view when
 * there are none. It reloads in onResume and on OnBookShelfChangeEvent, which it receives through
 * EventBus from initListener until onDestroy. Tapping a row opens the book according to its
 * source; the more button opens a pop-up to open or delete it, and deleting also clears the shelf
 * flag in the read history and reloads the list.
 */
package com.nornenix.book.activitys;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.book.R;
import com.nornenix.book.activitys.baseInfo.BaseActivity;
import com.nornenix.book.database.AppDatabase;
import com.nornenix.book.database.tb.TbBookShelf;
import com.nornenix.book.model.eventBus.OnBookShelfChangeEvent;
import com.nornenix.book.model.standard.CategoriesListItem;
import com.nornenix.book.utils.OpenBookUtil;
import com.nornenix.book.utils.UtilityBusiness;
import com.nornenix.book.utils.images.UtilityImage;
import com.nornenix.book.utils.pops.DeleteBookShelfPop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 书架标签页：书架上的书（本站、百度、穿山甲、听书、站外链接），按来源打开，管理中可删除；
 * 书架变化时刷新，书架为空时可去书城
 */
public class DuoDuoBookShelfActivity extends BaseActivity {
    private RecyclerView rvBsfList;
    private View llBsfEmpty;
    private BaseQuickAdapter<TbBookShelf, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duoduo_book_shelf;
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initListener() {
        // onDestroy holds the matching unregister, so these two calls must always move together.
        EventBus.getDefault().register(this);
        findViewById(R.id.tvBsfToCity).setOnClickListener(v -> {
            // The switch to the book city works only when this activity is hosted inside
            // MainActivity; on its own the button does nothing.
            if (getParent() instanceof MainActivity) {
                ((MainActivity) getParent()).toBookBusiness();
            }
        });
        // Starts with no data; loadData fills it.
        adapter = new BaseQuickAdapter<TbBookShelf, BaseViewHolder>(R.layout.view_adapter_bookshelf_item, null) {
            @Override
            protected void convert(BaseViewHolder holder, TbBookShelf item) {
                UtilityImage.setImage(holder.getView(R.id.rivBsfiCover), item.coverImg, R.mipmap.ic_book_list_default);
                holder.setText(R.id.tvBsfiTitle, item.title);
                holder.setText(R.id.tvBsfiAuthor, item.author);
                // 听书显示上次听到的节目
                holder.setVisible(R.id.tvBsfiTrack, UtilityBusiness.isAudioBook(item.bookSource) && item.trackName != null);
                // The text is set even while hidden; a null trackName would show as null, but the
                // row is invisible in that case.
                holder.setText(R.id.tvBsfiTrack, "听到：" + item.trackName);
                // Both the row body and the more button report as child clicks, and the listener
                // below tells them apart by view id.
                holder.addOnClickListener(R.id.llBsfiContent, R.id.tvBsfiMore);
            }
        };
        adapter.setOnItemChildClickListener((a, view, position) -> {
            TbBookShelf book = adapter.getItem(position);
            if (view.getId() == R.id.tvBsfiMore) {
                showPop(book);
            } else {
                open(book);
            }
        });
    }

    @Override
    protected void initData() {
        rvBsfList = findViewById(R.id.rvBsfList);
        llBsfEmpty = findViewById(R.id.llBsfEmpty);
        rvBsfList.setLayoutManager(new LinearLayoutManager(this));
        rvBsfList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 听书页移出书架等改动不发通知，回到书架时重新读取
        loadData();
    }

    private void loadData() {
        // Runs on the calling thread, here always the main thread, and isEmpty below requires
        // getAllList to return a list rather than null.
        List<TbBookShelf> list = AppDatabase.getInstance().BookShelfDao().getAllList();
        adapter.setNewData(list);
        // The list and the empty view are switched together, so exactly one of them is visible.
        rvBsfList.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        llBsfEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread whatever thread posted it, which
     * allows the adapter and the views to be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookShelfChange(OnBookShelfChangeEvent event) {
        loadData();
    }

    private void showPop(final TbBookShelf book) {
        new DeleteBookShelfPop(context, new DeleteBookShelfPop.Listener() {
            @Override
            public void onDetail() {
                open(book);
            }

            @Override
            public void onDelete() {
                delete(book);
            }
        }).showAtLocation(rvBsfList, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 按来源打开：听书进播放页，站外链接进网页，其余（本站、百度、穿山甲）经 openPreview
     */
    private void open(TbBookShelf book) {
        if (UtilityBusiness.isAudioBook(book.bookSource)) {
            // Each string goes through text() because a shelf row may lack covers, an author or a
            // track name, and nulls are not passed on.
            OpenBookUtil.openAudioBook(context, book.outBookId, text(book.title), book.trackCount, text(book.coverImg),
                    text(book.coverUrlMiddle), text(book.coverUrlSmall), book.trackId, text(book.trackName), text(book.author));
        } else if (!UtilityBusiness.isElseSourceBook(book.bookSource) && book.bookId < 1) {
            OpenBookUtil.openOutside(context, text(book.readUrl));
        } else {
            // Copies the shelf row into the item type that openPreview takes; the track fields and
            // counts are not copied.
            CategoriesListItem item = new CategoriesListItem();
            item.bookId = book.bookId;
            item.outBookId = book.outBookId;
            item.bookSource = book.bookSource;
            item.title = book.title;
            item.author = book.author;
            item.coverImg = book.coverImg;
            item.readUrl = book.readUrl;
            OpenBookUtil.openPreview(context, item);
        }
    }

    private void delete(TbBookShelf book) {
        // The shelf row is removed first, then the history entry's shelf flag is cleared, keyed by
        // outBookId for other sources and by bookId for site books, so the history no longer marks
        // the book as shelved.
        AppDatabase.getInstance().BookShelfDao().delete(book);
        if (UtilityBusiness.isElseSourceBook(book.bookSource)) {
            AppDatabase.getInstance().ReadHistoryDao().resetElseAddBookShelfStat(book.outBookId, false);
        } else {
            AppDatabase.getInstance().ReadHistoryDao().resetAddBookShelfStat(book.bookId, false);
        }
        // Reloads here directly instead of waiting for a change event.
        loadData();
    }

    /**
     * Turns null into empty text for the openers, leaving other values unchanged.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void onBackPressed() {
        // 作为标签页时交给 MainActivity 处理退出
        if (getParent() instanceof MainActivity) {
            getParent().onBackPressed();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

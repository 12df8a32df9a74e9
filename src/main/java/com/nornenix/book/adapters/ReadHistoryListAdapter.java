/*
 * Renders reading-history rows and handles the add-to-shelf button on each one. A row shows cover,
 * title, author, last-read time, an audio marker, and one of two shelf labels chosen by
 * addBookShelf. Tapping add marks the history record in AppDatabase and builds a TbBookShelf from
 * the history fields, which is stored and then posted in an OnBookShelfChangeEvent on the default
 * EventBus. It then flips the local flag and redraws. Taps on other row parts reach the adapter's
 * child-click listener.
 */
package com.nornenix.book.adapters;

import android.view.View;

import com.nornenix.book.R;
import com.nornenix.book.database.AppDatabase;
import com.nornenix.book.database.tb.TbBookShelf;
import com.nornenix.book.database.tb.TbReadHistory;
import com.nornenix.book.model.eventBus.OnBookShelfChangeEvent;
import com.nornenix.book.utils.UtilityBusiness;
import com.nornenix.book.utils.images.UtilityImage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renrui.libraries.util.UtilitySecurity;
import com.renrui.libraries.util.UtilityTime;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReadHistoryListAdapter extends BaseQuickAdapter<TbReadHistory, BaseViewHolder> {
    public ReadHistoryListAdapter(List<TbReadHistory> data) {
        super( R.layout.view_adapter_readhistory_item, data);
    }

    /**
     * A new listener is set on each bind and captures the item bound then, so a recycled row acts
     * on its current entry.
     */
    @Override
    protected void convert(BaseViewHolder holder, final TbReadHistory item) {
        //分割线
        UtilitySecurity.resetVisibility(holder.getView(R.id.viewLineRhi), holder.getAdapterPosition() > 0);
        //封面图
        RoundedImageView coverImg = holder.getView(R.id.rivRhiCoverImg);
        // The default mipmap is used as the placeholder when the cover cannot be shown.
        UtilityImage.setImage(coverImg, item.coverImg, R.mipmap.ic_book_list_default);
        //书籍名称
        holder.setText(R.id.tvRhiTitle, item.title);
        //作者
        holder.setText(R.id.tvRhiAuthor, item.author);
        //最近阅读时间
        holder.setText(R.id.tvRhiLastTime, UtilityTime.sdf_14.format(item.lastReadTime));
        //加入书架Tip
        holder.setVisible(R.id.tvRhiAddShelf, !item.addBookShelf);
        //已加入书架
        holder.setVisible(R.id.tvRhiInShelf, item.addBookShelf);
        //听书标识
        holder.setVisible(R.id.ivAudioBookMaker, UtilityBusiness.isAudioBook(item.bookSource));
        //添加事件
        holder.getView(R.id.tvRhiAddShelf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other-source books are keyed by outBookId and the rest by bookId; the same split
                // picks the shelf DAO method further down.
                if(UtilityBusiness.isElseSourceBook(item.bookSource)){
                    AppDatabase.getInstance().ReadHistoryDao().resetElseAddBookShelfStat(item.outBookId, true);
                }else{
                    AppDatabase.getInstance().ReadHistoryDao().resetAddBookShelfStat(item.bookId, true);
                }
                //发送加入书架通知
                OnBookShelfChangeEvent onBookShelfChangeEvent = new OnBookShelfChangeEvent();
                // The shelf record is a field-by-field copy of the history entry; note that
                // chapterId is stored as trackId.
                TbBookShelf tbBookShelf = new TbBookShelf();
                tbBookShelf.bookId = item.bookId;
                tbBookShelf.outBookId = item.outBookId;
                tbBookShelf.bookSource = item.bookSource;
                tbBookShelf.coverImg = item.coverImg;
                tbBookShelf.coverUrlMiddle = item.coverUrlMiddle;
                tbBookShelf.coverUrlSmall = item.coverUrlSmall;
                tbBookShelf.title = item.title;
                tbBookShelf.author = item.author;
                // Time added is the current wall-clock time in milliseconds.
                tbBookShelf.addTime = System.currentTimeMillis();
                tbBookShelf.trackCount = item.trackCount;
                tbBookShelf.trackId = item.chapterId;
                tbBookShelf.trackName = item.trackName;
                tbBookShelf.readUrl = item.readUrl;
                if (UtilityBusiness.isElseSourceBook(item.bookSource)) {
                    AppDatabase.getInstance().BookShelfDao().addOrUpdateElseBook(tbBookShelf);
                } else {
                    AppDatabase.getInstance().BookShelfDao().addOrUpdate(tbBookShelf);
                }
                // The event carries the stored record itself, so subscribers get the new shelf
                // entry directly.
                onBookShelfChangeEvent.addTbBookShelf  = tbBookShelf;
                EventBus.getDefault().post(onBookShelfChangeEvent);
                // Setting the local flag lets the redraw hide the add tip and show the in-shelf
                // label without reloading the list; every row is rebound.
                item.addBookShelf = true;
                notifyDataSetChanged();
            }
        });
        //添加点击事件
        holder.addOnClickListener(R.id.llRhiContent, R.id.rivRhiCoverImg, R.id.tvRhiTitle, R.id.tvRhiAuthor, R.id.tvRhiLastTime, R.id.tvRhiInShelf);
    }
}

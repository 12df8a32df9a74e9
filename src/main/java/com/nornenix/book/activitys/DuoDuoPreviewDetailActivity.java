/*
 * Book detail screen for one bookId. It sends two separate requests, one for the preview (info,
 * description, recommendations) and one for the chapter list, and each fills its own views
 * whenever it arrives. The shelf button's state comes from the local database, so it is shown at
 * once and read again after each add. Adding to the shelf saves a shelf row, marks the matching
 * reading-history rows, and posts an EventBus event.
 */
package com.nornenix.book.activitys;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.book.R;
import com.nornenix.book.activitys.baseInfo.BaseActivity;
import com.nornenix.book.adapters.SearchBookDefaultListAdapter;
import com.nornenix.book.database.AppDatabase;
import com.nornenix.book.database.tb.TbBookShelf;
import com.nornenix.book.model.eventBus.OnBookShelfChangeEvent;
import com.nornenix.book.model.responseModel.MenuListResponse;
import com.nornenix.book.model.standard.BookMenuItemInfo;
import com.nornenix.book.model.standard.BookPreviewInfo;
import com.nornenix.book.utils.OpenBookUtil;
import com.nornenix.book.utils.UtilityBookApi;
import com.nornenix.book.utils.images.UtilityImage;
import com.nornenix.book.utils.rxjava.RequestListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrui.libraries.util.UtilityTime;

import org.greenrobot.eventbus.EventBus;

/**
 * 书籍详情：封面、书名、作者、分类、字数、章节数、最新章节、简介、目录、推荐，加入书架
 */
public class DuoDuoPreviewDetailActivity extends BaseActivity {
    private static final String EXTRA_BOOK_ID = "EXTRA_BOOK_ID";
    /**
     * Becomes 0 if the Intent has no EXTRA_BOOK_ID.
     */
    private int bookId;
    /**
     * Stays null until the preview request succeeds; addShelf needs it.
     */
    private BookPreviewInfo info;
    private TextView tvPdAddShelf;
    private BaseQuickAdapter<BookMenuItemInfo, BaseViewHolder> chapterAdapter;
    private SearchBookDefaultListAdapter recommendAdapter;

    public static Intent getIntent(Context context, int bookId) {
        Intent intent = new Intent(context, DuoDuoPreviewDetailActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_detail;
    }

    @Override
    protected void initExtra() {
        bookId = getIntent().getIntExtra(EXTRA_BOOK_ID, 0);
    }

    @Override
    protected void initListener() {
        tvPdAddShelf = findViewById(R.id.tvPdAddShelf);
        tvPdAddShelf.setOnClickListener(v -> addShelf());
        // Uses the platform single-line layout and shows only each chapter's name.
        chapterAdapter = new BaseQuickAdapter<BookMenuItemInfo, BaseViewHolder>(android.R.layout.simple_list_item_1, null) {
            @Override
            protected void convert(BaseViewHolder holder, BookMenuItemInfo item) {
                holder.setText(android.R.id.text1, item.name);
            }
        };
        recommendAdapter = new SearchBookDefaultListAdapter(null);
        recommendAdapter.setOnItemChildClickListener((a, view, position) -> OpenBookUtil.openPreview(context, recommendAdapter.getItem(position)));
    }

    @Override
    protected void initData() {
        initMyAppTitle("书籍详情");
        RecyclerView rvPdChapter = findViewById(R.id.rvPdChapter);
        rvPdChapter.setLayoutManager(new LinearLayoutManager(this));
        rvPdChapter.setAdapter(chapterAdapter);
        RecyclerView rvPdRecommend = findViewById(R.id.rvPdRecommend);
        rvPdRecommend.setLayoutManager(new LinearLayoutManager(this));
        rvPdRecommend.setAdapter(recommendAdapter);
        // Reads the local database before any network call, so the button label is right before
        // the preview loads.
        showShelfState();

        // The preview and chapter requests run independently; neither waits for the other, and
        // either may finish first.
        UtilityBookApi.getBookPreview(bookId, new RequestListener<BookPreviewInfo>() {
            @Override
            public void onSuccess(BookPreviewInfo response) {
                info = response;
                showInfo();
            }
        });
        UtilityBookApi.getChapterList(bookId, new RequestListener<MenuListResponse>() {
            @Override
            public void onSuccess(MenuListResponse response) {
                chapterAdapter.setNewData(response.chapters);
            }
        });
    }

    private void showInfo() {
        // The default list image stands in when coverImg cannot be shown.
        UtilityImage.setImage(findViewById(R.id.rivPdCover), info.coverImg, R.mipmap.ic_book_list_default);
        ((TextView) findViewById(R.id.tvPdTitle)).setText(info.title);
        ((TextView) findViewById(R.id.tvPdAuthor)).setText(info.author);
        ((TextView) findViewById(R.id.tvPdInfo)).setText(info.categoryName + " · " + info.word + " · " + info.chapterNum + "章");
        // The latest-chapter line is optional; when update is null, tvPdUpdate keeps whatever the
        // layout gives it.
        if (info.update != null) {
            ((TextView) findViewById(R.id.tvPdUpdate)).setText("最新：" + info.update.chapterName + "  "
                    + UtilityTime.sdf_14.format(info.update.time) + "  " + info.update.chapterStatus);
        }
        ((TextView) findViewById(R.id.tvPdDesc)).setText(info.desc);
        // The recommendations come inside the preview response, not from a separate request.
        recommendAdapter.setNewData(info.recommend);
    }

    /**
     * 加入书架：写书架、更新阅读历史中的书架标记、通知书架刷新
     */
    private void addShelf() {
        // A tap before the preview arrives does nothing, since the row is built from info.
        if (info == null) {
            return;
        }
        TbBookShelf shelf = new TbBookShelf();
        shelf.bookId = info.bookId;
        shelf.title = info.title;
        shelf.coverImg = info.coverImg;
        shelf.author = info.author;
        // The add time is the current epoch milliseconds.
        shelf.addTime = System.currentTimeMillis();
        AppDatabase.getInstance().BookShelfDao().addOrUpdate(shelf);
        // Sets addBookShelf on every history row with this bookId.
        AppDatabase.getInstance().ReadHistoryDao().resetAddBookShelfStat(info.bookId, true);
        OnBookShelfChangeEvent event = new OnBookShelfChangeEvent();
        event.addTbBookShelf = shelf;
        // The saved row travels in addTbBookShelf, so a listener gets the new row together with
        // the event.
        EventBus.getDefault().post(event);
        // Reading the state again turns the button to "已在书架" and disables it, so one screen cannot
        // add the same book twice.
        showShelfState();
    }

    private void showShelfState() {
        boolean inShelf = AppDatabase.getInstance().BookShelfDao().exists(bookId);
        tvPdAddShelf.setText(inShelf ? "已在书架" : "加入书架");
        // The button is enabled only while the book is not on the shelf.
        tvPdAddShelf.setEnabled(!inShelf);
    }
}

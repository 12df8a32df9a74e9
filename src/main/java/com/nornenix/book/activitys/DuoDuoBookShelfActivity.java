package com.nornenix.book.activitys;

import com.nornenix.book.R;
import com.nornenix.book.activitys.baseInfo.BaseActivity;

/**
 * The bookshelf tab of MainActivity.
 */
public class DuoDuoBookShelfActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duoduo_book_shelf;
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // As a tab, back is handed to MainActivity, which applies its exit rules.
        if (getParent() instanceof MainActivity) {
            getParent().onBackPressed();
            return;
        }
        super.onBackPressed();
    }
}

package com.nornenix.book.activitys;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.nornenix.book.R;
import com.nornenix.book.activitys.baseInfo.BaseActivity;

/**
 * All specials (topics).
 */
public class DuoDuoSpecialAllListActivity extends BaseActivity {
    @BindView(R.id.srlScaList)
    protected SwipeRefreshLayout srlScaList;
    @BindView(R.id.rvScaList)
    protected RecyclerView rvScaList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_all_list;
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
}

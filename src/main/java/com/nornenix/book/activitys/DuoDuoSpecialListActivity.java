package com.nornenix.book.activitys;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.nornenix.book.R;
import com.nornenix.book.activitys.baseInfo.BaseActivity;

/**
 * The books of one special (topic).
 */
public class DuoDuoSpecialListActivity extends BaseActivity {
    @BindView(R.id.srlSlList)
    protected SwipeRefreshLayout srlSlList;
    @BindView(R.id.rvSlList)
    protected RecyclerView rvSlList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_list;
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

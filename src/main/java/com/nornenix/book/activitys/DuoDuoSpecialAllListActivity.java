/*
 * Lists every topic, with a swipe-refresh spinner that is shown during each load. A tap on a topic
 * opens DuoDuoSpecialListActivity with that topic's id and title. Each load replaces the whole
 * list, and the spinner is stopped in onComplete.
 */
package com.nornenix.book.activitys;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornenix.book.R;
import com.nornenix.book.activitys.baseInfo.BaseActivity;
import com.nornenix.book.adapters.SpecialListAdapter;
import com.nornenix.book.model.responseModel.IndexSpecialListResponse;
import com.nornenix.book.model.standard.SpecialItemModel;
import com.nornenix.book.utils.UtilityBookApi;
import com.nornenix.book.utils.rxjava.RequestListener;

/**
 * 全部专题，下拉刷新；点击专题进入专题书籍列表
 */
public class DuoDuoSpecialAllListActivity extends BaseActivity {
    SwipeRefreshLayout srlScaList;
    RecyclerView rvScaList;
    private SpecialListAdapter adapter;

    public static Intent getIntent(Context context) {
        return new Intent(context, DuoDuoSpecialAllListActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_all_list;
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initListener() {
        adapter = new SpecialListAdapter(null);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            SpecialItemModel special = adapter.getItem(position);
            startActivity(DuoDuoSpecialListActivity.getIntent(context, special.specialId, special.title));
        });
        // Pull-to-refresh runs the same load as the first display.
        srlScaList.setOnRefreshListener(this::loadData);
    }

    @Override
    protected void initData() {
        initMyAppTitle("全部专题");
        rvScaList.setLayoutManager(new LinearLayoutManager(this));
        rvScaList.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        // The spinner is turned on here so that the first load from initData also shows it, not
        // only a user swipe.
        srlScaList.setRefreshing(true);
        // Passes 0 as the size, where DuoDuoFindActivity passes SPECIAL_SIZE.
        UtilityBookApi.getSpecialList(0, new RequestListener<IndexSpecialListResponse>() {
            @Override
            public void onSuccess(IndexSpecialListResponse response) {
                // setNewData replaces the rows, so repeated refreshes do not pile up entries.
                adapter.setNewData(response.specialList);
            }

            @Override
            public void onComplete() {
                srlScaList.setRefreshing(false);
            }
        });
    }
}

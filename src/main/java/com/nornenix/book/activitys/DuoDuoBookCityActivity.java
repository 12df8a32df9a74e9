/*
 * Book city screen. Two independent requests load the channels with their categories and the rank
 * lists per channel, and selectChannel joins them by channelId: it recolors the channel tabs and
 * feeds the category grid and the rank list. Either response may come first, so each one calls
 * selectChannel, and the shared channelId field keeps the current choice so the later response
 * redraws the same channel. Tapping a category or a rank opens DuoDuoBookListActivity with its id
 * and name.
 */
package com.nornenix.book.activitys;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.book.R;
import com.nornenix.book.activitys.baseInfo.BaseActivity;
import com.nornenix.book.adapters.RankListAdapter;
import com.nornenix.book.model.responseModel.CategoryChannelListResponse;
import com.nornenix.book.model.responseModel.RankItemResponse;
import com.nornenix.book.model.standard.CategoryChannelItemInfo;
import com.nornenix.book.model.standard.CategoryMenuItem;
import com.nornenix.book.model.standard.RankItemInfo;
import com.nornenix.book.model.standard.RankListInfo;
import com.nornenix.book.utils.UtilityBookApi;
import com.nornenix.book.utils.rxjava.RequestListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrui.libraries.util.UtilitySecurity;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城标签页：按频道显示分类和排行榜，点击进入对应的书籍列表
 */
public class DuoDuoBookCityActivity extends BaseActivity {
    private LinearLayout llBcChannel;
    private BaseQuickAdapter<CategoryMenuItem, BaseViewHolder> categoryAdapter;
    private RankListAdapter rankAdapter;
    /**
     * Starts empty so that selectChannel can loop over it safely before the channel response
     * arrives; rankChannels below starts empty for the same reason.
     */
    private List<CategoryChannelItemInfo> channels = new ArrayList<>();
    private List<RankListInfo> rankChannels = new ArrayList<>();
    /**
     * Stays 0 until a channel is chosen; if the rank response comes first, it is matched against 0
     * and usually shows no ranks.
     */
    private int channelId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duoduo_book_city;
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.tvBcSearch).setOnClickListener(v -> startActivity(SearchMergeActivity.getIntent(context, 0)));
        // Created with no data; selectChannel supplies the rows through setNewData.
        categoryAdapter = new BaseQuickAdapter<CategoryMenuItem, BaseViewHolder>(android.R.layout.simple_list_item_1, null) {
            @Override
            protected void convert(BaseViewHolder holder, CategoryMenuItem item) {
                holder.setText(android.R.id.text1, item.categoryName);
                // Taps are registered as child clicks on the text view, so the item-child listener
                // below receives them, not an item click listener.
                holder.addOnClickListener(android.R.id.text1);
            }
        };
        // The position indexes the adapter's current data, which selectChannel replaces whenever
        // the channel changes.
        categoryAdapter.setOnItemChildClickListener((a, view, position) -> {
            CategoryMenuItem category = categoryAdapter.getItem(position);
            startActivity(DuoDuoBookListActivity.getCategoryIntent(context, category.categoryId, category.categoryName));
        });
        rankAdapter = new RankListAdapter(null);
        rankAdapter.setOnItemChildClickListener((a, view, position) -> {
            RankItemInfo rank = rankAdapter.getItem(position);
            startActivity(DuoDuoBookListActivity.getRankIntent(context, rank.rankId, rank.rankName));
        });
    }

    @Override
    protected void initData() {
        llBcChannel = findViewById(R.id.llBcChannel);
        RecyclerView rvBcCategory = findViewById(R.id.rvBcCategory);
        rvBcCategory.setLayoutManager(new GridLayoutManager(this, 3));
        rvBcCategory.setAdapter(categoryAdapter);
        RecyclerView rvBcRank = findViewById(R.id.rvBcRank);
        rvBcRank.setLayoutManager(new LinearLayoutManager(this));
        rvBcRank.setAdapter(rankAdapter);

        // Tab i is child i of llBcChannel, which selectChannel relies on when it recolors tabs;
        // removeAllViews first keeps a repeated response from doubling the tabs.
        UtilityBookApi.getCategoryChannels(new RequestListener<CategoryChannelListResponse>() {
            @Override
            public void onSuccess(CategoryChannelListResponse response) {
                channels = response.channels;
                llBcChannel.removeAllViews();
                for (final CategoryChannelItemInfo channel : channels) {
                    TextView tab = new TextView(context);
                    tab.setText(channel.channelName);
                    tab.setPadding(36, 24, 36, 24);
                    tab.setOnClickListener(v -> selectChannel(channel.channelId));
                    llBcChannel.addView(tab);
                }
                // The first channel is selected by default; with no channels nothing is selected
                // and both lists stay empty.
                if (!channels.isEmpty()) {
                    selectChannel(channels.get(0).channelId);
                }
            }
        });
        UtilityBookApi.getRankList(new RequestListener<RankItemResponse>() {
            @Override
            public void onSuccess(RankItemResponse response) {
                // A null list leaves the earlier rank data in place; otherwise the redraw uses the
                // channel already chosen, so if channel 2 was tapped while ranks were loading,
                // channel 2 is still shown.
                if (response.channels != null) {
                    rankChannels = response.channels;
                    selectChannel(channelId);
                }
            }
        });
    }

    /**
     * 选中频道：频道标签变色，显示该频道的分类和排行榜
     */
    private void selectChannel(int id) {
        // Every tab is recolored, not just the new one, so the previous selection turns gray;
        // getChildAt(i) assumes the tabs were added in the order of channels.
        channelId = id;
        List<CategoryMenuItem> categories = null;
        for (int i = 0; i < channels.size(); i++) {
            boolean selected = channels.get(i).channelId == id;
            UtilitySecurity.setTextColor((TextView) llBcChannel.getChildAt(i), selected ? R.color.blue_b383_2 : R.color.gray_9999);
            if (selected) {
                categories = channels.get(i).categories;
            }
        }
        // With no matching rank channel, ranks stays null and setNewData clears the list; if two
        // entries share an id, the last one wins.
        List<RankItemInfo> ranks = null;
        for (RankListInfo rankChannel : rankChannels) {
            if (rankChannel.channelId == id) {
                ranks = rankChannel.ranks;
            }
        }
        categoryAdapter.setNewData(categories);
        rankAdapter.setNewData(ranks);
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
}

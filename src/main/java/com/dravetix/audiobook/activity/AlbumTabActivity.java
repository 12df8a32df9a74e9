/*
 * Shows the tags of one album category as pager tabs. The title and category id come from
 * `startMe`'s extras. Tags are read from the database cache first, and only when there is no
 * usable cache or it fails to parse does `requestNewData` call `CommonRequest.getTags`. A
 * successful response is cached as JSON and shown. On failure, a cached copy of any age is used
 * before an error toast. Every path that has a tag list ends in `handleData`, which builds the tab
 * adapter.
 */
package com.dravetix.audiobook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.xxoo.net.net.util.GsonUtil;
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.adapter.AlbumTabFragmentPagerAdapter;
import com.dravetix.audiobook.base.BaseActivity;
import com.dravetix.audiobook.db.DBHelper;
import com.dravetix.audiobook.utils.DataUtils;
import com.dravetix.audiobook.utils.EnterAppActivity;
import com.dravetix.audiobook.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumTabActivity extends BaseActivity {

    public static void startMe(Context context, String title, long categoryId) {
        Intent intent = new Intent(context, AlbumTabActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("categoryId", categoryId);
        context.startActivity(intent);
    }

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private DBHelper mDBHelper;

    private long categoryId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_province_live_tab;
    }

    @Override
    protected boolean isShowAd() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // A missing extra gives -1, which is still used in the cache key and the request.
        categoryId = intent.getLongExtra("categoryId", -1);
        mDBHelper = new DBHelper(this);

        initTitle(title);

        ImageView ivRight = findViewById(R.id.iv_right);
        ivRight.setImageResource(R.drawable.icon_search);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(v -> EnterAppActivity.gotoSearchMergeActivity(this));

        mTabLayout = findViewById(R.id.province_tabyout);
        mViewPager = findViewById(R.id.viewpager);

        requestData();
    }

    private void requestData() {
        // The cache entry is keyed by "getAlbumTags" plus the same "category_id=" string that
        // `saveCacheData` writes below. The next call falls back to ignoring age, which suggests
        // this one also checks the entry's age.
        String cache = DataUtils.getCacheData("getAlbumTags", "category_id=" + categoryId, mDBHelper);
        if (!TextUtils.isEmpty(cache)) {
            Type type = new TypeToken<List<Tag>>() {
            }.getType();
            try {
                List<Tag> list = BaseResponse.getResponseBodyStringToObject(type, cache);
                handleData(list);
            } catch (Exception e) {
                requestNewData();
            }
            return;
        }
        requestNewData();
    }

    private void requestNewData() {
        Map<String, String> map = new HashMap<>();
        map.put("category_id", String.valueOf(categoryId));
        map.put("type", "0");
        CommonRequest.getTags(map, new IDataCallBack<TagList>() {
            @Override
            public void onSuccess(TagList tagList) {
                // A null or empty response shows "暂无数据" (no data), writes no cache and leaves the
                // pager without an adapter.
                if (tagList == null || tagList.getTagList() == null || tagList.getTagList().isEmpty()) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }
                // Stores the bare tag list as JSON, the same shape the `TypeToken<List<Tag>>`
                // reads parse back.
                String cache = GsonUtil.toJson(tagList.getTagList());
                if (!TextUtils.isEmpty(cache)) {
                    mDBHelper.saveCacheData("getAlbumTags", cache, "category_id=" + categoryId);
                }
                handleData(tagList.getTagList());
            }

            @Override
            public void onError(int i, String s) {
                // On a network error, a cached copy is used regardless of its age. Only when none
                // exists, or it fails to parse, does the request-failed toast appear.
                String cache = DataUtils.getCacheDataNoCheckTime("getAlbumTags", "category_id=" + categoryId, mDBHelper);
                if (!TextUtils.isEmpty(cache)) {
                    Type type = new TypeToken<List<Tag>>() {
                    }.getType();
                    try {
                        List<Tag> list = BaseResponse.getResponseBodyStringToObject(type, cache);
                        handleData(list);
                    } catch (Exception e) {
                        ToastUtils.showToast("数据请求失败");
                    }
                    return;
                }
                ToastUtils.showToast("数据请求失败");
            }
        });
    }

    private void handleData(List<Tag> list) {
        // A new adapter is set on each call, so a later list replaces the tabs built earlier.
        AlbumTabFragmentPagerAdapter albumTabFragmentPagerAdapter = new AlbumTabFragmentPagerAdapter(getSupportFragmentManager(), categoryId, list);
        mViewPager.setAdapter(albumTabFragmentPagerAdapter);
        // Keeps one tab page on each side of the visible one alive.
        mViewPager.setOffscreenPageLimit(1);
        // 将TabLayout和ViewPager进行关联
        mTabLayout.setupWithViewPager(mViewPager, false);
    }
}

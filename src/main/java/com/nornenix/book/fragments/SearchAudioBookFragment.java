/*
 * Runs the audiobook album search screen inside SearchMergeActivity. It shows a keyword box, a
 * wrapped panel of past searches read from the local database, a grid of hot words and a paged
 * album result list. initData relies on the views and mActivity that initListener sets. Tapping a
 * history entry or hot word fills the box and calls search(false), which saves history, resets
 * paging and replaces the results. Scrolling to the end calls search(true), which asks for the
 * next page with the stored keyword. The isRequesting flag is shared between search and its
 * callbacks so only one album request runs at a time, and hot words come from a cached JSON entry
 * with network and stale-cache fallbacks.
 */
package com.nornenix.book.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.book.R;
import com.nornenix.book.activitys.SearchMergeActivity;
import com.nornenix.book.fragments.baseInfo.BaseFragment;
import com.nornenix.book.utils.dialogFragment.DialogTextViewBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.xxoo.net.net.util.GsonUtil;
import com.dravetix.audiobook.activity.AlbumDetailActivity;
import com.dravetix.audiobook.adapter.AlbumListAdapter2;
import com.dravetix.audiobook.adapter.HotWordListAdapter;
import com.dravetix.audiobook.db.DBHelper;
import com.dravetix.audiobook.dialog.LoadingDialog;
import com.dravetix.audiobook.entity.HotWord;
import com.dravetix.audiobook.entity.HotWordList;
import com.dravetix.audiobook.utils.CommonUtils;
import com.dravetix.audiobook.utils.DataUtils;
import com.dravetix.audiobook.utils.SpacesItemDecoration;
import com.dravetix.audiobook.utils.ToastUtils;
import com.dravetix.audiobook.utils.XmlyCommonRequest;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both listener interfaces itself, so the header buttons and search field route to
 * onClick and album rows route to onAlbumItemClick.
 */
public class SearchAudioBookFragment extends BaseFragment implements View.OnClickListener, AlbumListAdapter2.OnItemClickListener {

    /**
     * Cast from getActivity() in initListener, so the host must be a SearchMergeActivity; it
     * supplies runOnUiThread, setCurrentIndex and back handling.
     */
    private SearchMergeActivity mActivity;
    private LoadingDialog mLoadingDialog;
    /**
     * Created in requestSearchHistory, which initData calls before requestData; the hot-word cache
     * reads depend on it existing.
     */
    private DBHelper mDBHelper;
    /**
     * Stays null until hot words load from cache or network; grid item clicks read from it.
     */
    private HotWordListAdapter mHotWordListAdapter;

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mSearchLayout;
    private LinearLayout mSearchHistoryLayout;
    private EditText mEtSearch;
    private GridView mGridView;
    private View mTvSearchHistory;
    private AlbumListAdapter2 mAdapter;

    /**
     * Set just before each album request and cleared in both onSuccess and onError.
     */
    private boolean isRequesting;
    /**
     * Next page to request. It is reset to 1 on a new search and incremented only after a
     * non-empty page, so after an empty or failed page the next load-more asks for the same page
     * again.
     */
    private int currentPage = 1;
    /**
     * Word of the last accepted new search, stored untrimmed; load-more reuses it instead of the
     * box text, so editing the box does not change which query is paged.
     */
    private String keyword;

    /**
     * Returns a fresh instance with no arguments; all state is built in the lifecycle hooks.
     */
    public static SearchAudioBookFragment getFragment() {
        return new SearchAudioBookFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_audio_book;
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initListener() {
        mActivity = (SearchMergeActivity) getActivity();

        mTvSearchHistory = viewContent.findViewById(R.id.search_history_title);
        mSearchHistoryLayout = viewContent.findViewById(R.id.search_history_layout);
        mGridView = viewContent.findViewById(R.id.mGridView);
        // Hot-word taps go through the same path as a typed search, including saving the word to
        // history.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotWord hotWord = (HotWord) mHotWordListAdapter.getItem(position);

                mEtSearch.setText(hotWord.getWord());
                // Puts the cursor after the inserted word.
                mEtSearch.setSelection(hotWord.getWord().length());

                search(false);
            }
        });
        mEtSearch = viewContent.findViewById(R.id.etScContent);
        // Tapping the field switches from results back to the history and hot-word panel (see
        // onClick).
        mEtSearch.setOnClickListener(this);

        viewContent.findViewById(R.id.rlScBack).setOnClickListener(this);
        viewContent.findViewById(R.id.tvScSearch).setOnClickListener(this);
        viewContent.findViewById(R.id.switchSearch).setOnClickListener(this);
        viewContent.findViewById(R.id.tvScClearSearchHistory).setOnClickListener(this);

        mSearchLayout = viewContent.findViewById(R.id.search_layout);
        mSmartRefreshLayout = viewContent.findViewById(R.id.refresh_layout);
        // Only load-more is used; pull-to-refresh is turned off below, so onRefresh stays empty.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                search(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        mSmartRefreshLayout.setEnableRefresh(false);

        mRecyclerView = viewContent.findViewById(R.id.recyclerView);
        mAdapter = new AlbumListAdapter2(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);

        // 8dp gap between album rows, converted to pixels for the current screen density.
        int space = CommonUtils.dip2px(mActivity, 8);
        //设置间距
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(space));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // History first: requestSearchHistory creates mDBHelper, which requestData needs for the
        // cache lookup.
        requestSearchHistory();
        requestData();
    }

    @Override
    protected void initExtra() {

    }

    private void requestSearchHistory() {
        mDBHelper = new DBHelper(context);
        handleSearchHistory();
    }

    /**
     * Reads the list on the calling thread and posts only the view changes to the UI thread; a
     * null or empty list hides both the title and the container.
     */
    private void handleSearchHistory() {
        List<String> historyList = mDBHelper.getSearchList();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (historyList == null || historyList.isEmpty()) {
                    mTvSearchHistory.setVisibility(View.GONE);
                    mSearchHistoryLayout.setVisibility(View.GONE);
                } else {
                    mTvSearchHistory.setVisibility(View.VISIBLE);
                    mSearchHistoryLayout.setVisibility(View.VISIBLE);

                    setSearchHistoryViewData(historyList);
                }
            }
        });
    }

    // 动态设置搜索历史记录数据
    private void setSearchHistoryViewData(List<String> list) {
        // The panel is rebuilt from scratch each time, so repeated calls after saves or clears
        // never duplicate rows.
        mSearchHistoryLayout.removeAllViews();

        // 计算textView的宽度
        int sp_14 = CommonUtils.sp2px(context, 14);
        // The Paint uses the same 14sp size as the TextViews, so measured widths match what is
        // drawn.
        Paint paint = new Paint();
        paint.setTextSize(sp_14);

        int padding_6 = CommonUtils.dip2px(context, 6);
        int padding_12 = CommonUtils.dip2px(context, 12);
        // 15dp of horizontal padding per side is taken off the screen width.
        int activityPadding = CommonUtils.dip2px(context, 15 * 2);

        int historyViewWidth = 0;//记录历史TextView的宽度
        int screenWidth = getResources().getDisplayMetrics().widthPixels - activityPadding;//屏幕实际宽度

        int space_10 = CommonUtils.dip2px(context, 10);

        //根据实际宽度来分行,线性布局默认水平布局
        LinearLayout.LayoutParams params_line = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //线布局参数
        LinearLayout.LayoutParams params_line_fqsearch = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_line_fqsearch.topMargin = CommonUtils.dip2px(context, 10);

        //TextView布局参数
        LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_tv.leftMargin = space_10;

        // Index of the row being filled. Rows are only ever appended, so it equals the row's child
        // index in mSearchHistoryLayout.
        int currentLine = 0;//第几行

        for (int i = 0; i < list.size(); i++) {
            final String text = list.get(i);
            //创建TextView
            TextView textView = new TextView(context);
            // 测算item的宽度
            Rect bounds = new Rect();
            // Measures only the glyphs; horizontal padding and margin are added separately below.
            paint.getTextBounds(text, 0, text.length(), bounds);
            int itemWidth = bounds.right - bounds.left;

            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setText(text);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setBackgroundResource(R.drawable.bg_searchhistory_item);
            textView.setPadding(padding_12, padding_6, padding_12, padding_6);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEtSearch.setText(text);
                    mEtSearch.setSelection(text.length());

                    search(false);
                }
            });

            //判断第一行
            if (i == 0) {
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setLayoutParams(params_line);

                //添加到父布局
                mSearchHistoryLayout.addView(linearLayout);
                //把TextView添加到LinearLayout里面
                linearLayout.addView(textView);

                // The first item of a row has no left margin, so only text plus both side paddings
                // count. At density 3 with 200px of text, that is 200 + 36*2 = 272.
                historyViewWidth = itemWidth + padding_12 * 2;
            } else {
                // Width if the item joins the current row, counting its 10dp left margin.
                // Continuing the example: 272 + 200 + 72 + 30 = 574, which stays on the row if
                // screenWidth is at least 574.
                int tempWidth = historyViewWidth + itemWidth + padding_12 * 2 + space_10;
                if (tempWidth > screenWidth) {
                    // 换行
                    LinearLayout linearLayout = new LinearLayout(context);
                    // Rows after the first get a 10dp top margin for vertical spacing.
                    linearLayout.setLayoutParams(params_line_fqsearch);

                    //添加到父布局
                    mSearchHistoryLayout.addView(linearLayout);

                    //换行第一个TextView
                    linearLayout.addView(textView);
                    // The new row's width restarts with this item alone. An item wider than the
                    // screen still gets its own row and is cut with an ellipsis by single-line
                    // mode.
                    historyViewWidth = itemWidth + padding_12 * 2;

                    currentLine++;
                } else {
                    //不需要换行
                    LinearLayout linearLayout = (LinearLayout) mSearchHistoryLayout.getChildAt(currentLine);
                    historyViewWidth = tempWidth;//累加宽度
                    // Only items after a row's first one get the left margin, matching the width
                    // arithmetic above.
                    if (linearLayout.getChildCount() > 0) {
                        textView.setLayoutParams(params_tv);
                    }

                    linearLayout.addView(textView);
                }
            }
        }
    }

    /**
     * A new search reads and trims the box text, ignores blank input and saves the word to
     * history; load-more reuses keyword and saves nothing.
     */
    private void search(boolean isLoadMore) {
        String word;
        if (isLoadMore) {
            word = keyword;
        } else {
            word = mEtSearch.getText().toString();
            if (TextUtils.isEmpty(word.trim())) {
                return;
            }

            saveSearchHistory(word.trim());
        }

        // A search or load-more started while another request is in flight is dropped. The history
        // save above has already happened by then.
        if (isRequesting) {
            return;
        }

        if (!isLoadMore) {
            currentPage = 1;
            keyword = word;
            // The loading dialog is shown only for new searches; load-more relies on the refresh
            // layout's footer instead.
            showLoadingDialog();
        }

        isRequesting = true;
        Map<String, String> map = new HashMap<>();
        // The query sent is the untrimmed text, while history stores the trimmed form.
        map.put("q", word);
        map.put("page", String.valueOf(currentPage));
        CommonRequest.getSearchedAlbums(map, new IDataCallBack<SearchAlbumList>() {

            @Override
            public void onSuccess(SearchAlbumList albumList) {
                isRequesting = false;
                dismissLoadingDialog();
                mSmartRefreshLayout.finishLoadMore();

                // An empty or null page leaves the current list and panels untouched. A new search
                // with no hits therefore shows no message and keeps the old results.
                if (albumList != null && albumList.getAlbums() != null && !albumList.getAlbums().isEmpty()) {
                    currentPage++;

                    if (isLoadMore) {
                        mAdapter.addList(albumList.getAlbums());
                    } else {
                        // Scrolls to the top before replacing the list, so a new result set starts
                        // at the top.
                        mRecyclerView.smoothScrollToPosition(0);
                        mAdapter.setList(albumList.getAlbums());
                    }

                    // Results replace the history panel only once albums actually arrive.
                    mSearchLayout.setVisibility(View.GONE);
                    mSmartRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    if (isLoadMore) {
                        ToastUtils.showToast("暂无更多结果");
                    }
                }

            }

            @Override
            public void onError(int i, String s) {
                // currentPage is not advanced, so the next load-more retries the same page.
                isRequesting = false;
                dismissLoadingDialog();
                mSmartRefreshLayout.finishLoadMore();
                ToastUtils.showToast("搜索出错");
            }
        });
    }

    private void requestData() {
        // The first read goes through getCacheData. The error path below uses
        // getCacheDataNoCheckTime on the same key to reuse whatever is stored when the network
        // fails.
        String cacheData = DataUtils.getCacheData("getHotWordList", mDBHelper);
        if (!TextUtils.isEmpty(cacheData)) {
            // The TypeToken keeps the List<HotWord> element type, which is lost at runtime, for
            // Gson.
            Type type = new TypeToken<List<HotWord>>() {
            }.getType();
            try {
                List<HotWord> hotWordList = BaseResponse.getResponseBodyStringToObject(type, cacheData);
                mHotWordListAdapter = new HotWordListAdapter(mActivity, hotWordList);
                mGridView.setAdapter(mHotWordListAdapter);
            } catch (Exception e) {
                // Unparseable cache falls back to a network fetch.
                requestNewData();
            }
        } else {
            requestNewData();
        }
    }

    private void requestNewData() {
        Map<String, String> map = new HashMap<>();
        map.put("categoryId", "-1");
        // Asks for ten hot words; categoryId is sent as given.
        map.put("size", "10");
        XmlyCommonRequest.getHotWordList(map, new IDataCallBack<HotWordList>() {
            @Override
            public void onSuccess(HotWordList hotWordList) {
                // An empty response leaves the grid and the cache unchanged.
                if (hotWordList != null && hotWordList.getHotWordList() != null && !hotWordList.getHotWordList().isEmpty()) {
                    String data = GsonUtil.toJson(hotWordList.getHotWordList());
                    if (!TextUtils.isEmpty(data)) {
                        mDBHelper.saveCacheData("getHotWordList", data);
                    }

                    mHotWordListAdapter = new HotWordListAdapter(mActivity, hotWordList.getHotWordList());
                    mGridView.setAdapter(mHotWordListAdapter);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Network failure falls back to any stored copy; with nothing stored the grid
                // stays as it was.
                String cacheData = DataUtils.getCacheDataNoCheckTime("getHotWordList", mDBHelper);
                if (TextUtils.isEmpty(cacheData)) {
                    return;
                }

                Type type = new TypeToken<List<HotWord>>() {
                }.getType();
                try {
                    List<HotWord> hotWordList = BaseResponse.getResponseBodyStringToObject(type, cacheData);
                    mHotWordListAdapter = new HotWordListAdapter(mActivity, hotWordList);
                    mGridView.setAdapter(mHotWordListAdapter);
                } catch (Exception e) {
                    // Emptied first, so a retry that fails too ends at the empty cache.
                    mDBHelper.saveCacheData("getHotWordList", "");
                    requestNewData();
                }
            }
        });
    }

    private void hideSoftInput() {
        // Uses the search field's window token so the keyboard shown for that field is dismissed.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
    }

    private void showLoadingDialog() {
        // Created once and reused for later searches.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(context);
        }

        // Skips showing while the fragment is detached, and avoids showing the dialog twice when
        // already visible.
        if (!isDetached() && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        // Safe to call from both callbacks even when no dialog was ever created.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void saveSearchHistory(String word) {
        // The history panel is rebuilt right after each stored word, so a new search shows up at
        // once.
        mDBHelper.addSearchKeyWord(word);
        handleSearchHistory();
    }

    @Override
    public void onAlbumItemClick(Album album) {
        AlbumDetailActivity.startMe(context, album);
    }

    @Override
    public void onClick(View view) {
        // Dispatches the clicks registered in initListener by view id.
        int id = view.getId();
        if (id == R.id.rlScBack) {
            mActivity.onBackPressed();
        } else if (id == R.id.tvScSearch) {
            // The keyboard is hidden even when search returns early for blank input.
            search(false);
            hideSoftInput();
        } else if (id == R.id.switchSearch) {
            // Hands the merged search screen back to tab index 0.
            mActivity.setCurrentIndex(0);
        } else if (id == R.id.tvScClearSearchHistory) {
            // Clearing needs confirmation; the oneClick override wipes the stored list and
            // rebuilds the panel, which then hides because the list is empty.
            new DialogTextViewBuilder.Builder(context, "提示", "你确定清空搜索记录", "确定")
                    .twoButton("取消")
                    .listener(new DialogTextViewBuilder.ListenerRealize() {
                        @Override
                        public void oneClick() {
                            super.oneClick();

                            mDBHelper.clearSearchList();
                            handleSearchHistory();
                        }
                    }).build(false);
        } else if (id == R.id.etScContent) {
            // Only the visibility changes; the result list keeps its items until a later non-empty
            // search replaces them.
            mSmartRefreshLayout.setVisibility(View.GONE);
            mSearchLayout.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Runs an album search screen: a typed keyword, a tapped hot word or a tapped history chip all go
 * through search(), which queues the trimmed keyword for saving and then requests one page of
 * albums, replacing the list on a fresh search and appending on load-more. Search history is read
 * and written through DBHelper on a background HandlerThread, and each read posts the chips back
 * to the UI thread, where they are wrapped into rows. Hot words load from cached JSON first, then
 * from the network, and on network failure from the cache without its time check. keyword,
 * currentPage and isRequesting carry state between pages. initViews must call requestSearchHistory
 * before requestData, because that call creates the mDBHelper that requestData reads.
 */
package com.dravetix.audiobook.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.dravetix.audiobook.R;
import com.dravetix.audiobook.adapter.AlbumListAdapter2;
import com.dravetix.audiobook.adapter.HotWordListAdapter;
import com.dravetix.audiobook.base.BaseActivity;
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
 * 说书搜索
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, AlbumListAdapter2.OnItemClickListener {
    /**
     * Message codes handled by MyHandler on the background looper; load runs once at startup, save
     * runs once per accepted fresh search.
     */
    private static final int EVENT_LOAD_SEARCH_HISTORY = 1;
    private static final int EVENT_SAVE_SEARCH_HISTORY = 2;

    private TextView mTvSearchHistory;
    private LinearLayout mSearchHistoryLayout;
    private GridView mGridView;
    private EditText mEtSearch;
    private ImageView mIvClear;
    private View mSearchLayout;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;

    private AlbumListAdapter2 mAdapter;
    private HotWordListAdapter mHotWordListAdapter;

    private LoadingDialog mLoadingDialog;

    /**
     * Bound to the background HandlerThread's looper, so history reads and writes run in the order
     * they are sent; its looper is quit in onDestroy.
     */
    private MyHandler mHandler;
    private DBHelper mDBHelper;

    /**
     * Keyword of the last fresh search that got past the isRequesting check; load-more reuses it
     * instead of the edit text, so editing the box without submitting does not change what the
     * next page asks for.
     */
    private String keyword;
    /**
     * Next page to request: reset to 1 by a fresh search and raised only when a page returns
     * albums, e.g. page 1 succeeds, then 2, so the first load-more asks for page 2.
     */
    private int currentPage = 1;
    private boolean isRequesting; // 是否正在请求中



    public static void startMe(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_book_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        mTvSearchHistory = findViewById(R.id.tv_search_history);
        mSearchHistoryLayout = findViewById(R.id.search_history_layout);
        mGridView = findViewById(R.id.mGridView);
        // The listener reads mEtSearch only on click, after it is assigned below; setText also
        // fires mTextWatcher before the search starts.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotWord hotWord = (HotWord) mHotWordListAdapter.getItem(position);
                mEtSearch.setText(hotWord.getWord());
                mEtSearch.setSelection(hotWord.getWord().length());
                search(false);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        mEtSearch = findViewById(R.id.et_search);
        mEtSearch.addTextChangedListener(mTextWatcher);
        mIvClear = findViewById(R.id.iv_clear);
        mIvClear.setOnClickListener(this);
        mSearchLayout = findViewById(R.id.search_layout);
        mSmartRefreshLayout = findViewById(R.id.refresh_layout);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                search(true);
            }
        });
        // Pull-down refresh is off and onRefresh is empty, so load-more is the only gesture that
        // requests data.
        mSmartRefreshLayout.setEnableRefresh(false);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search key so the keyboard does no default action;
                // other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //修改回车键功能
                    search(false);
                    hideSoftInput();
                    return true;
                }
                return false;
            }
        });

        mRecyclerView = findViewById(R.id.recyclerView);

        mAdapter = new AlbumListAdapter2(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        int space = CommonUtils.dip2px(mActivity, 8);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(space));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Order matters: requestSearchHistory creates mDBHelper, which requestData reads right
        // away on this thread.
        requestSearchHistory();
        requestData();
    }

    private void requestSearchHistory() {
        mDBHelper = new DBHelper(this);
        // The thread is reachable only through mHandler's looper, which onDestroy quits.
        HandlerThread thread = new HandlerThread("");
        thread.start();
        mHandler = new MyHandler(thread.getLooper());
        mHandler.sendEmptyMessage(EVENT_LOAD_SEARCH_HISTORY);
    }

    /**
     * Runs on the background thread: the database read happens here and only the view updates are
     * posted to the UI thread. Called at startup and after every save, so the chips follow each
     * new search; a null or empty list hides the whole history section.
     */
    private void handleSearchHistory() {
        final List<String> list = mDBHelper.getSearchList();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.isEmpty()) {
                    mTvSearchHistory.setVisibility(View.GONE);
                    mSearchHistoryLayout.setVisibility(View.GONE);
                } else {
                    setSearchHistoryViewData(list);

                    mTvSearchHistory.setVisibility(View.VISIBLE);
                    mSearchHistoryLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Lays chips out as word-wrapped rows: each row is a horizontal LinearLayout inside
     * mSearchHistoryLayout. A chip's width is estimated as its text bounds measured by a Paint at
     * 14sp plus both horizontal paddings, with space2 between chips. When the running total passes
     * maxWidth, a new row starts.
     */
    private void setSearchHistoryViewData(List<String> list) {
        mSearchHistoryLayout.removeAllViews();

        int sp14 = CommonUtils.sp2px(this, 14);

        Paint mPaint = new Paint();
        mPaint.setTextSize(sp14);

        int paddingY = CommonUtils.dip2px(this, 2);
        int paddingX = CommonUtils.dip2px(this, 10);
        // Screen width minus this margin gives the width a row may fill before wrapping.
        int padding = CommonUtils.dip2px(this, 30);

        int width = this.getResources().getDisplayMetrics().widthPixels;
        int maxWidth = width - padding;

        int space2 = CommonUtils.dip2px(this, 10);

        LinearLayout.LayoutParams layoutParamsW =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParamsW2 =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsW2.topMargin = CommonUtils.dip2px(this, 10);
        LinearLayout.LayoutParams layoutParamsW3 =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsW3.leftMargin = space2;

        LinearLayout linearLayout = null;
        int totalLineWidth = 0; // 当前行宽度
        int lineNumber = 0; // 当前控件第几行
        for (int i = 0; i < list.size(); i++) {
            final String text = list.get(i);
            TextView textView = new TextView(this);
            Rect targetRect = new Rect();
            mPaint.getTextBounds(text, 0, text.length(), targetRect);
            int textWidth = targetRect.right - targetRect.left; //获得文字的宽度
            // setTextSize(float) uses sp, matching the 14sp Paint used for measuring, so the
            // estimate tracks the drawn text.
            textView.setTextSize(14);
            textView.setText(text);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(0xff000000);
            textView.setBackgroundResource(R.drawable.gray_round_background2);
            textView.setPadding(paddingX, paddingY, paddingX, paddingY);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEtSearch.setText(text);
                    mEtSearch.setSelection(text.length());
                    search(false);
                }
            });

            if (i == 0) {
                linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(layoutParamsW);
                mSearchHistoryLayout.addView(linearLayout);
                linearLayout.addView(textView);

                // First chip opens the first row with default params and no left margin.
                totalLineWidth = textWidth + paddingX + paddingX;
            } else {
                // Example with maxWidth 990 and paddingX and space2 both 30, all chips with 200px
                // text: 260, then 550, then 840, then 1130, which exceeds 990, so the fourth chip
                // starts a new row and the total resets to 260.
                totalLineWidth = textWidth + paddingX + paddingX + space2 + totalLineWidth;
                if (totalLineWidth > maxWidth) {
                    //当前需要换行显示
                    linearLayout = new LinearLayout(this);
                    linearLayout.setLayoutParams(layoutParamsW2);
                    mSearchHistoryLayout.addView(linearLayout);
                    // lineNumber always indexes the newest row, so the getChildAt below returns
                    // either the row just created or the current one.
                    lineNumber ++;

                    totalLineWidth = textWidth + paddingX + paddingX;
                }
                linearLayout = (LinearLayout) mSearchHistoryLayout.getChildAt(lineNumber); // 获取当前需要添加控件的行
                // Only a chip after the first in its row gets the left margin, so every row starts
                // flush at the left.
                if (linearLayout.getChildCount() > 0) { // 当前这一行有添加控件
                    textView.setLayoutParams(layoutParamsW3);
                }
                linearLayout.addView(textView);
            }
        }
    }

    /**
     * 搜索
     * @param isLoadMore 是否是加载更多
     */
    private void search(boolean isLoadMore) {
        String word;
        // Load-more skips the blank check and history save, and reuses the stored keyword.
        if (isLoadMore) {
            word = keyword;
        } else {
            word = mEtSearch.getText().toString();
            if (TextUtils.isEmpty(word.trim())) {
                return;
            }

            Message message = mHandler.obtainMessage();
            message.what = EVENT_SAVE_SEARCH_HISTORY;
            // The trimmed word is saved, but the request and keyword below keep the untrimmed
            // text.
            message.obj = word.trim();
            mHandler.sendMessage(message);
        }
        // A fresh search arriving while another request is in flight stops here, after its keyword
        // has already been queued for history.
        if (isRequesting) {
            return;
        }
        if (!isLoadMore) {
            currentPage = 1;
            keyword = word;
            showLoadingDialog();
        }
        // Set before the call and cleared in both callbacks; while set, any further search or
        // load-more returns early.
        isRequesting = true;
        Map<String, String> map = new HashMap<>();
        map.put("q", word);
        map.put("page", String.valueOf(currentPage)); //  表示页数，第几页
        CommonRequest.getSearchedAlbums(map, new IDataCallBack<SearchAlbumList>() {
            @Override
            public void onSuccess(SearchAlbumList searchAlbumList) {
                isRequesting = false;
                dismissLoadingDialog();
                mSmartRefreshLayout.finishLoadMore();
                // A page with no albums leaves currentPage and the shown list unchanged; only a
                // load-more reports it with a toast.
                if (searchAlbumList != null && searchAlbumList.getAlbums() != null && !searchAlbumList.getAlbums().isEmpty()) {
                    currentPage++;
                    if (isLoadMore) {
                        mAdapter.addList(searchAlbumList.getAlbums());
                    } else {
                        // A fresh result set scrolls to the top before replacing the list.
                        mRecyclerView.smoothScrollToPosition(0);
                        mAdapter.setList(searchAlbumList.getAlbums());
                    }
                    // Results take the place of the history and hot-word panel until the text is
                    // cleared.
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
                isRequesting = false;
                dismissLoadingDialog();
                // Releases the load-more footer; currentPage is unchanged, so a retry asks for the
                // same page.
                mSmartRefreshLayout.finishLoadMore();
                ToastUtils.showToast("搜索出错");
            }
        });
    }

    private void requestData() {
        // Cached JSON is tried first; an empty string or one that fails to parse leads to a
        // network request.
        String json = DataUtils.getCacheData("getHotWordList", mDBHelper);
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<HotWord>>() {}.getType();
            try {
                List<HotWord> list = BaseResponse.getResponseBodyStringToObject(type, json);
                mHotWordListAdapter = new HotWordListAdapter(mActivity, list);
                mGridView.setAdapter(mHotWordListAdapter);
            } catch (Exception e) {
                requestNewData();
            }
        } else {
            requestNewData();
        }
    }

    /**
     * Requests ten hot words with categoryId -1. On success the list is cached as JSON and shown;
     * an empty or null response leaves the grid as it was.
     */
    private void requestNewData() {
        Map<String, String> map = new HashMap<>();
        map.put("categoryId", "-1");
        map.put("size", "10");
        XmlyCommonRequest.getHotWordList(map, new IDataCallBack<HotWordList>() {
            @Override
            public void onSuccess(HotWordList hotWordList) {
                if (hotWordList != null && hotWordList.getHotWordList() != null && !hotWordList.getHotWordList().isEmpty()) {
                    String json = GsonUtil.toJson(hotWordList.getHotWordList());
                    if (!TextUtils.isEmpty(json)) {
                        mDBHelper.saveCacheData("getHotWordList", json);
                    }

                    mHotWordListAdapter = new HotWordListAdapter(mActivity, hotWordList.getHotWordList());
                    mGridView.setAdapter(mHotWordListAdapter);
                }
            }

            @Override
            public void onError(int i, String s) {
                // Network failure falls back to the cache read without its time check; if that is
                // empty, the grid keeps whatever adapter it had, possibly none.
                String json = DataUtils.getCacheDataNoCheckTime("getHotWordList", mDBHelper);
                if (!TextUtils.isEmpty(json)) {
                    Type type = new TypeToken<List<HotWord>>() {}.getType();
                    try {
                        List<HotWord> list = BaseResponse.getResponseBodyStringToObject(type, json);
                        mHotWordListAdapter = new HotWordListAdapter(mActivity, list);
                        mGridView.setAdapter(mHotWordListAdapter);
                    } catch (Exception e) {
                        // Emptied first, so a retry that fails too ends at the empty cache.
                        mDBHelper.saveCacheData("getHotWordList", "");
                        requestNewData();
                    }
                }
            }
        });
    }

    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
    }

    private void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        // Skips showing while the activity is finishing, and avoids a second show when a dialog is
        // already up.
        if (!isFinishing() && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Runs on the background thread via MyHandler; after adding the keyword it rereads the full
     * list so the chips include it.
     */
    private void saveSearchHistory(String key) {
        mDBHelper.addSearchKeyWord(key);
        handleSearchHistory();
    }

    @Override
    public void onAlbumItemClick(Album album) {
        AlbumDetailActivity.startMe(this, album);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.iv_clear) {
            // Clearing the text triggers mTextWatcher, which hides the results and restores the
            // history panel.
            mEtSearch.setText("");
        }
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text only shows the clear icon; shown results stay until the next search
            // or until the box is emptied.
            if (s.length() > 0) {
                mIvClear.setVisibility(View.VISIBLE);
            } else {
                mIvClear.setVisibility(View.GONE);
                mSmartRefreshLayout.setVisibility(View.GONE);
                mSearchLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Inner class, so handleMessage calls the activity's history methods directly on the
     * background looper; unknown codes are ignored.
     */
    private class MyHandler extends Handler {

        MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case EVENT_LOAD_SEARCH_HISTORY:
                    handleSearchHistory();
                    break;
                case EVENT_SAVE_SEARCH_HISTORY:
                    // obj is the trimmed keyword string set in search().
                    String key = msg.obj.toString();
                    saveSearchHistory(key);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // quitSafely lets messages already due, such as a pending history save, finish before the
        // background loop ends.
        mHandler.getLooper().quitSafely();
        super.onDestroy();
    }

    @Override
    protected boolean isShowAd() {
        return true;
    }
}

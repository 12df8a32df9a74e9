/*
 * Builds each book endpoint's path and query under api/book/ and sends all of them through one
 * generic get, which parses the body with a shared Gson into the caller's model class. Success and
 * every kind of failure end in exactly one onComplete; failures first pass through fail, which
 * decides on the toast and wraps the code and text in NetFailureInfo. All query values are plain
 * integers except the search keyword, which is URL-encoded.
 */
package com.nornenix.book.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nornenix.book.constant.APIConfig;
import com.nornenix.book.model.responseModel.CategoriesListResponse;
import com.nornenix.book.model.responseModel.CategoryChannelListResponse;
import com.nornenix.book.model.responseModel.FindIndexInfoResponse;
import com.nornenix.book.model.responseModel.IndexSpecialListResponse;
import com.nornenix.book.model.responseModel.MenuListResponse;
import com.nornenix.book.model.responseModel.RankItemResponse;
import com.nornenix.book.model.standard.BookPreviewInfo;
import com.nornenix.book.utils.rxjava.NetFailureInfo;
import com.nornenix.book.utils.rxjava.RequestListener;
import com.nornenix.book.utils.rxjava.ToastUtils;
import com.renrui.libraries.util.mHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 书籍接口：经 mHttpClient 请求 APIConfig 指向的服务，把应答解析成对应的模型。
 * 回调在主线程：成功 onSuccess；失败时（除非 isShowFailureMessage 返回 false）提示信息再 onFailure；最后都调 onComplete。
 */
public class UtilityBookApi {
    /**
     * Gson instances are thread-safe, so one serves every request callback.
     */
    private static final Gson GSON = new Gson();

    /**
     * 发现页书籍，pageNum 从 1 开始
     */
    public static void getFindIndex(int pageNum, int pageSize, RequestListener<FindIndexInfoResponse> listener) {
        get("find?pageNum=" + pageNum + "&pageSize=" + pageSize, FindIndexInfoResponse.class, listener);
    }

    /**
     * 专题列表，size 小于 1 时取全部
     */
    public static void getSpecialList(int size, RequestListener<IndexSpecialListResponse> listener) {
        get("specials" + (size < 1 ? "" : "?size=" + size), IndexSpecialListResponse.class, listener);
    }

    /**
     * 专题下的书籍
     */
    public static void getSpecialBooks(int specialId, RequestListener<CategoriesListResponse> listener) {
        get("specialBooks?specialId=" + specialId, CategoriesListResponse.class, listener);
    }

    /**
     * 频道及其分类
     */
    public static void getCategoryChannels(RequestListener<CategoryChannelListResponse> listener) {
        get("channels", CategoryChannelListResponse.class, listener);
    }

    /**
     * 各频道的排行榜
     */
    public static void getRankList(RequestListener<RankItemResponse> listener) {
        get("ranks", RankItemResponse.class, listener);
    }

    /**
     * 分类下的书籍，page 从 1 开始
     */
    public static void getCategoryBooks(int categoryId, int page, int pageSize, RequestListener<CategoriesListResponse> listener) {
        get("list?categoryId=" + categoryId + "&page=" + page + "&page_size=" + pageSize, CategoriesListResponse.class, listener);
    }

    /**
     * 排行榜的书籍，page 从 1 开始
     */
    public static void getRankBooks(int rankId, int page, int pageSize, RequestListener<CategoriesListResponse> listener) {
        get("list?rankId=" + rankId + "&page=" + page + "&page_size=" + pageSize, CategoriesListResponse.class, listener);
    }

    /**
     * 按书名或作者搜索，page 从 1 开始
     */
    public static void search(String keyword, int page, int pageSize, RequestListener<CategoriesListResponse> listener) {
        String encoded;
        try {
            // Form encoding turns a space into '+' and non-ASCII text into percent-escaped UTF-8
            // bytes, so the keyword "a b" is sent as a+b.
            encoded = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Java platforms, so this branch only satisfies the
            // checked exception.
            throw new IllegalStateException(e);
        }
        get("search?keyword=" + encoded + "&page=" + page + "&page_size=" + pageSize, CategoriesListResponse.class, listener);
    }

    /**
     * 书籍详情
     */
    public static void getBookPreview(int bookId, RequestListener<BookPreviewInfo> listener) {
        get("preview?bookId=" + bookId, BookPreviewInfo.class, listener);
    }

    /**
     * 书籍目录
     */
    public static void getChapterList(int bookId, RequestListener<MenuListResponse> listener) {
        get("chapters?bookId=" + bookId, MenuListResponse.class, listener);
    }

    /**
     * T ties the parsed model type to the listener, so each public method fixes both with one
     * class literal.
     */
    private static <T> void get(String path, final Class<T> type, final RequestListener<T> listener) {
        // The URL is the base address plus "api/book/" plus path; for example, getRankBooks(3, 2,
        // 20, listener) requests api/book/list?rankId=3&page=2&page_size=20.
        mHttpClient.getAsyncHttpClient().get(APIConfig.getBaseUrl() + "api/book/" + path, new mHttpClient.Callback() {
            @Override
            public void onSuccess(String body) {
                T result = null;
                try {
                    result = GSON.fromJson(body, type);
                } catch (Exception e) {
                    UtilityException.catchException(e);
                }
                // The result stays null when parsing throws or the body is empty; both count as a
                // failure with code 0, so listeners never receive a null model.
                if (result == null) {
                    fail(listener, 0, "数据解析失败");
                    return;
                }
                listener.onSuccess(result);
                // onComplete comes after onSuccess, so it is always the last call of a request.
                listener.onComplete();
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // 服务返回的错误带 {"message"}；没有应答（statusCode 0）时用统一提示
                String text = "网络请求失败，请稍后重试";
                try {
                    // A code of 0 skips parsing. Otherwise the error body is read as a JSON
                    // object, and any parse problem or missing message keeps the generic text.
                    JsonObject json = statusCode == 0 ? null : GSON.fromJson(message, JsonObject.class);
                    if (json != null && json.has("message")) {
                        // A message that is not a string-like value throws here and is swallowed
                        // below, leaving the generic text.
                        text = json.get("message").getAsString();
                    }
                } catch (Exception ignored) {
                }
                // The HTTP status is passed on unchanged as the failure code.
                fail(listener, statusCode, text);
            }
        });
    }

    /**
     * Single failure exit: the toast when the listener allows it, then onFailure, then onComplete,
     * in that order.
     */
    private static <T> void fail(RequestListener<T> listener, int code, String message) {
        if (listener.isShowFailureMessage()) {
            ToastUtils.show(message);
        }
        // The throwable slot is always null on this path, because parse errors and HTTP failures
        // both arrive only as a code and a text.
        listener.onFailure(new NetFailureInfo(null, code, message));
        listener.onComplete();
    }
}

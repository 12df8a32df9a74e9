/*
 * Asks the novel SDK for its "media_bookshelf" book list and passes the results to the caller's
 * service callback.
 */
package com.dravetix.baidustory.util;

import android.content.Context;

import com.baidu.searchbox.novelcoreinterface.NovelExternalApi;

public class BaiduApi {
    public static void getBaiduBookShelfList(Context context, NovelExternalApi.IBookInfoListService service) {
        NovelExternalApi.getBookInfoListByType(context, "media_bookshelf", service, 1000);
    }
}

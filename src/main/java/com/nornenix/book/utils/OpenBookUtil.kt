/*
 * Routes a chosen book, novel link, audio album or outside page to the screen that shows it. Four
 * of the five public openers pass through PayUtil.checkNeedRead and do their work in the block it
 * is handed. The Baidu and Csj openers also write read history to AppDatabase. Novel links go from
 * openNovelReader to dispatchNovelUri, which picks one of two launchers by whether a DataSource
 * was given; each unwraps the encoded url parameter and starts CsjNovelActivity with book, chapter
 * and url extras. A link the chosen launcher does not claim falls back to WebViewActivity.
 */
package com.nornenix.book.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.baidu.searchbox.discovery.novel.database.NovelBookInfo
import com.baidu.searchbox.novelcoreinterface.NovelExternalApi
import com.nornenix.book.activitys.CsjNovelActivity
import com.nornenix.book.activitys.DuoDuoPreviewDetailActivity
import com.nornenix.book.activitys.WebViewActivity
import com.nornenix.book.database.AppDatabase
import com.nornenix.book.model.standard.CategoriesListItem
import com.bytedance.novel.data.source.DataSource
import com.bytedance.novel.data.source.NovelDataSource
import com.bytedance.novel.pangolin.data.NovelInfo
import com.ximalaya.ting.android.opensdk.model.album.Album
import com.ximalaya.ting.android.opensdk.model.album.Announcer
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.dravetix.audiobook.activity.PlayerActivity
import com.dravetix.audiobook.utils.XmlyPlayerHelper

import java.net.URLDecoder
import java.net.URLEncoder

import kotlin.random.Random

import org.json.JSONException
import org.json.JSONObject

/**
 * 打开书籍工具类
 */
object OpenBookUtil {

    /**
     *  打开书籍预览页面，需要校验
     *
     * @param context
     * @param book
     */
    @JvmStatic
    fun openPreview(context: Context, book: CategoriesListItem) {
        // Baidu is tested before Csj, and a source matching neither opens the preview detail page
        // by bookId. Exceptions raised while choosing or starting are printed and swallowed, so
        // the caller sees no failure.
        try {
            if (UtilityBusiness.isBaiduBook(book.bookSource)) {
                openBaiduBook(context, book)
            } else if (UtilityBusiness.isCsjBook(book.bookSource)) {
                openCsjBook(context, book)
            } else {
                context.startActivity(DuoDuoPreviewDetailActivity.getIntent(context, book.bookId))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打开百度书籍，需要校验
     *
     * @param context
     * @param book
     */
    @JvmStatic
    fun openBaiduBook(context: Context, book: CategoriesListItem) {
        try {
            // Reader setup runs inside the block given to checkNeedRead; the surrounding catch
            // covers it only if checkNeedRead runs the block before returning.
            PayUtil.checkNeedRead(context) {
                val bookInfo = NovelBookInfo()
                // outBookId must hold a decimal number, or toLong throws NumberFormatException
                // before the reader opens or history is written.
                bookInfo.gid = book.outBookId.toLong()
                bookInfo.name = book.title
                bookInfo.author = book.author
                bookInfo.coverUrl = book.coverImg
                bookInfo.category = book.categoryName
                NovelExternalApi.openReaderFromHistory(context, bookInfo)
                NovelExternalApi.onReadHistoryClick()
                // The ext-info service builds a fresh map with two fixed entries each time it is
                // asked; setExtInfo then sets one more fixed pair.
                NovelExternalApi.setExtInfoService {
                    val map = HashMap<String, String>()
                    map["bb"] = "a"
                    map["vv"] = "b"
                    map
                }
                NovelExternalApi.setExtInfo("ds", "c")
                // History is written last, so a throw in any step above skips it.
                AppDatabase.getInstance().ReadHistoryDao().addBaiduReadHistory(book)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打开穿山甲书籍，需要校验
     *
     * @param context
     * @param book
     */
    @JvmStatic
    fun openCsjBook(context: Context, book: CategoriesListItem) {
        try {
            PayUtil.checkNeedRead(context) {
                val novelInfo = NovelInfo()
                // Only readUrl decides what opens; openNovelReader does nothing for a blank url or
                // one whose novel_page_type is neither novel_reader nor novel_webview.
                novelInfo.readerUrl = book.readUrl
                novelInfo.name = book.title
                novelInfo.imageUrl = book.coverImg
                OpenBookUtil.openNovelReader(context, novelInfo)
                // The history row is added after openNovelReader returns, whatever it opened,
                // since that call returns nothing to check.
                AppDatabase.getInstance().ReadHistoryDao().addCsjReadHistory(book)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes no params and no DataSource, so from here dispatchNovelUri always takes the
     * status-reporting launcher. That launcher acts only on novel_reader, so a novel_webview link
     * falls through to the in-app browser when it carries a url parameter.
     */
    @JvmStatic
    fun openNovelReader(context: Context, novelInfo: NovelInfo) {
        val readerUrl = novelInfo.readerUrl
        if (readerUrl.isNotEmpty()) {
            val uri = Uri.parse(readerUrl);
            val pageType = uri.getQueryParameter("novel_page_type")
            if (pageType != null &&
                (pageType == "novel_reader" || pageType == "novel_webview")
            ) {
                dispatchNovelUri(context, uri, null, null)
            }
        }
    }

    /**
     * Returns true once the uri is claimed as a reader link: host novel_business, novel_page_type
     * novel_reader and a url parameter present. True does not mean an activity started, since
     * missing book_id or item_id, or a throw while building, still return true. Example: a url
     * parameter decoding to a page with book_id=1 and item_id=2 starts CsjNovelActivity with
     * NOVEL_ID 1 and CHAPTER_ID 2.
     */
    @JvmStatic
    fun launchCsjNovelReader(
        context: Context,
        uri: Uri,
        params: Bundle?,
        dataSource: DataSource?
    ): Boolean {
        // Tags the outer uri, then decodes any url parameter, tags that inner page and appends it
        // re-encoded as another url parameter. A failure while doing so leaves only the outer tag
        // in place.
        val mBuilder = uri.buildUpon()
        mBuilder.appendQueryParameter(
            "novel_business_url_tag_v1",
            "NovelSdk_value_tag_v1"
        )
        try {
            val urlParams = uri.getQueryParameter("url")
            if (urlParams != null) {
                val nUri = Uri.parse(URLDecoder.decode(urlParams))
                if (nUri != null) {
                    val nMBuilder = nUri.buildUpon()
                    nMBuilder
                        .appendQueryParameter(
                            "novel_business_url_tag_v1",
                            "NovelSdk_value_tag_v1"
                        )
                    val nUrl = nMBuilder.build().toString()
                    mBuilder
                        .appendQueryParameter(
                            "url",
                            URLEncoder.encode(nUrl)
                        )
                }
            }
        } catch (ignored: Throwable) {
        }

        val retUri = mBuilder.build()
        // The host is read from the caller's uri, while page type and url come from the rebuilt
        // one.
        if (uri.host == "novel_business") {
            val pageType = retUri.getQueryParameter("novel_page_type")
            if (pageType == "novel_reader") {
                val livUrl = retUri.getQueryParameter("url")
                if (livUrl != null) {
                    try {
                        // The url parameter carries the reader page percent-encoded, so
                        // book_id%3D1 becomes book_id=1 after decoding and its own query can be
                        // read.
                        var url = URLDecoder.decode(livUrl)
                        var mUri = Uri.parse(url)
                        val bookId = mUri.getQueryParameter("book_id")
                        val itemId = mUri.getQueryParameter("item_id")
                        if (bookId != null && itemId != null) {
                            if (dataSource != null) {
                                // The random prefix makes each tag very likely distinct; the same
                                // tag is registered with NovelDataSource and appended as
                                // novel_data_source, tying the reader url to that registration.
                                val mLastDataSourceTag = (Random.nextLong()).toString() + "-" + dataSource.toString() + "-source"
                                NovelDataSource.setDataSource(dataSource, mLastDataSourceTag)
                                mUri = mUri.buildUpon().appendQueryParameter("novel_data_source", mLastDataSourceTag).build()
                                url = mUri.toString()
                            }
                            // disable_share and disable_gift are copied from the outer uri onto
                            // the inner reader url.
                            mUri = Uri.parse(url).buildUpon()
                                .appendQueryParameter(
                                    "disable_share",
                                    retUri.getQueryParameter("disable_share")
                                )
                                .appendQueryParameter(
                                    "disable_gift",
                                    retUri.getQueryParameter("disable_gift")
                                )
                                .build()
                            url = mUri.toString()
                            val intent = Intent(context, CsjNovelActivity::class.java)
                            intent.putExtra("NOVEL_ID", bookId)
                            intent.putExtra("CHAPTER_ID", itemId)
                            intent.putExtra("NOVEL_URL", url)
                            context.startActivity(intent)
                        }
                    } catch (ignored: Throwable) {
                    }

                    return true
                }
            }
        }
        return false
    }

    /**
     * Claims the same links and builds the same reader url as launchCsjNovelReader, but also
     * records the outcome in resultObject. It passes KEY_ENABLE_SLIDE_BACK, which is true only
     * when the inner url has reader_interactive_mode=common_back. With book_id or item_id missing
     * it returns true early with status failed and msg "no id".
     */
    @JvmStatic
    fun launchCsjNovelReaderWithStatus(
        context: Context,
        uri: Uri,
        params: Bundle?,
        dataSource: DataSource?
    ): Boolean {
        val mBuilder = uri.buildUpon()
        mBuilder.appendQueryParameter(
            "novel_business_url_tag_v1",
            "NovelSdk_value_tag_v1"
        )
        try {
            val urlParams = uri.getQueryParameter("url")
            if (urlParams != null) {
                val nUri = Uri.parse(URLDecoder.decode(urlParams))
                if (nUri != null) {
                    val nMBuilder = nUri.buildUpon()
                    nMBuilder
                        .appendQueryParameter(
                            "novel_business_url_tag_v1",
                            "NovelSdk_value_tag_v1"
                        )
                    val nUrl = nMBuilder.build().toString()
                    mBuilder
                        .appendQueryParameter(
                            "url",
                            URLEncoder.encode(nUrl)
                        )
                }
            }
        } catch (ignored: Throwable) {
        }

        // JSON put failures are only printed, so they never stop the launch.
        val resultObject = JSONObject()

        val retUri = mBuilder.build()
        if (uri.host == "novel_business") {
            val pageType = retUri.getQueryParameter("novel_page_type")
            try {
                // type first holds the raw page type and is overwritten with reader on the reader
                // path.
                resultObject.putOpt("type", pageType)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            if (pageType == "novel_reader") {
                val livUrl = retUri.getQueryParameter("url")
                try {
                    resultObject.putOpt("type", "reader")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (livUrl != null) {
                    try {
                        var url = URLDecoder.decode(livUrl)
                        var mUri = Uri.parse(url)
                        val bookId = mUri.getQueryParameter("book_id")
                        val itemId = mUri.getQueryParameter("item_id")
                        val isCommonBack =
                            mUri.getQueryParameter("reader_interactive_mode") == "common_back"
                        if (bookId == null || itemId == null) {
                            try {
                                resultObject.putOpt(
                                    "status",
                                    "failed"
                                )
                                resultObject.putOpt("msg", "no id")

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            return true
                        }
                        if (dataSource != null) {
                            val mLastDataSourceTag = "" + Random.nextLong() + '-' + dataSource.toString() + "-source"
                            NovelDataSource.setDataSource(dataSource, mLastDataSourceTag)
                            mUri = mUri.buildUpon().appendQueryParameter("novel_data_source", mLastDataSourceTag).build()
                            url = mUri.toString()
                        }
                        mUri = Uri.parse(url).buildUpon()
                            .appendQueryParameter(
                                "disable_share",
                                retUri.getQueryParameter("disable_share")
                            )
                            .appendQueryParameter(
                                "disable_gift",
                                retUri.getQueryParameter("disable_gift")
                            )
                            .build()
                        url = mUri.toString()

                        val intent = Intent(context, CsjNovelActivity::class.java)
                        intent.putExtra("NOVEL_ID", bookId)
                        intent.putExtra("CHAPTER_ID", itemId)
                        intent.putExtra("NOVEL_URL", url)
                        intent.putExtra("KEY_ENABLE_SLIDE_BACK", isCommonBack)

                        // Status is set to succeed before startActivity; if the start throws, the
                        // catch below overwrites it with failed and the throwable's message.
                        try {
                            resultObject.putOpt(
                                "status",
                                "succeed"
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        context.startActivity(intent)
                    } catch (t: Throwable) {
                        try {
                            resultObject.putOpt(
                                "status",
                                "failed"
                            )
                            resultObject.putOpt("msg", t.message)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    return true
                }
            }
        }
        return false
    }

    @JvmStatic
    fun dispatchNovelUri(context: Context, uri: Uri, params: Bundle?, dataSource: DataSource?) {
        var handled = false

        // A null DataSource selects the status-reporting launcher and a non-null one selects
        // launchCsjNovelReader, so from this call the status launcher's DataSource registration
        // never runs.
        if (dataSource == null) {
            handled = launchCsjNovelReaderWithStatus(context, uri, params, dataSource)
        } else {
            handled = launchCsjNovelReader(context, uri, params, dataSource)
        }

        //拼接sdk标记参数
        if (!handled) {
            // On the unhandled path the same tag pair is added to the outer uri and, when present,
            // the decoded inner url, which then opens in the in-app browser.
            var retUri = uri
            val mBuilder = retUri.buildUpon()
            mBuilder.appendQueryParameter(
                "novel_business_url_tag_v1",
                "NovelSdk_value_tag_v1"
            )
            // Without a url parameter, or if decoding throws, nothing opens on this path.
            try {
                val urlParams = retUri.getQueryParameter("url")
                if (urlParams != null) {
                    retUri = Uri.parse(URLDecoder.decode(urlParams))
                    if (retUri != null) {
                        val nMBuilder = retUri.buildUpon()
                        nMBuilder
                            .appendQueryParameter(
                                "novel_business_url_tag_v1",
                                "NovelSdk_value_tag_v1"
                            )
                        val nUrl = nMBuilder.build().toString()
                        mBuilder
                            .appendQueryParameter(
                                "url",
                                URLEncoder.encode(nUrl)
                            )
                        // No reader takes this page, so the tagged page opens in the browser.
                        WebViewActivity.startIntent(context, nUrl)
                    }
                }
            } catch (ignored: Throwable) {
            }

        }
    }


    /**
     * 打开广播书籍，需要校验
     *
     * @param context
     */
    @JvmStatic
    fun openAudioBook(
        context: Context, albumId: String, albumTitle: String, includeTrackCount: Long,
        coverUrlLarge: String,
        coverUrlMiddle: String,
        coverUrlSmall: String,
        dataId: Long,
        trackTitle: String,
        nickName: String
    ) {
        try {
            PayUtil.checkNeedRead(context) {
                val album = Album()
                // albumId must parse as a Long, or the block throws before anything plays.
                album.id = albumId.toLong()
                album.albumTitle = albumTitle
                album.includeTrackCount = includeTrackCount
                album.coverUrlLarge = coverUrlLarge
                album.coverUrlMiddle = coverUrlMiddle
                album.coverUrlSmall = coverUrlSmall
                val announcer = Announcer()
                announcer.nickname = nickName
                album.announcer = announcer

                val currentTrack = Track()
                currentTrack.kind = "track"
                currentTrack.dataId = dataId
                currentTrack.trackTitle = trackTitle
                currentTrack.coverUrlLarge = album.coverUrlLarge
                currentTrack.coverUrlMiddle = album.coverUrlMiddle
                currentTrack.coverUrlSmall = album.coverUrlSmall
                currentTrack.isPaid = false
                // The track is marked free and unpaid before it reaches the player.
                currentTrack.setFree(true)
                // The subordinate album copies only the album's id, large cover and title.
                val subordinatedAlbum = SubordinatedAlbum()
                subordinatedAlbum.albumId = album.id
                subordinatedAlbum.coverUrlLarge = album.coverUrlLarge
                subordinatedAlbum.albumTitle = album.albumTitle
                currentTrack.album = subordinatedAlbum

                // The track is handed to the player helper before PlayerActivity starts for the
                // same album.
                XmlyPlayerHelper.getInstance().playHistoryTrack(currentTrack, album);
                PlayerActivity.startMe(context, album, -1, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the other openers this has no try/catch, so an exception thrown while checkNeedRead
     * runs reaches the caller.
     */
    @JvmStatic
    fun openOutside(context: Context, linkUrl: String) {
        PayUtil.checkNeedRead(context) {
            WebViewActivity.startIntent(context, linkUrl)
        }
    }

}

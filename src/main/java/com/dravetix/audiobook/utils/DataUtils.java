/*
 * Reads cached text from DBHelper and builds SDK Album objects from loose fields. The getCacheData
 * overloads return content only while it is within the lifetime Constant.sCacheDataTimeMap gives
 * its name; the NoCheckTime overloads return it regardless of age. All four treat a missing row or
 * empty content as a miss and return null, which is the caller's signal to fetch fresh data.
 */
package com.dravetix.audiobook.utils;

import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.dravetix.audiobook.db.DBHelper;
import com.dravetix.audiobook.entity.CacheData;

public class DataUtils {

    public static String getCacheData(String dataName, DBHelper dbHelper) {
        CacheData cacheData = dbHelper.getCacheData(dataName);
        if (cacheData != null && !TextUtils.isEmpty(cacheData.content)) {
            long now = System.currentTimeMillis();
            // Unboxes the lifetime, so dataName must have an entry in sCacheDataTimeMap.
            long cacheTime = Constant.sCacheDataTimeMap.get(dataName);
            // Content is fresh up to and including the expiry instant: stored at T with a 24-hour
            // lifetime, it is returned until T + 86,400,000 ms.
            if (now <= cacheData.cacheTime + cacheTime) {
                return cacheData.content;
            }
        }
        return null;
    }

    public static String getCacheData(String dataName, String parentName, DBHelper dbHelper) {
        CacheData cacheData = dbHelper.getCacheData(dataName, parentName);
        if (cacheData != null && !TextUtils.isEmpty(cacheData.content)) {
            long now = System.currentTimeMillis();
            // The row is keyed by both names, but the lifetime depends on dataName alone.
            long cacheTime = Constant.sCacheDataTimeMap.get(dataName);
            if (now <= cacheData.cacheTime + cacheTime) {
                return cacheData.content;
            }
        }
        return null;
    }

    public static String getCacheDataNoCheckTime(String dataName, DBHelper dbHelper) {
        CacheData cacheData = dbHelper.getCacheData(dataName);
        if (cacheData != null && !TextUtils.isEmpty(cacheData.content)) {
            return cacheData.content;
        }
        return null;
    }

    public static String getCacheDataNoCheckTime(String dataName, String parentName, DBHelper dbHelper) {
        CacheData cacheData = dbHelper.getCacheData(dataName, parentName);
        if (cacheData != null && !TextUtils.isEmpty(cacheData.content)) {
            return cacheData.content;
        }
        return null;
    }

    public static Album transitionAlbum(long id, String albumTitle, String coverUrlLarge, String coverUrlMiddle,
                                  String coverUrlSmall, long playCount, long includeTrackCount, String announcerNickname,
                                  String announcerAvatarUrl, int isFinished, String recommendReason, boolean canDownload,
                                        String shortRichIntro) {
        // Fills only the listed fields; the Announcer is newly created and carries just the
        // nickname and avatar URL.
        Album album = new Album();
        album.setId(id);
        album.setAlbumTitle(albumTitle);
        album.setCoverUrlLarge(coverUrlLarge);
        album.setCoverUrlMiddle(coverUrlMiddle);
        album.setCoverUrlSmall(coverUrlSmall);
        album.setPlayCount(playCount);
        album.setIncludeTrackCount(includeTrackCount);
        Announcer announcer = new Announcer();
        announcer.setNickname(announcerNickname);
        announcer.setAvatarUrl(announcerAvatarUrl);
        album.setAnnouncer(announcer);
        album.setIsFinished(isFinished);
        album.setRecommendReason(recommendReason);
        album.setCanDownload(canDownload);
        album.setShortRichIntro(shortRichIntro);
        return album;
    }
}

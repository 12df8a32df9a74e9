/*
 * Shared constants: preference keys, a province-name-to-code table, cache entry names with their
 * lifetimes, media type strings and broadcast action names. The maps are public static HashMaps
 * filled in static initializers when the class loads, and callers can still change them. DataUtils
 * reads sCacheDataTimeMap to decide whether a cached entry is still fresh. XmlyPlayerReceiver both
 * matches and builds its intents with the BroadcastAction strings.
 */
package com.dravetix.audiobook.utils;

import java.util.HashMap;
import java.util.Map;

public class Constant {

    public static class SharedPreferencesKey {
        public static final String KEY_PROVINCE_CODE = "province_code";
        public static final String KEY_CITY_CODE = "city_code";
    }

    /**
     * Keys are short Chinese province-level names, and each value is a six-digit integer ending in
     * 0000.
     */
    public static Map<String, Integer> sProvinceCodeMap = new HashMap<>();

    static {
        sProvinceCodeMap.put("北京", 110000);
        sProvinceCodeMap.put("天津", 120000);
        sProvinceCodeMap.put("河北", 130000);
        sProvinceCodeMap.put("山西", 140000);
        sProvinceCodeMap.put("内蒙古", 150000);
        sProvinceCodeMap.put("辽宁", 210000);
        sProvinceCodeMap.put("吉林", 220000);
        sProvinceCodeMap.put("黑龙江", 230000);
        sProvinceCodeMap.put("上海", 310000);
        sProvinceCodeMap.put("江苏", 320000);
        sProvinceCodeMap.put("浙江", 330000);
        sProvinceCodeMap.put("安徽", 340000);
        sProvinceCodeMap.put("福建", 350000);
        sProvinceCodeMap.put("江西", 360000);
        sProvinceCodeMap.put("山东", 370000);
        sProvinceCodeMap.put("河南", 410000);
        sProvinceCodeMap.put("湖北", 420000);
        sProvinceCodeMap.put("湖南", 430000);
        sProvinceCodeMap.put("广东", 440000);
        sProvinceCodeMap.put("广西", 450000);
        sProvinceCodeMap.put("海南", 460000);
        sProvinceCodeMap.put("重庆", 500000);
        sProvinceCodeMap.put("四川", 510000);
        sProvinceCodeMap.put("贵州", 520000);
        sProvinceCodeMap.put("云南", 530000);
        sProvinceCodeMap.put("西藏", 540000);
        sProvinceCodeMap.put("陕西", 610000);
        sProvinceCodeMap.put("甘肃", 620000);
        sProvinceCodeMap.put("青海", 630000);
        sProvinceCodeMap.put("宁夏", 640000);
        sProvinceCodeMap.put("新疆", 650000);
    }

    /**
     * Names under which cached responses are stored and looked up through DataUtils and DBHelper.
     */
    public static class CacheDataName {
        public static final String DISCOVERY_RECOMMEND_ALBUMS = "getDiscoveryRecommendAlbums";
        public static final String ALBUM_TAGS = "getAlbumTags";
        public static final String RADIO_CATEGORY = "getRadioCategories";
        public static final String RADIO_RANK = "getRankRadios";
        public static final String HOT_WORD_LIST = "getHotWordList";
    }

    /**
     * Lifetime in milliseconds for each cache name, but only three of the five names have an
     * entry. The time-checked readers in DataUtils unbox this map's value, so RADIO_CATEGORY and
     * RADIO_RANK can be read only through the NoCheckTime variants.
     */
    public static Map<String, Long> sCacheDataTimeMap = new HashMap<>();

    static {
        // 1000 * 60 * 60 * 24 = 86,400,000 ms, i.e. 24 hours.
        sCacheDataTimeMap.put(CacheDataName.DISCOVERY_RECOMMEND_ALBUMS, 1000 * 60 * 60 * 24L);
        sCacheDataTimeMap.put(CacheDataName.ALBUM_TAGS, 1000 * 60 * 60 * 24L);
        sCacheDataTimeMap.put(CacheDataName.HOT_WORD_LIST, 1000 * 60 * 60 * 24L);
    }

    public static class MediaType {
        public static final String ALBUM = "album";
        public static final String TRACK = "track";
        public static final String RADIO = "radio";
        public static final String PAID_TRACK = "paid_track";
    }

    public static class BroadcastAction {
        /**
         * Each action is the app package plus a suffix, computed once when BroadcastAction is
         * first loaded. The same strings are used both to send and to match, so the two sides must
         * stay identical.
         */
        public static final String INTENT_ACTION_START_OR_PAUSE = PublicUtils.getAppPackage() + ".ACTION_START_OR_PAUSE";
        public static final String INTENT_ACTION_PREVIOUS = PublicUtils.getAppPackage() + ".ACTION_PREVIOUS";
        public static final String INTENT_ACTION_NEXT = PublicUtils.getAppPackage() + ".ACTION_NEXT";
        public static final String INTENT_ACTION_CLOSE = PublicUtils.getAppPackage() + ".ACTION_CLOSE";
        public static final String INTENT_ACTION_CLOSE_PLAYER = PublicUtils.getAppPackage() + ".ACTION_CLOSE_PLAYER";
        public static final String INTENT_ACTION_SET_NOTIFICATION = PublicUtils.getAppPackage() + ".ACTION_SET_NOTIFICATION";
    }

}

/*
 * Compares a stored bookSource string with the description of each BookSourceEnum constant. equals
 * is called on the enum side, so a null source simply gives false.
 */
package com.nornenix.book.utils;

import com.xxoo.net.net.constants.BookSourceEnum;

/**
 * Book source checks. Books from the app's own API are keyed by bookId; books of the other
 * sources (audio, Baidu, CSJ) by outBookId.
 */
public class UtilityBusiness {

    public static boolean isAudioBook(String bookSource) {
        return BookSourceEnum.AUDIO.getDesc().equals(bookSource);
    }

    public static boolean isBaiduBook(String bookSource) {
        return BookSourceEnum.BAIDU.getDesc().equals(bookSource);
    }

    public static boolean isCsjBook(String bookSource) {
        return BookSourceEnum.CSJ.getDesc().equals(bookSource);
    }

    /**
     * True for any of the three outside sources; a null or unrecognised source returns false.
     */
    public static boolean isElseSourceBook(String bookSource) {
        return isAudioBook(bookSource) || isBaiduBook(bookSource) || isCsjBook(bookSource);
    }
}

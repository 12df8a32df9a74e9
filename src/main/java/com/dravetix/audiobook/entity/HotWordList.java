/*
 * Wraps the hot word list; the getter returns null when it was never filled.
 */
package com.dravetix.audiobook.entity;

import java.util.List;

public class HotWordList {
    private List<HotWord> hotWordList;

    public List<HotWord> getHotWordList() {
        return hotWordList;
    }
}

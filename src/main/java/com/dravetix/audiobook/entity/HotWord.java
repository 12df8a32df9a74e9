/*
 * Holds one search word; with no setter it is filled reflectively.
 */
package com.dravetix.audiobook.entity;

/**
 * One hot search word; its rank is its place in the list.
 */
public class HotWord {
    private String word;

    public String getWord() {
        return word;
    }
}

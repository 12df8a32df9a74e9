/*
 * Holds one constant, SIMULATION; there is no other mode to choose.
 */
package com.nornenix.book.widget.page;

/**
 * Page-turn animation of the reader.
 */
public enum PageMode {
    SIMULATION
}

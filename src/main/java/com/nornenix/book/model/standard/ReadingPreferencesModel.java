/*
 * Holds a single string preference used for reading choices; it is null until set.
 */
package com.nornenix.book.model.standard;

public class ReadingPreferencesModel {

    /**
     * 性别
     */
    public String gender;

}

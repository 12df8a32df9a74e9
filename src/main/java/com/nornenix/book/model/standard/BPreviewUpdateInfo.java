/*
 * Latest chapter update shown in a preview: chapter id, status, name and time.
 */
package com.nornenix.book.model.standard;

public class BPreviewUpdateInfo {

    public long chapterId;
    public String chapterStatus;
    public String chapterName;
    public long time;
}

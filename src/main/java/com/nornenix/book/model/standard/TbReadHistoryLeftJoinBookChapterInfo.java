/*
 * Chapter table row extended with the time it was last read.
 */
package com.nornenix.book.model.standard;

import com.nornenix.book.database.tb.TbBookChapter;

public class TbReadHistoryLeftJoinBookChapterInfo extends TbBookChapter {

    public long lastReadTime;
}

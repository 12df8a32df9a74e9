/*
 * One ranking with its id and name, and the cover image URLs shown for it.
 */
package com.nornenix.book.model.standard;

import com.renrui.libraries.model.baseObject.BaseDataProvider;

import java.util.List;

public class RankItemInfo extends BaseDataProvider {

    public int rankId;
    public String rankName;
    public List<String> coverImgs;

}

/*
 * A channel's id and name with its rankings; the ranking list is null until set.
 */
package com.nornenix.book.model.standard;

import com.renrui.libraries.model.baseObject.BaseDataProvider;

import java.util.List;

public class RankListInfo extends BaseDataProvider {

    public int channelId;
    public String channelName;
    public List<RankItemInfo> ranks;

}

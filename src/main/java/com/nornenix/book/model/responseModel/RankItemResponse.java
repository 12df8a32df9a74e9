/*
 * Holds rank lists grouped by channel; unlike the other responses it does not extend the base
 * response.
 */
package com.nornenix.book.model.responseModel;

import com.nornenix.book.model.standard.RankListInfo;

import java.util.ArrayList;

public class RankItemResponse {
    public ArrayList<RankListInfo> channels;
}

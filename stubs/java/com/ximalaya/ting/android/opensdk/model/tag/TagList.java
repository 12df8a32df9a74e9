/* Replacement for the unserved audio SDK (stubs/): the tags of a category. */
package com.ximalaya.ting.android.opensdk.model.tag;

import java.util.ArrayList;
import java.util.List;

public class TagList {
    private List<Tag> tagList = new ArrayList<>();

    public List<Tag> getTagList() {
        return tagList;
    }
}

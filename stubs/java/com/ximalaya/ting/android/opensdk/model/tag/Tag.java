/* Replacement for the unserved audio SDK (stubs/): a tag of a category. */
package com.ximalaya.ting.android.opensdk.model.tag;

public class Tag {
    private String tagName;

    public String getTagName() {
        return tagName;
    }
}

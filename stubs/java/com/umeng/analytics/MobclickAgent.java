/* Stand-in for the unserved Umeng analytics SDK (stubs/): records nothing. */
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    /**
     * Empty body, so the mode is ignored; the Umeng SDK sets how pages are collected.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }
}

/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): book sources; desc is the value stored with a book. */
package com.xxoo.net.net.constants;

public enum BookSourceEnum {
    AUDIO("audio"), BAIDU("baidu"), CSJ("csj");

    private final String desc;

    BookSourceEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}

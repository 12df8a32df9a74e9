/* Replacement for the unserved com.xxoo.net account, config and pay client (stubs/): a feature the user holds (e.g. "VIP") and until when (ms). */
package com.xxoo.net.net.common.vo;

public class UserFeatureVO {

    private String feature;
    private long validUntil;

    public String getFeature() {
        return feature;
    }

    public long getValidUntil() {
        return validUntil;
    }
}

package com.baidu.mobads.sdk.api;

/** Stand-in for the unserved content SDK's request settings (stubs/). */
public class CPUWebAdRequestParam {
    public static class Builder {
        /**
         * The user id is dropped.
         */
        public Builder setCustomUserId(String userId) {
            return this;
        }

        public CPUWebAdRequestParam build() {
            return new CPUWebAdRequestParam();
        }
    }
}

/*
 * init does nothing and the builder ignores every argument.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

/** Stand-in for the unserved content / ad SDK's settings (stubs/): there is nothing to start. */
public class BDAdConfig {
    public void init() {
    }

    public static class Builder {
        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appsid) {
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public Builder setHttps(boolean https) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig();
        }
    }
}

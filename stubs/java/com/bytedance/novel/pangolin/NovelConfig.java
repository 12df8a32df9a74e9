/*
 * Each builder setter except initListener ignores its argument, and build returns the builder's
 * single config.
 */
package com.bytedance.novel.pangolin;

/** Stand-in for the unserved novel reader SDK's settings (stubs/): only the init listener is kept. */
public class NovelConfig {
    InitListener initListener;

    public interface InitListener {
        void onInitResult(boolean success);
    }

    public static class Builder {
        private final NovelConfig config = new NovelConfig();

        public Builder appName(String appName) {
            return this;
        }

        public Builder appVersionName(String versionName) {
            return this;
        }

        public Builder appVersionCode(int versionCode) {
            return this;
        }

        public Builder channel(String channel) {
            return this;
        }

        public Builder initInnerApplog(boolean init) {
            return this;
        }

        public Builder initInnerOpenAdSdk(boolean init) {
            return this;
        }

        public Builder jsonFileName(String fileName) {
            return this;
        }

        public Builder initListener(InitListener listener) {
            config.initListener = listener;
            return this;
        }

        public NovelConfig build() {
            return config;
        }
    }
}

package com.bytedance.novel.pangolin;

import android.content.Context;

/** Stand-in for the unserved novel reader SDK (stubs/): attaching only reports a finished init. */
public class NovelSDK {
    public static final NovelSDK INSTANCE = new NovelSDK();

    public void attach(PangolinDocker docker, Context context) {
        // Always reports success, before attach returns.
        if (docker.config.initListener != null) docker.config.initListener.onInitResult(true);
    }
}

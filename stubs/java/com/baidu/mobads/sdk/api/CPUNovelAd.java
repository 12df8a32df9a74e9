package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the unserved content SDK's novel channel (stubs/): its view is a plain text view;
 * it shows no ads and counts no reading time, so the listener is never called.
 */
public class CPUNovelAd {
    private final TextView novelView;

    public CPUNovelAd(Context context, String appSid, CPUWebAdRequestParam param, CpuNovelListener listener) {
        // The app sid and request param are ignored.
        novelView = new TextView(context);
        novelView.setText("Novel channel");
    }

    public TextView getNovelView() {
        return novelView;
    }

    public interface CpuNovelListener {
        void onReadTime(long time);

        void onAdImpression();

        void onAdClick();
    }
}

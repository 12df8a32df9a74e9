package com.bykv.vk.openvk;

import android.text.TextUtils;

/**
 * Stand-in for the unserved (renamed) reward video ad SDK's loader (stubs/): a slot with a code id
 * gets a reward video at once; a slot without one gets "no ad".
 */
public class TTVfNative {
    public static final int NO_AD = 20001;

    public void loadRdVideoVr(VfSlot slot, RdVideoVfListener listener) {
        if (TextUtils.isEmpty(slot.codeId)) {
            listener.onError(NO_AD, "no ad");
            return;
        }
        TTRdVideoObject ad = new TTRdVideoObject();
        // Called before loadRdVideoVr returns; the SDK answers later, after a network request.
        listener.onRdVideoVrLoad(ad);
        listener.onRdVideoCached();
        listener.onRdVideoCached(ad);
    }

    public interface RdVideoVfListener {
        void onError(int code, String message);

        void onRdVideoVrLoad(TTRdVideoObject ad);

        void onRdVideoCached();

        void onRdVideoCached(TTRdVideoObject ad);
    }
}

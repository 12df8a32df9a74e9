/* Replacement for the unserved audio SDK (stubs/): play modes. PLAY_MODEL_SINGLE stops after the
 * current sound (the player's mode until the app sets one); PLAY_MODEL_LIST goes on to the next. */
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayListControl {
    public enum PlayMode {
        /**
         * Only two modes here, while the SDK's enum also has loop and random modes.
         */
        PLAY_MODEL_SINGLE, PLAY_MODEL_LIST
    }
}

package com.bytedance.ug.sdk.luckycat.api.callback;

/** Stand-in for the unserved reward SDK's reward progress (stubs/): a stage, and whether it is a play-again. */
public class RewardData {
    public final int stage;
    public final boolean playAgain;

    public RewardData(int stage, boolean playAgain) {
        this.stage = stage;
        this.playAgain = playAgain;
    }
}

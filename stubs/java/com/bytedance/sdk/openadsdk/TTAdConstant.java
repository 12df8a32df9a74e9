package com.bytedance.sdk.openadsdk;

/** Stand-in for the unserved reward video ad SDK's constants (stubs/). */
public class TTAdConstant {
    public static final int VERTICAL = 1;
}

package com.bytedance.novel.pangolin;

/** Stand-in for the unserved novel reader SDK's host binding (stubs/). */
public class PangolinDocker {
    final NovelConfig config;

    public PangolinDocker(NovelConfig config) {
        this.config = config;
    }
}

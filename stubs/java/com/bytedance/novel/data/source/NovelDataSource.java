package com.bytedance.novel.data.source;

/** Stand-in for the unserved novel reader SDK's source registry (stubs/): the stand-in reader reads no source. */
public class NovelDataSource {
    public static void setDataSource(DataSource dataSource, String tag) {
    }
}

package com.bytedance.novel.data.source;

/** Stand-in for the unserved novel reader SDK's content source type (stubs/). */
public interface DataSource {
}

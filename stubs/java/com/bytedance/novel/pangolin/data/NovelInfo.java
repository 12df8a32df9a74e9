package com.bytedance.novel.pangolin.data;

/** Stand-in for the unserved novel reader SDK's book description (stubs/). */
public class NovelInfo {
    public String readerUrl = "";
    public String name;
    public String imageUrl;
}

package com.baidu.searchbox.discovery.novel.database;

/** Stand-in for the unserved content SDK's book description (stubs/). */
public class NovelBookInfo {
    public long gid;
    public String name;
    public String author;
    public String coverUrl;
    public String category;
}

/*
 * Plain mutable holder for a named cache entry with its params, content and cache time.
 */
package com.dravetix.audiobook.entity;

public class CacheData {
    public String name;

    public String params;

    public String content;

    public long cacheTime;
}

/*
 * Room table row for one cached text value, its cContent, under a cType label indexed together
 * with id.
 */
package com.nornenix.book.database.tb;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(indices = {@Index({"id", "cType"})})
public class TbCache {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String cType;
    public String cContent;
}

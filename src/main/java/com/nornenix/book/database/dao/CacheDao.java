/*
 * Keeps cache rows looked up by cType: Room implements the abstract insert, delete, update and
 * getEntity, and the two concrete methods build on getEntity to test for stored content or to
 * insert-or-update one entity.
 */
package com.nornenix.book.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.nornenix.book.database.tb.TbCache;
import com.nornenix.book.utils.UtilityException;
import com.renrui.libraries.util.UtilitySecurity;

@Dao
public abstract class CacheDao{
    //region ========增========

    @Insert(onConflict = OnConflictStrategy.ABORT)
    public abstract void insert(TbCache... list);

    //endregion

    //region ========删========

    @Delete
    public abstract void delete(TbCache...list);

    //endregion

    //region ========改========

    @Update
    public abstract void update(TbCache...list);

    //endregion

    //region ========查========
    @Query("SELECT * FROM TbCache where cType = :cType")
    public abstract TbCache getEntity(String cType);

    public boolean exists(String cType)
    {
        final TbCache entity = getEntity(cType);
        // True only when a row exists and its cContent is not empty per UtilitySecurity.isEmpty.
        return entity != null && !UtilitySecurity.isEmpty(entity.cContent);
    }
    //endregion

    //region ========功能方法========

    public void addOrUpdate(final TbCache entity)
    {
        // A null entity is ignored.
        if(entity == null) return;
        try
        {
            final TbCache cache = getEntity(entity.cType);
            if(cache == null)
            {
                insert(entity);
            }
            else
            {
                // Copying the stored id lets update target the row getEntity found.
                entity.id = cache.id;
                update(entity);
            }
        }
        catch (Exception ex)
        {
            // Any failure from lookup, insert or update is passed to
            // UtilityException.catchException and not rethrown, so callers see no exception.
            UtilityException.catchException(ex);
        }
    }
    //endregion
}

/*
 * Room data-access interface for the draft table: insert, update and delete by entity or id, plus
 * reads by id, type or author, listed newest taskTime first. LiveData methods re-query when the
 * table changes. Methods with plain return types run synchronously, and Room rejects them on the
 * main thread unless it is configured to allow this.
 */
package com.daltetra.uisdk.database.dao

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.daltetra.uisdk.database.entity.Draft

@Keep
@Dao
interface DraftDao {

    /**
     * REPLACE deletes any row with the same key and then inserts this one; the returned Long is
     * the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(info: Draft): Long

    @Update
    fun update(info: Draft): Int

    @Delete
    fun deleteDraft(info: Draft): Int

    /**
     * Returns the number of rows removed, which is 0 when no draft has that id.
     */
    @Query("DELETE FROM draft WHERE id = :id")
    fun deleteDraft(id: Long): Int

    @Query("select * from draft where id = :id")
    fun queryDraftInfo(id: Long): Draft?
    @Query("select * from draft where id = :id")
    fun getDraftInfo(id: Long): LiveData<Draft?>

    @Query("select * from draft order by taskTime desc")
    fun getDraftAll(): LiveData<List<Draft>?>


    @Query("select * from draft where taskType = :type order by taskTime desc")
    fun getDraftAll(type: Int): List<Draft>

    @Query("select * from draft where taskType = :type order by taskTime desc")
    fun getDraftAllLive(type: Int): LiveData<List<Draft>>


    @Query("select * from draft where author = :author order by taskTime desc")
    fun getDraftAll(author: String): List<Draft>

    @Query("select * from draft order by taskTime desc")
    fun getDraftAll2(): List<Draft>

}

/*
 * Inserts PB answer records into the PBRecords table and deletes them, either all rows or one
 * user's rows for a chapter. The insert is a Completable that acts when subscribed.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.PBRecords_Entity

import io.reactivex.rxjava3.core.Completable

@Dao
interface PBRecords_Sql_Dao {
    /**
     * 记录新的做题记录
     */
    @Insert
    fun generateGlobalQuestionRecord(globalRecord: PBRecords_Entity): Completable

    /**
     * Removes every user's rows. Like the chapter delete, it has no Rx return type and runs on the
     * calling thread.
     */
    @Query("delete from PBRecords ")
    fun removeAllPbRecord()

    /**
     * Synchronous, so keep it off the main thread.
     */
    @Query("delete from PBRecords where userId is :userId and itemCode = :chapterCode")
    fun removePbRecordByCode(chapterCode: String,userId:String)
}

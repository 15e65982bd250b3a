/*
 * Reads and writes per-question answer records, filtered by user, study type and chapter code. The
 * list Flowables re-emit when the Records table changes, so subscribers see rows added by
 * generateQuestionRecord or dropped by removeRecord. Inserts and single deletes act only on
 * subscribe, while the bulk deletes run at once.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Records_Entity

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

/**
 * getErrorQuestionList treats isRight 0 as a wrong answer. Lists come newest first by
 * rawAddTime. getQuestionByUserIdAndQuestionId returns the latest record and fails with
 * EmptyResultSetException when none exists.
 */
@Dao
interface Records_Sql_Dao {

    /**
     * 查询错题列表
     */
    @Query("select * from Records where userId is :userId and studyType is :studyType and itemCode is :chapterCode and isRight is 0 order by rawAddTime desc")
    fun getErrorQuestionList(userId: String,studyType: Int,chapterCode: String): Flowable<MutableList<Records_Entity>>

    /**
     * 切换章节查询做题记录题目列表
     */
    @Query("select * from Records where userId is :userId and studyType is :studyType and itemCode is :chapterCode order by rawAddTime desc")
    fun getQuestionListByItemCode(userId: String,studyType:Int,chapterCode: String): Flowable<MutableList<Records_Entity>>

    /**
     * 根据用户 id 和 questionId 获取做题记录
     */
    @Query("Select * from Records where userId is :userId and questionId is :questionId order by rawAddTime desc limit 1")
    fun getQuestionByUserIdAndQuestionId(userId: String, questionId: String): Single<Records_Entity>

    /**
     * 记录新的做题记录
     */
    @Insert
    fun generateQuestionRecord(record: Records_Entity): Completable

    /**
     * 移除一条做题记录
     */
    @Delete
    fun removeRecord(record: Records_Entity): Completable

    /**
     * Clears records for all users and study types. Room rejects this synchronous call on the main
     * thread unless main-thread queries are allowed.
     */
    @Query("delete from Records ")
    fun removeAllRecord()

    /**
     * itemCode uses = rather than IS, so rows whose itemCode is NULL are never deleted. studyType
     * is not filtered, so every study type in the chapter goes.
     */
    @Query("delete from Records where userId is :userId and itemCode = :chapterCode")
    fun removeRecordByCode(userId:String,chapterCode:String)
}

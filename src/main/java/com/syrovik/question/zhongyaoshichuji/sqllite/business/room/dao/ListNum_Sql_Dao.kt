package com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.ListNum_Entity

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

/**
 * Counter changes run as relative SQL updates (x = x - 1), so no read-modify-write race occurs
 * between callers. The SQL does not clamp at zero: a decrement from 0 stores -1, so each decrement
 * must follow a matching earlier increment. Methods named ...Parent, and the ready-count ones,
 * match every row with the given typeCode, studyType and userId, so duplicate rows all change
 * together. The others match a single row by id. updateListNumByCode is the increment counterpart
 * of updateReadyCountByDeleteQuestion. getListNumByChapterCode's Single fails with
 * EmptyResultSetException when nothing matches. addListNum emits the new row id. removeAllListNum
 * is synchronous and wipes every user's rows, so Room refuses it on the main thread.
 */
@Dao
interface ListNum_Sql_Dao {
    /**
     * 获取指定模式，指定用户的所有题单
     */
    @Query("select * from listNum_table where userId is :userId and studyType is :studyMode")
    fun getListNum(studyMode: Int, userId: String): Flowable<MutableList<ListNum_Entity>>

    /**
     * 获取指定模式，指定用户，指定typeCode的题单
     */
    @Query("select * from listNum_table where typeCode is :chapterCode and studyType is :studyMode and userId is :userId")
    fun getListNumByChapterCode(chapterCode: String, studyMode: Int, userId: String): Single<ListNum_Entity>

    /**
     * 增加题单
     */
    @Insert
    fun addListNum(listNum : ListNum_Entity): Single<Long>

    /**
     * 修改题单
     */
    @Update
    fun updateListNum(listNum: ListNum_Entity): Completable

    /**
     * 根据条件修改题单--
     * collectNum 减少 1
     * 题单 id 相同
     * 用户 id 相同
     */
    @Query("update listNum_table set collectNum = collectNum - 1 where id is :listNumId and userId is :userId")
    fun updateCollectionCountByDeleteQuestion(listNumId: String, userId: String): Completable

    /**
     * 根据条件修改题单--
     * collectNum 减少 1
     * 章节 code 相同
     * 用户 id 相同
     * 模式 mode 相同
     */
    @Query("update listNum_table set collectNum = collectNum - 1 where typeCode is :typeCode and studyType is :studyMode and userId is :userId")
    fun updateCollectionCountByDeleteQuestionParent(typeCode: String?, studyMode: Int, userId: String): Completable

    /**
     * 根据条件修改题单--
     * collectNum 增加 1
     * 章节 code 相同
     * 用户 id 相同
     * 模式 mode 相同
     */
    @Query("update listNum_table set collectNum = collectNum + 1 where typeCode is :typeCode and studyType is :studyMode and userId is :userId")
    fun updateCollectionCountByAddQuestionParent(typeCode: String?, studyMode: Int, userId: String): Completable


    /**
     * 根据条件修改题单--
     * errorNum 减少 1
     * 题单 id 相同
     * 用户 id 相同
     */
    @Query("update listNum_table set errorNum = errorNum - 1 where id is :listNumId and userId is :userId")
    fun updateMistakeCountByDeleteQuestion(listNumId: String, userId: String): Completable

    /**
     * 根据条件修改题单--
     * errorNum 减少 1
     * 章节 code 相同
     * 用户 id 相同
     * 模式 mode 相同
     */
    @Query("update listNum_table set errorNum = errorNum - 1 where typeCode is :typeCode and studyType is :studyMode and userId is :userId")
    fun updateMistakeCountByDeleteQuestionParent(typeCode: String, studyMode: Int, userId: String): Completable

    /**
     * readyNum 减少 1
     * 章节 code 相同
     * 用户 id 相同
     * 模式 mode 相同
     */
    @Query("update listNum_table set readyNum = readyNum - 1 where typeCode is :typeCode and studyType is :studyMode and userId is :userId")
    fun updateReadyCountByDeleteQuestion(typeCode: String, studyMode: Int, userId: String): Completable

    /**
     * 根据条件修改题单--
     * noteNum 减少 1
     * 题单 id 相同
     * 用户 id 相同
     */
    @Query("update listNum_table set noteNum = noteNum - 1 where id is :listNumId and userId is :userId")
    fun updateNoteCountByDeleteQuestion(listNumId: String, userId: String): Completable

    /**
     * 根据条件修改题单--
     * noteNum 减少 1
     * 章节 code 相同
     * 用户 id 相同
     * 模式 mode 相同
     */
    @Query("update listNum_table set noteNum = noteNum - 1 where typeCode is :typeCode and studyType is :studyMode and userId is :userId")
    fun updateNoteCountByDeleteQuestionParent(typeCode: String, studyMode: Int, userId: String): Completable

    /**
     * 增加指定题单的 readyNum
     */
    @Query("update listNum_table set readyNum = readyNum + 1 where userId is :userId and studyType is :studyMode and typeCode is :typeCode")
    fun updateListNumByCode(userId: String, studyMode: Int, typeCode: String): Completable

    /**
     * 删除所有ListNum 的数据
     */
    @Query("delete from listNum_table")
    fun removeAllListNum()
}

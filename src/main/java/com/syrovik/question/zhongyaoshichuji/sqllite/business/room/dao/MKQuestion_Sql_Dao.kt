package com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.MKQuestion_Entity

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

/**
 * The mode argument is matched against the mk_type column, and is_submit holds 0 or 1.
 * getPractiseHistory takes (mode, userId, chapterCode) while getUncompletedPractiseHistory takes
 * (mode, chapterCode, userId). Both trailing parameters are Strings, so swapping them still
 * compiles. getPractiseHistory uses limit 1 without order by, so which matching row it returns is
 * not fixed. Every Single here fails with EmptyResultSetException on no match. removeAllMkQuestion
 * is synchronous.
 */
@Dao
interface MKQuestion_Sql_Dao {
    /**
     * 根据 id 获取 MK 做题历史记录
     */
    @Query("select * from mk_question_table where id= :id")
    fun getMkQuestionPractiseHistory(id : Int):Single<MKQuestion_Entity>


    /**
     * 获取指定模式，指定章节未完成的 MK 做题历史记录列表
     */
    @Query("select * from mk_question_table where mk_type is :mode and item_code is :chapterCode and user_id is :userId and is_submit is 0")
    fun getUncompletedPractiseHistoryList(mode: Int, chapterCode: String, userId: String):Flowable<MutableList<MKQuestion_Entity>>

    /**
     * 获取指定模式，指定章节最近一条未完成的 MK 做题历史记录
     */
    @Query("select * from mk_question_table where mk_type is :mode and item_code is :chapterCode and user_id is :userId and is_submit is 0 order by id desc limit 1")
    fun getUncompletedPractiseHistory(mode: Int, chapterCode: String, userId: String):Single<MKQuestion_Entity>

    /**
     * 获取指定模式，指定章节的 MK 做题历史记录
     */
    @Query("select * from mk_question_table where mk_type is :mode and item_code is :chapterCode and user_id is :userId limit 1")
    fun getPractiseHistory(mode: Int, userId: String, chapterCode: String):Single<MKQuestion_Entity>

    /**
     * 获取指定科目下的的 MK 做题历史记录，completed：1 是已完成，0 是未完成
     */
    @Query("select * from mk_question_table where type_code is :typeCode and user_id is :userId and is_submit is :completed")
    fun getPractiseHistoryList(userId: String, typeCode:String, completed: Int):Flowable<MutableList<MKQuestion_Entity>>

    /**
     * 获取指定章节下的的 MK 已完成的 做题历史记录列表
     */
    @Query("select * from mk_question_table where item_code is :chapterCode and user_id is :userId and is_submit is 1")
    fun getPractiseCompleteHistoryList( userId: String, chapterCode: String):Flowable<MutableList<MKQuestion_Entity>>


    /**
     * 添加一条 MK 做题历史记录
     */
    @Insert
    fun addPractiseHistory(historyRecord : MKQuestion_Entity): Single<Long>

    /**
     * 更新做题历史记录
     */
    @Update
    fun updatePractiseHistory(historyRecord: MKQuestion_Entity): Completable


    /**
     * 移除一条 Mk 做题历史记录
     */
    @Delete
    fun removeMKQuestion(mkQuestion: MKQuestion_Entity): Completable
    /**
     * 删除所有数据
     */
    @Query("delete from mk_question_table ")
    fun removeAllMkQuestion()

    /**
     * Deletes this user's history for the chapter across all modes; synchronous, so call it off
     * the main thread.
     */
    @Query("delete from mk_question_table where item_code is :chapterCode and user_id is :userId")
    fun removeMkQuestionByCode(userId:String,chapterCode:String)

}

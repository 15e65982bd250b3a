package com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Collection_Entity

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

/**
 * Queries use IS, which acts like = for non-null values but also matches NULL to NULL. The
 * chapter code is matched against itemCode, and the question id against questionId. getCollection's
 * Single fails with EmptyResultSetException when no row matches.
 */
@Dao
interface Collection_Sql_Dao {

    /**
     * 查询用户指定章节的所有题目收藏
     */
    @Query(value = "select * from Collection where userId is :userId and itemCode is :chapterCode")
    fun getCollectionList(userId: String, chapterCode: String): Flowable<MutableList<Collection_Entity>>

    /**
     * 查询指定题目的收藏
     */
    @Query("select * from Collection where questionId is :questionId and userId is :userId")
    fun getCollection(questionId: String, userId: String): Single<Collection_Entity>

    /**
     * 增加收藏数据
     */
    @Insert
    fun addCollection(collection: Collection_Entity): Completable


    /**
     * 移除一条题目收藏
     */
    @Delete
    fun removeCollection(collection: Collection_Entity): Completable
}

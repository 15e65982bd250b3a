package com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Notes_Entity

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable

/**
 * getNotes returns the question's note with the highest id. Its Flowable emits nothing while no
 * row matches. updateNote matches noteId against the id column.
 */
@Dao
interface Notes_Sql_Dao {
    /**
     * 查询指定章节的所有题目笔记
     */
    @Query("select * from notes_table where itemCode is :chapterCode and userId is :userId")
    fun getNotesList(userId: String,chapterCode: String): Flowable<MutableList<Notes_Entity>>

    /**
     * 查询指定题目的笔记
     */
    @Query("select * from notes_table where questionId is :questionId and userId is :userId ORDER BY id DESC LIMIT 1")
    fun getNotes(questionId: String,userId: String): Flowable<Notes_Entity>

    /**
     * 增加笔记数据
     */
    @Insert
    fun addNote(note: Notes_Entity): Completable

    /**
     * 更新笔记数据
     */
    @Query("update notes_table set note = :noteContent where id is :noteId")
    fun updateNote(noteId: String,noteContent: String): Completable

    /**
     * 移除某一个笔记
     */
    @Delete
    fun removeNote(note: Notes_Entity): Completable
}

/*
 * Maps listNum_table, with one tally row per user, study type and typeCode. The DAO's query
 * methods move its counters up or down by one.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id stays null until insert so autoGenerate assigns it. addListNum's Long result is that new row
 * id.
 */
@Entity(tableName = "listNum_table")
data class ListNum_Entity (
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") var id: Long? = null,
    @ColumnInfo(name = "typeCode") var typeCode:String = "",
    @ColumnInfo(name = "readyNum") var readyNum:Int = 0,
    @ColumnInfo(name = "errorNum") var errorNum:Int = 0,
    @ColumnInfo(name = "noteNum") var noteNum :Int = 0,
    @ColumnInfo(name = "collectNum") var collectNum:Int = 0,
    @ColumnInfo(name = "userId") var userId : Long = 0,
    @ColumnInfo(name = "studyType") var studyType:Int = 0,
    @ColumnInfo(name = "pbErrorNum") var pbErrorNum:Int = 0,//PB错题数量
)

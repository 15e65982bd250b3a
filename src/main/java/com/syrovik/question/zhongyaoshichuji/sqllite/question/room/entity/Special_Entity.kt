/*
 * Holds a question type's id, code, name and subject count, each defaulting to zero or empty.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity

data class Special_Entity(

    var id: Long = 0,
    var typeId: String = "",
    var typeCode: String = "",
    var typeName: String = "",
    var subjectNum: Int = 0
)

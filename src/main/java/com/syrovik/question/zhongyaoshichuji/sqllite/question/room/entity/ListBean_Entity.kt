package com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity

/**
 * 列表表
 */
data class ListBean_Entity (
    var id:Long = 0L,

    /**
     * 表code
     */
    var code:String = "",
    /**
     * 即题目typeCode
     */
    var typeCode:String = "",
    /**
     * 专项名
     */
    var title:String = "",
    /**
     * 上级id
     */
    var parentId:String = "",
    /**
     * 科目编号
     */
    var typeId:String = "",
    /**
     * 类型
     */
    var flag:Int = 0,
    /**
     * 专项对应的题目数量
     */
    var subjectNum:Int = 0,
)

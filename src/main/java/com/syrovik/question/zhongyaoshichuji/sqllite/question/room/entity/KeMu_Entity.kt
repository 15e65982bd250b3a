package com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity

/**
 * 科目表
 */
data class KeMu_Entity (
    val id:Long,
    /**
     * 科目code  即题目中typeCode
     */
    val typeCode:String?,
    /**
     * 科目类型
     */
    val typeDesc:String?,
    /**
     * 科目父级
     */
    val parentId:String?,
    /**
     * app编号
     */
    val appCode:String?

)

package com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity

/**
 * 版本表
 */
data class App_Entity(
    val id:Long,

    /**
     * app编号
     */
    val appCode:String?,
    /**
     * 表刷新时间
     */
    val updateTime:String?
)

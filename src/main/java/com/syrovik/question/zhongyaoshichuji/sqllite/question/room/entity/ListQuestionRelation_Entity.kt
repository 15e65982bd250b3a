package com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity

/**
 * 集合与题目的关系表
 */
data class ListQuestionRelation_Entity
    (
        var  id:Long = 0L,
        /**
         * 题目id
         */
        var questionId:Int = 0,
        /**
         * 专项父级id
         */
        var specialQuestionId:String? = "",
        /**
         * 题目typeCode
         */
        var typeCode:String = "",
    )

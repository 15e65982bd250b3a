package com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao

import androidx.room.Dao

/**
 * 集合内题目的关系表
 */
@Dao
interface ListQuestionRelation_Sql_Dao {
}

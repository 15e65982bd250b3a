package com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao

import androidx.room.Dao

/**
 * 题目表
 */
@Dao
interface Question_Sql_Dao {
}

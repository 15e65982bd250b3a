package com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao

import androidx.room.Dao

/**
 * 专项表
 */
@Dao
interface Special_Sql_Dao {
}

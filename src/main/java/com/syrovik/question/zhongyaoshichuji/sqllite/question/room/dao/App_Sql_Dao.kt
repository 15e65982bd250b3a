package com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao

import androidx.room.Dao

/**
 * 版本表
 */
@Dao
interface App_Sql_Dao {
}

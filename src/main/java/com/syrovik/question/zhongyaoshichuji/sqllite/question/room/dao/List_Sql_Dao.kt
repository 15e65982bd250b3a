package com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao

import androidx.room.Dao

/**
 * 列表表
 */
@Dao
interface List_Sql_Dao {

}

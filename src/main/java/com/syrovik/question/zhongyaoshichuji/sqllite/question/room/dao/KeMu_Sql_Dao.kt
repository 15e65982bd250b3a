package com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao

import androidx.room.Dao
import androidx.room.Query
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.KeMu_Entity

/**
 * 科目表
 */
@Dao
interface KeMu_Sql_Dao {
    /**
     * 根据App_code,查询其 Z1 类型的科目列表
     */
    @Query(value = "select * from keMu_table_0414 where appCode = :appCode and TYPE_DESC = 'Z1'")
    fun getFirstCategoryKeMuByAppCode(appCode:String?):List<KeMu_Entity>?
}

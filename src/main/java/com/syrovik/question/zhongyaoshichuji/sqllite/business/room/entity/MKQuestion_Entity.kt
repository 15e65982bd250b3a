package com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 模拟考试题库
 */
@Entity(tableName = "mk_question_table")
data class MKQuestion_Entity(
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null,

    //题目分类
    @ColumnInfo(name = "type_code")
    var typeCode: String = "",

    //子分类  比如 中药考试 含 中药学综合知识与技能 ...  含 易错 recite 记忆
    @ColumnInfo(name = "item_code")
    var itemCode: String = "",

    //子分类的中文描述
    @ColumnInfo(name = "item_name")
    var itemName: String = "",


    //模考类型1全真试卷(课次)  2知识点重点考(课程)  3易错题模考(课程)
    @ColumnInfo(name = "mk_type")
    var mkType: Int = 0,

    //StudentId
    @ColumnInfo(name = "user_id")
    var userId: Long = 0L,

    //是否提交
    @ColumnInfo(name = "is_submit")
    var isSubmit: Int = 0,

    //是否是全部
    @ColumnInfo(name = "is_all")
    var isAll: Int = 0,

    //下标,重要  主要用来排序
    @ColumnInfo(name = "idx")
    var idx: Int = 0,

    //题目添加的时间
    @ColumnInfo(name = "add_time")
    var addTime: String = "",

    //全部题目的id
    @ColumnInfo(name = "question_ids")
    var questionIds: String = "",

    //错误题目的id
    @ColumnInfo(name = "error_question_ids")
    var errorQuestionIds: String = "",

    //用时
    @ColumnInfo(name = "y_time")
    var yTime: Int = 0,

    //已做数量         用来判断试卷开始
    @ColumnInfo(name = "already_num")
    var alreadyNum: Int = 0,

    //总数量
    @ColumnInfo(name = "total_num")
    var totalNum: Int = 0,

    //正确数量
    @ColumnInfo(name = "right_num")
    var rightNum: Int = 0,

    //标识
    @ColumnInfo(name = "flag")
    var flag: String = "",

    //全部的试题
    @ColumnInfo(name = "all_json")
    var allJson: String = "",

    //错误的试题
    @ColumnInfo(name = "error_json")
    var errorJson: String = "",
) {
}

package com.syrovik.question.zhongyaoshichuji.view.activity

import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhongyaoshichuji.entity.AnswerQuestionRecordBean

/**
 *  初始化 练习记录报告
 */
class PractiseReportAnswerRecordListType internal constructor()
  : TypeToken<List<AnswerQuestionRecordBean>>()

package com.syrovik.question.zhongyaoshichuji.view.activity

import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhongyaoshichuji.entity.AnswerQuestionRecordBean

/**
 *  刷新 练习记录
 */
class AllAnswerRecordListType internal constructor() :
  TypeToken<List<AnswerQuestionRecordBean>>()

package com.syrovik.question.zhongyaoshichuji.view.activity

import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhongyaoshichuji.entity.AnswerQuestionRecordBean

/**
 * 获取做题记录表
 */
class UncompletedAnswerRecordListType internal constructor() :
  TypeToken<List<AnswerQuestionRecordBean>>()

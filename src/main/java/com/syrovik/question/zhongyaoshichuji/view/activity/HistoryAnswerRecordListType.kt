package com.syrovik.question.zhongyaoshichuji.view.activity

import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhongyaoshichuji.entity.AnswerQuestionRecordBean

/**
 *  用户最后一次答案
 */
class HistoryAnswerRecordListType internal constructor() :
  TypeToken<List<AnswerQuestionRecordBean>>()

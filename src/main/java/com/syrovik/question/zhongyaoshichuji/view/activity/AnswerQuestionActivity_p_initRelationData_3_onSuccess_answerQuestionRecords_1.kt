package com.syrovik.question.zhongyaoshichuji.view.activity

import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhongyaoshichuji.entity.AnswerQuestionRecordBean

/**
 * 获取做题记录表
 */
class AnswerQuestionActivity_p_initRelationData_3_onSuccess_answerQuestionRecords_1 internal constructor() :
  TypeToken<List<AnswerQuestionRecordBean>>()

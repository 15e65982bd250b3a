package com.syrovik.question.zhongyaoshichuji.view.activity

import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhongyaoshichuji.entity.AnswerQuestionRecordBean

/**
 *  初始化 练习记录报告
 */
class AnswerQuestionActivity_p_initPractiseRecordReport_2_onSuccess_answerQuestionRecords_1 internal constructor()
  : TypeToken<List<AnswerQuestionRecordBean>>()

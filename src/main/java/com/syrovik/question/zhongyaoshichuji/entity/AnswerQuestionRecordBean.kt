package com.syrovik.question.zhongyaoshichuji.entity

/**
 * The answer given to one question of a practice, kept in page order in the practice record's
 * allJson and errorJson.
 */
data class AnswerQuestionRecordBean(
    var isAnswer: Boolean = false,
    var isRight: Boolean = false,
    var userAnswer: String = "",
    var questionId: Int = 0
)

package com.syrovik.question.zhongyaoshichuji.entity

/**
 * One option of a question, parsed from its answerJson: the label (itemDesc, e.g. "A"), the
 * option's HTML text (answer), and whether the user has picked it.
 */
class QuestionOptionBean(
    var itemDesc: String = "",
    var answer: String = "",
    var selected: Boolean = false
)

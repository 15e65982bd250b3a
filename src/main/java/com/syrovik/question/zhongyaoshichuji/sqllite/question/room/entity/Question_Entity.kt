/*
 * Holds one question: type, text, answer, explanation, subject typeCode and a JSON string of
 * options with the correct answer; every field is mutable and has a default.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity

/**
 * 题目表
 */
data class Question_Entity(
     var  id:Long = 0L,

  /**
   * 题目 type
   */
  var questionType:Int = 0,
  /**
   * 题目内容
   */
  var question:String = "",
  /**
   * 答案
   */
  var answer:String = "",
    /**
     * 解析
     */
  var resolve:String? = "",

    /**
     * 科目code  即题目中typeCode
     */
  var typeCode:String? = "",

  /**
     * 所有选项及正确答案数据  Listjson
   */
  var answerJson:String? = ""
) {
    /**
     * Prints the name Question, not Question_Entity; only the non-null question and answer are
     * quoted.
     */
    override fun toString(): String {
        return "Question(id=$id, questionType=$questionType, question='$question', answer='$answer', resolve=$resolve, typeCode=$typeCode, answerJson=$answerJson)"
    }
}

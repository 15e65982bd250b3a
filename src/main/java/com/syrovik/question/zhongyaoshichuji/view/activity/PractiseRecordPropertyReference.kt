package com.syrovik.question.zhongyaoshichuji.view.activity

import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.MKQuestion_Entity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 *  用户最后一次答案
 */
internal class PractiseRecordPropertyReference(activity: AnswerQuestionActivity) :
  MutablePropertyReference0(activity) {
  /**
   * Property reference to practiseRecord. Both get and set read or write the field on
   * the activity given to the constructor.
   */
  override fun get(): Any? = (receiver as AnswerQuestionActivity).practiseRecord
  /**
   * Casting null or a value of another type to MKQuestion_Entity throws here.
   */
  override fun set(value: Any?) {
    (receiver as AnswerQuestionActivity).practiseRecord = value as MKQuestion_Entity
  }

  override val name: String
    get() = "practiseRecord"

  override fun getOwner(): KDeclarationContainer =
    Reflection.getOrCreateKotlinClass(AnswerQuestionActivity::class.java)

  override fun getSignature(): String =
    "getPractiseRecord()Lcom/syrovik/question/zhongyaoshichuji/sqllite/business/room/entity/MKQuestion_Entity;"
}

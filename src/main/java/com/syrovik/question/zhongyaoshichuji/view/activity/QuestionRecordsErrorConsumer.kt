/*
 * Error consumer that discards every throwable it receives, without logging or notice.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import io.reactivex.rxjava3.functions.Consumer

/**
 * 获取 题目列表
 */
internal object QuestionRecordsErrorConsumer : Consumer<Throwable> {
  override fun accept(t: Throwable?) {}
}

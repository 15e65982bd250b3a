/*
 * RxJava error consumer that shows a throwable's message as a toast.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import com.syrovik.question.zhongyaoshichuji.toolutils.toast
import io.reactivex.rxjava3.functions.Consumer

/**
 * 获取关系列表
 */
internal object EverydayQuestionListErrorConsumer : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    val message = t.message
    // A throwable with a null message produces no toast.
    message?.let {
      toast(it)
    }
  }
}

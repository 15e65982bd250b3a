/*
 * Completion observer that logs one line when the Completable finishes and another when it fails.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import com.syrovik.question.zhongyaoshichuji.toolutils.LogUtils_Utils
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 更新 listQuestions 记录-错题
 */
class ChapterListNumUpdateObserver internal constructor() : CompletableObserver {
  override fun onSubscribe(d: Disposable) {}
  override fun onComplete() {
    LogUtils_Utils.logInfo("列表做题错题数表更新成功")
  }

  override fun onError(e: Throwable?) {
    // The failure line is written only when the throwable carries a message.
    val message = e?.message
    message?.let {
      LogUtils_Utils.logInfo("列表做题错题数表更新失败： $it")
    }
  }
}

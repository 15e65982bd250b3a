/*
 * Completion observer that logs a success line when the Completable finishes and the error text
 * when it fails.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import com.syrovik.question.zhongyaoshichuji.toolutils.LogUtils_Utils
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

/**
 *  练题历史记录
 */
class PractiseHistoryUpdateObserver internal constructor() : CompletableObserver {
  override fun onSubscribe(d: Disposable) {}
  override fun onComplete() {
    LogUtils_Utils.logInfo("练题历史记录更新成功")
  }

  override fun onError(e: Throwable?) {
    // The failure line is written only when the throwable carries a message.
    val message = e?.message
    message?.let {
      LogUtils_Utils.logInfo("更新练题历史记录： $it")
    }
  }
}

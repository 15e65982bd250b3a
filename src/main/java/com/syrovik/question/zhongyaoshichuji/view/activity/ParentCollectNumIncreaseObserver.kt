/*
 * Completion observer that logs a fixed marker line on completion; errors reach onError and are
 * dropped without logging or rethrowing.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import com.syrovik.question.zhongyaoshichuji.toolutils.LogUtils_Utils
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 刷新 收藏数量
 */
class ParentCollectNumIncreaseObserver internal constructor() : CompletableObserver {
  override fun onSubscribe(d: Disposable) {}
  override fun onComplete() {
    LogUtils_Utils.logInfo("itemCode======================")
  }

  override fun onError(t: Throwable?) {}
}

package com.syrovik.question.zhongyaoshichuji.toolutils

import android.view.Gravity
import android.widget.Toast

import com.syrovik.question.zhongyaoshichuji.ZhongYaoShiApplication

/**
 * Uses the application context, so callers need no activity; the toast is shown centred.
 */
fun toast(msg: String) {
    //Toast有两种：短Toast和长Toast
    val toast = Toast.makeText(ZhongYaoShiApplication.globalContext, msg, Toast.LENGTH_SHORT)
    //setGravity 设置toast位置
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

/** "text".toast(): the same toast, called on its message. */
@JvmName("toastMessage")
fun String.toast() {
    toast(this)
}

/*
 * Dialog button listener that dismisses its dialog, ignoring which button was pressed.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import android.content.DialogInterface

/**
 * 退出弹窗：关闭对话框
 */
internal object ExitDialogCancelListener : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    dialog.dismiss()
  }
}

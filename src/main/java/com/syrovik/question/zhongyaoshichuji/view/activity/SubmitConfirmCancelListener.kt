/*
 * Dialog click listener that dismisses its dialog regardless of the button pressed.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import android.content.DialogInterface

internal object SubmitConfirmCancelListener : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    dialog.dismiss()
  }
}

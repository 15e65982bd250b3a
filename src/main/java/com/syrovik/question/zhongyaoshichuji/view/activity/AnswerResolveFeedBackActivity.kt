/*
 * Shows a feedback screen where the user ticks any of five fixed reasons and types a description,
 * then posts both with the stored userId and closes on success. initData sets up the title bar and
 * one tappable row per reason, and routes the submit button to onClick, which calls
 * submitFeedback. listSelectedOptions is shared state: the row listeners add or remove labels, and
 * submitFeedback reads it when building the request.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.databinding.ActivityAnswerResolveFeedbackBinding
import com.syrovik.question.zhongyaoshichuji.request.CommonNetworkRequestUtils_Utils
import com.syrovik.question.zhongyaoshichuji.request.NetworkRequestUtils_Utils
import com.syrovik.question.zhongyaoshichuji.request.api.APIService_Interface
import com.syrovik.question.zhongyaoshichuji.request.base.BaseObserver_Obs
import com.syrovik.question.zhongyaoshichuji.request.entity.UserBean_Entity
import com.syrovik.question.zhongyaoshichuji.request.entity.base.BaseBean_CommonBean
import com.syrovik.question.zhongyaoshichuji.request.exception.HandleHttpException_Exception
import com.syrovik.question.zhongyaoshichuji.toolutils.AndroidUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.toast
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity

/**
 * 答案解析页面 点击 错误反馈
 */
class AnswerResolveFeedBackActivity :
  Base_Super_Activity<ActivityAnswerResolveFeedbackBinding>() {

  override fun setLayoutViewBinding() = ActivityAnswerResolveFeedbackBinding.inflate(layoutInflater)

  // 选项
  private val options = arrayListOf("答案有问题", "答案与解析不相符", "有错别字", "选项有问题", "其他")

  override fun initData() {
    initTitleBar("反馈", true, false)
    initOptions()
    binding.btnAnswerFeedbackSubmit.setOnClickListener(this)
  }

  /**
   * Ticked labels in tick order, never duplicated because a label is added only when absent;
   * ticking 有错别字 then 其他 gives [有错别字, 其他], and unticking then reticking a label moves it to the
   * end.
   */
  private val listSelectedOptions = arrayListOf<String>()

  /**
   *  初始化选项
   */
  private fun initOptions() {
    // Clears earlier rows so a repeat call doesn't add a second set.
    binding.llAnswerFeedbackOptionsContent.removeAllViews()
    options.forEach { option ->
      val optionTitle = TextView(this)
      optionTitle.text = option
      // Each row starts unticked; the start-side drawable is the tick box that the row's click
      // listener swaps.
      optionTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select_default, 0, 0, 0)
      optionTitle.setPadding(0, AndroidUtils_Utils.dp2px(10F), 0, AndroidUtils_Utils.dp2px(10F))
      optionTitle.compoundDrawablePadding = AndroidUtils_Utils.dp2px(5F)

      optionTitle.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          // Toggles membership and swaps the icon to match, keeping the list and the icons in
          // step.
          if (listSelectedOptions.contains(option)) {
            listSelectedOptions.remove(option)
            optionTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
              R.mipmap.select_default,
              0,
              0,
              0
            )
          } else {
            listSelectedOptions.add(option)
            optionTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
              R.mipmap.select,
              0,
              0,
              0
            )
          }
        }
      })
      binding.llAnswerFeedbackOptionsContent.addView(optionTitle)
    }
  }

  override fun onClick(v: View) {
    super.onClick(v)
    // Only the submit button is handled here; other ids get just the base handling.
    when (v.id) {
      R.id.btnAnswerFeedbackSubmit -> {  // 点击提交
        submitFeedback()
      }
    }
  }

  // 反馈提交
  private fun submitFeedback() {
    val content = binding.etAnswerFeedback.text.toString().trim()
    // Text that is empty after trimming blocks the request even when reasons are ticked, so
    // whitespace alone shows the prompt toast.
    if (TextUtils.isEmpty(content)) {
      toast("请输入反馈内容")
      return
    }
    val instance = PreferenceUtils_Utils.getInstance()
    // The request body holds two keys: the content, which is the ticked options followed by the
    // trimmed text, joined with "；", and the userId read from preferences.
    val map = mutableMapOf(
      "content" to (listSelectedOptions + content).joinToString("；"),
      "userId" to instance.userId
    )
    CommonNetworkRequestUtils_Utils.getInstance().getService(
      APIService_Interface::class.java
    ).feedback(map)
      .compose(
        NetworkRequestUtils_Utils.getInstance().schedulersTransform(object : BaseObserver_Obs<BaseBean_CommonBean<UserBean_Entity>>() {
          override fun onSuccess(data: BaseBean_CommonBean<UserBean_Entity>) {
            // When success is false, the screen stays open and nothing is shown.
            if (data.success) {
              toast("提交成功")
              this@AnswerResolveFeedBackActivity.finish()
            }
          }

          // A failure shows the exception's msg as a toast and leaves the screen open.
          override fun onFail(e: HandleHttpException_Exception.ResponseException) {
            val msg = e.msg
            toast(msg)
          }
        })
      )
  }

  override fun onBack() {
    super.onBack()
    finish()
  }
}

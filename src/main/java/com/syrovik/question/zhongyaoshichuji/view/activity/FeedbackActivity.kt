/*
 * Collects feedback text and posts it, together with the stored user id, through the API service's
 * feedback call. The reply goes to an observer handed to the network helper's scheduler transform.
 * A successful reply shows a toast and closes the page, and a failure shows the exception's
 * message.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import android.text.TextUtils

import com.syrovik.question.zhongyaoshichuji.databinding.ActivityFeedbackBinding
import com.syrovik.question.zhongyaoshichuji.request.CommonNetworkRequestUtils_Utils
import com.syrovik.question.zhongyaoshichuji.request.NetworkRequestUtils_Utils
import com.syrovik.question.zhongyaoshichuji.request.api.APIService_Interface
import com.syrovik.question.zhongyaoshichuji.request.base.BaseObserver_Obs
import com.syrovik.question.zhongyaoshichuji.request.entity.UserBean_Entity
import com.syrovik.question.zhongyaoshichuji.request.entity.base.BaseBean_CommonBean
import com.syrovik.question.zhongyaoshichuji.request.exception.HandleHttpException_Exception
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.toast
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity

/**
 * 意见反馈
 */
class FeedbackActivity : Base_Super_Activity<ActivityFeedbackBinding>() {
    override fun setLayoutViewBinding(): ActivityFeedbackBinding {
        return ActivityFeedbackBinding.inflate(layoutInflater)
    }

    override fun initData() {
        initTitleBar("意见反馈", true, false)

        binding.btnFeedbackSubmit.setOnClickListener {
            submitFeedback()
        }
    }

    private fun submitFeedback() {
        // Trimming makes whitespace-only input count as empty, so it is rejected with a toast
        // before any request is sent.
        val feedbackContent: String = binding.etFeedback.text.toString().trim()
        if (TextUtils.isEmpty(feedbackContent)) {
            "请输入评论问题详情".toast()
            return
        }

        // The request body carries exactly two keys: the trimmed text under "content" and the
        // preference user id under "userId".
        val map: MutableMap<String, String> = mutableMapOf(
            Pair("content", feedbackContent),
            Pair("userId", PreferenceUtils_Utils.getInstance().userId)
        )
        CommonNetworkRequestUtils_Utils.getInstance().getService(APIService_Interface::class.java)
            .feedback(map)
            .compose(
                NetworkRequestUtils_Utils
                    .getInstance().schedulersTransform(object :
                        BaseObserver_Obs<BaseBean_CommonBean<UserBean_Entity>>() {
                        override fun onSuccess(t: BaseBean_CommonBean<UserBean_Entity>) {
                            // If the reply reports no success, nothing is shown and the page stays
                            // open for another attempt.
                            if (t.success) {
                                "提交成功".toast()
                                finish()
                            }
                        }

                        override fun onFail(e: HandleHttpException_Exception.ResponseException) {
                            // Shows the message carried by the wrapped response exception.
                            val msg: String = e.msg
                            msg.toast()
                        }

                    })
            )
    }

    override fun onBack() {
        // Runs the base back handling, then finishes the activity.
        super.onBack();
        finish()
    }
}

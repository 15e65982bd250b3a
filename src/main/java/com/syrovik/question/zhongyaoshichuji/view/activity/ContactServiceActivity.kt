/*
 * Shows the customer-service contact text, loaded from the server each time the screen opens.
 * initData sets the title bar and calls getCommonData with the fixed key "ycjzys" and the app's
 * version. On a successful response, the contactUs HTML is converted and put into the text view. A
 * failed request does nothing, so the text view keeps its layout content.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import com.syrovik.question.zhongyaoshichuji.databinding.ActivityContactServiceBinding
import com.syrovik.question.zhongyaoshichuji.request.CommonNetworkRequestUtils_Utils
import com.syrovik.question.zhongyaoshichuji.request.api.APIService_Interface
import com.syrovik.question.zhongyaoshichuji.request.base.BaseObserver_Obs
import com.syrovik.question.zhongyaoshichuji.request.entity.CommonBean_Entity
import com.syrovik.question.zhongyaoshichuji.request.entity.base.BaseBean_CommonBean
import com.syrovik.question.zhongyaoshichuji.request.exception.HandleHttpException_Exception
import com.syrovik.question.zhongyaoshichuji.toolutils.HtmlUtils_Utils
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity

/**
 * Desc:联系客服界面
 */
class ContactServiceActivity : Base_Super_Activity<ActivityContactServiceBinding>() {
    override fun setLayoutViewBinding(): ActivityContactServiceBinding? {
        return ActivityContactServiceBinding.inflate(layoutInflater)
    }

    override fun initData() {
        initTitleBar("联系客服", true, false)

        CommonNetworkRequestUtils_Utils.getInstance().getService(APIService_Interface::class.java).getCommonData("ycjzys", CommonNetworkRequestUtils_Utils.getInstance().networkRequestInfo.version).compose(CommonNetworkRequestUtils_Utils.getInstance().schedulersTransform(object : BaseObserver_Obs<BaseBean_CommonBean<CommonBean_Entity>>() {
            override fun onSuccess(data: BaseBean_CommonBean<CommonBean_Entity>?) {
                // Comparing with true also covers a null response body, which skips the update.
                if (data?.success == true) {
                    // The TextView is passed to convertHtml as well as the context, and the
                    // returned text is assigned to that same view.
                    binding.tvContactServiceContent.text = HtmlUtils_Utils.convertHtml(data.data.contactUs, this@ContactServiceActivity, binding.tvContactServiceContent)
                }
            }

            // Empty on purpose: nothing is shown and nothing is retried, so the screen stays open
            // without content.
            override fun onFail(e: HandleHttpException_Exception.ResponseException) {

            }
        }))
    }

    override fun onBack() {
        super.onBack()

        finish()
    }
}

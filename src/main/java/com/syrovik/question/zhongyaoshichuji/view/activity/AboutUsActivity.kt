/*
 * Shows the about-us screen. It sets a title bar with a return button and no right image button,
 * then requests common data from the server. The about-us HTML in that data is rendered into the
 * content text view. The result reaches the screen through an observer passed to the shared
 * scheduler transform.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import com.syrovik.question.zhongyaoshichuji.databinding.ActivityAboutUsBinding
import com.syrovik.question.zhongyaoshichuji.request.CommonNetworkRequestUtils_Utils
import com.syrovik.question.zhongyaoshichuji.request.api.APIService_Interface
import com.syrovik.question.zhongyaoshichuji.request.base.BaseObserver_Obs
import com.syrovik.question.zhongyaoshichuji.request.entity.CommonBean_Entity
import com.syrovik.question.zhongyaoshichuji.request.entity.base.BaseBean_CommonBean
import com.syrovik.question.zhongyaoshichuji.request.exception.HandleHttpException_Exception
import com.syrovik.question.zhongyaoshichuji.toolutils.HtmlUtils_Utils
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity

class AboutUsActivity :Base_Super_Activity<ActivityAboutUsBinding>(){
    override fun setLayoutViewBinding(): ActivityAboutUsBinding {
        return ActivityAboutUsBinding.inflate(layoutInflater)
    }

    override fun initData() {
        initTitleBar("关于我们",showReturnBtn = true, showRightImageBtn = false)

        // Gets the API service from the shared request helper and asks for common data with the
        // key "ycjzys" and the version held in the helper's request info. The observer goes into
        // schedulersTransform, and compose applies the transformer that call returns.
        CommonNetworkRequestUtils_Utils.getInstance()
            .getService(APIService_Interface::class.java)
            .getCommonData("ycjzys", CommonNetworkRequestUtils_Utils.getInstance().getNetworkRequestInfo().version)
            .compose(
                CommonNetworkRequestUtils_Utils.getInstance()
                    .schedulersTransform(object :
                        BaseObserver_Obs<BaseBean_CommonBean<CommonBean_Entity>>() {
                        override fun onSuccess(response: BaseBean_CommonBean<CommonBean_Entity>?) {
                            //关于我们
                            if (response != null && response.success) {
                                // Only a non-null response marked success is used. Its aboutUs
                                // HTML is converted with the activity and the target view passed
                                // in, and the result replaces the view's text.
                                binding.tvAboutUsContent.text =   HtmlUtils_Utils.convertHtml(response.data.aboutUs,this@AboutUsActivity,binding.tvAboutUsContent)
                            }
                        }
                        override fun onFail(e: HandleHttpException_Exception.ResponseException) {
                        }
                    })
            )
    }

    override fun onBack() {
        super.onBack()
        // After the base class handles the back action, finish closes this screen.
        this.finish()
    }
}

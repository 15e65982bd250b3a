/*
 * Shows one unpaid order and lets the user pay it with WeChat Pay or Alipay, copy the order number
 * or open the contact-service screen. The order and its type arrive as intent extras, which
 * skipToWaitToPaymentOrderPage in the companion writes and initData reads into the shared fields
 * order, orderNumber and defaultOrderType. Each pay path asks the backend to sign the order and
 * hands the signed data to that payment SDK. Alipay runs on a worker thread and posts its result
 * back to handler, which refreshes the cached user info and finishes with RESULT_OK when the
 * payment succeeds. Both pay paths, and the copied number, depend on initData having found an
 * order bean first.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.RadioGroup

import androidx.activity.result.ActivityResultLauncher

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.alipay.PayResult
import com.syrovik.question.zhongyaoshichuji.databinding.ActivityWaitToPaymentOrderBinding
import com.syrovik.question.zhongyaoshichuji.request.NetworkRequestUtils_Utils
import com.syrovik.question.zhongyaoshichuji.request.api.APIService_Interface
import com.syrovik.question.zhongyaoshichuji.request.base.BaseObserver_Obs
import com.syrovik.question.zhongyaoshichuji.request.entity.OrderBean_Entity
import com.syrovik.question.zhongyaoshichuji.request.entity.UserBean_Entity
import com.syrovik.question.zhongyaoshichuji.request.entity.base.BaseBean_CommonBean
import com.syrovik.question.zhongyaoshichuji.request.exception.HandleHttpException_Exception
import com.syrovik.question.zhongyaoshichuji.toolutils.LogUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.toast
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity

import okhttp3.ResponseBody

import org.json.JSONObject

import java.io.Serializable
import java.util.HashMap

/**
 * Serves as its own click listener through the onClick override and as the listener for the
 * pay-type RadioGroup; initListener wires both.
 */
class WaitToPaymentOrderActivity : Base_Super_Activity<ActivityWaitToPaymentOrderBinding>(),
    RadioGroup.OnCheckedChangeListener {
    //1：微信支付 2：支付宝支付
    private var defaultPaymentType = 2
    /**
     * Filled from order.orderNo in initData and read only by the copy-to-clipboard click, so the
     * copied text stays at this initial value when no order bean was passed.
     */
    private var orderNumber = ""
    /**
     * The initializer is overwritten in initData, where a missing extra falls back to 1, not 2, so
     * an intent without KEY_ORDER_TYPE loads orderIcon through Glide.
     */
    private var defaultOrderType = 2
    /**
     * Stays null when the intent carries no order bean, and every pay path runs only through
     * order?.run.
     */
    private var order: OrderBean_Entity? = null
    override fun setLayoutViewBinding(): ActivityWaitToPaymentOrderBinding {
        return ActivityWaitToPaymentOrderBinding.inflate(layoutInflater)
    }

    override fun initData() {
        initTitleBar("待支付订单", true, false)
        initListener()
        //接收参数
        defaultOrderType = intent.getIntExtra(KEY_ORDER_TYPE, 1)
        val mData: Serializable? = intent.getSerializableExtra(KEY_ORDER_BEAN_DATA)
        if (mData != null) {
            // The companion launcher stores an OrderBean_Entity under this key, so the cast
            // matches what it sends.
            order = mData as OrderBean_Entity
        }
        // With no order bean the views keep their layout defaults, and both pay paths do nothing
        // because they also run only on order.
        order?.run {
            orderNumber = orderNo
            // Type 2 shows a bundled picture; any other type loads the order's own icon URL.
            if (defaultOrderType == 2) {
                getBinding().ivWaitToPaymentOrderCourseImg.setImageResource(R.mipmap.order_picture)
            } else {
                Glide.with(this@WaitToPaymentOrderActivity).load(orderIcon)
                    .into(getBinding().ivWaitToPaymentOrderCourseImg)
            }
            getBinding().tvWaitToPaymentOrderCourseName.text = orderTitle
            getBinding().tvWaitToPaymentOrderCoursePrice.text = "￥$amount"
            getBinding().tvWaitToPaymentOrderNumber.text = orderNo
            getBinding().tvWaitToPaymentOrderTime.text = "订单时间：$orderDate"
            getBinding().tvWaitToPaymentOrderName.text = "订单名称：$orderTitle"
            getBinding().tvWaitToPaymentOrderPrice.text = "订单金额：￥$amount"
            //订单有效期
            getBinding().tvWaitToPaymentOrderValidTime.visibility =
                if (TextUtils.isEmpty(vipMonth) || TextUtils.equals(
                        "0",
                        vipMonth
                    )
                ) View.GONE else View.VISIBLE
            getBinding().tvWaitToPaymentOrderValidTime.text = ("订单有效期：" + vipMonth) + "月"
            getBinding().tvWaitToPaymentPaySure.text = "确定支付￥$amount"
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // The three ids are distinct, so at most one of these independent checks matches a click;
        // super.onClick runs first in every case.
        if (v.id == R.id.tvWaitToPaymentPaySure) {
            performPay()
        }
        if (v.id == R.id.tvWaitToPaymentPayContactService) {
            startActivity(Intent(this@WaitToPaymentOrderActivity, ContactServiceActivity::class.java))
        }
        if (v.id == R.id.tvWaitToPaymentOrderCopyOrderNumber) {
            // Copies whatever orderNumber holds; a toast confirms the copy either way.
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val data = ClipData.newPlainText("Label", orderNumber)
            cm.setPrimaryClip(data)
            toast("复制成功")
        }
    }

    //执行支付操作
    private fun performPay() {
        // Any value other than 1 goes to Alipay, so the field's default of 2 selects Alipay until
        // the user picks WeChat.
        if (defaultPaymentType == 1) {
            doWeiXinPay()
        } else {
            doZhiFuBaoPay()
        }
    }

    private fun doWeiXinPay() {
        //填写微信支付的OrderNo
        order?.run {
            // Sends the order number, the fixed app code and the client version; the reply is read
            // as a raw body so its JSON can be checked by hand.
            NetworkRequestUtils_Utils.getInstance()
                .getService(APIService_Interface::class.java)
                .performWXPayment(
                    orderNo,
                    "ycjzys",
                    NetworkRequestUtils_Utils.getInstance().networkRequestInfo.version
                )
                .compose(
                    NetworkRequestUtils_Utils.getInstance()
                        .schedulersTransform(object : BaseObserver_Obs<ResponseBody>() {
                            override fun onSuccess(data: ResponseBody) {
                                // ResponseBody.string() consumes the body, so it is read exactly
                                // once here and then parsed.
                                val repStr = data.string()
                                val repObj = JSONObject(repStr)
                                // optBoolean returns false when "success" is absent, so a reply
                                // without that flag takes the error-toast branch.
                                if (repObj.optBoolean("success")) {
                                    performWeiXinPayment(repObj)
                                } else {
                                    val msg = repObj.optString("message")
                                    toast(msg)
                                }
                            }

                            // A null exception shows no toast.
                            override fun onFail(e: HandleHttpException_Exception.ResponseException?) {
                                e?.run {
                                    toast(msg)
                                }
                            }
                        })
                )
        }
    }

    private fun performWeiXinPayment(response: JSONObject) {
        // Without a "data" object nothing is sent to WeChat and the user gets no message.
        val data = response.optJSONObject("data")
        if (data != null) {
            val weiXinApi = WXAPIFactory.createWXAPI(
                this@WaitToPaymentOrderActivity,
                "YOUR_WECHAT_APP_ID"
            )
            val req = PayReq()
            req.appId = "YOUR_WECHAT_APP_ID" //应用ID
            // optString yields an empty string for any missing field, so an incomplete reply still
            // builds a PayReq.
            req.partnerId = data.optString("partnerid") //商户号
            req.prepayId = data.optString("prepayid") //预支付交易会话ID
            req.packageValue = data.optString("package") //扩展字段
            req.nonceStr = data.optString("noncestr") //随机字符串
            req.timeStamp = data.optString("timestamp") //时间戳
            req.sign = data.optString("sign") //签名
            LogUtils_Utils.logInfo("data:$data")
            // Only the boolean from sendReq is logged; nothing in this class reacts to it.
            val sendReqResult = weiXinApi.sendReq(req)
            LogUtils_Utils.logInfo("sendReq:$sendReqResult")
        }
    }

    private fun doZhiFuBaoPay() {
        order?.run {
            // Alipay signing takes the same three values as the WeChat request, but as a map.
            val collections: MutableMap<String, String> = HashMap()
            collections["orderNo"] = orderNo
            collections["appCode"] = "ycjzys"
            collections["versionNo"] =
                NetworkRequestUtils_Utils.getInstance().networkRequestInfo.version
            NetworkRequestUtils_Utils.getInstance()
                .getService(APIService_Interface::class.java)
                .performAliPayment(collections)
                .compose(
                    NetworkRequestUtils_Utils.getInstance()
                        .schedulersTransform(object : BaseObserver_Obs<ResponseBody>() {
                            override fun onSuccess(data: ResponseBody) {
                                val repStr = data.string()
                                val repObj = JSONObject(repStr)
                                if (repObj.optBoolean("success")) {
                                    performAliPayment(repObj)
                                } else {
                                    val msg = repObj.optString("message")
                                    toast(msg)
                                }
                            }

                            override fun onFail(e: HandleHttpException_Exception.ResponseException?) {
                                e?.run {
                                    toast(msg)
                                }
                            }
                        })
                )
        }
    }

    /**
     * Only the "alipayInfo" string inside "data" is used; if "data" is missing the user sees
     * nothing.
     */
    private fun performAliPayment(response: JSONObject) {
        val data = response.optJSONObject("data")
        if (data != null) {
            val alipayInfo = data.optString("alipayInfo")
            payByAlipay(alipayInfo)
        }
    }

    /**
     * Created with no explicit looper, so it binds to the thread that builds the activity, the
     * main thread, and the toasts, finish() and requests in handleMessage run there. Only messages
     * with what = 1 are handled; payByAlipay sends them with the map returned by payV2.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val alipayResult: PayResult
            when (msg.what) {
                1 -> {
                    LogUtils_Utils.logInfo("cd==result===: " + msg.obj)
                    // The cast is unchecked and relies on payByAlipay putting the map from payV2
                    // into obj.
                    alipayResult = PayResult(msg.obj as Map<String?, String?>) //同步返回需要验证的信息
                    // Status "9000" is the only branch that refreshes the user, sets RESULT_OK and
                    // closes the screen, so a caller that used a launcher sees RESULT_OK only
                    // here.
                    if (TextUtils.equals(alipayResult.resultStatus, "9000")) {
                        //同步返回支付状态
                        p_loadUserInfo()
                        toast("支付成功")
                        setResult(RESULT_OK)
                        finish()
                    } else if (TextUtils.equals(alipayResult.resultStatus, "6001")) {
                        toast("取消支付")
                    } else {
                        toast("支付失败")
                    }
                }
            }
        }
    }

    private fun p_loadUserInfo() {
        val params: MutableMap<String, String> = HashMap()
        params["appCode"] = "ycjzys"
        params["versionNo"] = NetworkRequestUtils_Utils.getInstance().networkRequestInfo.version
        // The request is started before finish() runs, so its result may arrive after the screen
        // has closed.
        NetworkRequestUtils_Utils.getInstance().getService(APIService_Interface::class.java)
            .findById()
            .compose(
                NetworkRequestUtils_Utils.getInstance().schedulersTransform(
                    object : BaseObserver_Obs<BaseBean_CommonBean<UserBean_Entity>>() {
                        //请求成功
                        override fun onSuccess(baseBean: BaseBean_CommonBean<UserBean_Entity>?) {
                            // On a successful reply the VIP flag and due-date string are written
                            // to preferences, so other screens read the new membership state
                            // without a fresh request.
                            if (baseBean != null && baseBean.success) {
                                val userInfo = baseBean.data
                                PreferenceUtils_Utils.getInstance().setVip(userInfo.isVip)
                                PreferenceUtils_Utils.getInstance().setVipDueDateStr(
                                    userInfo.vipDueDateStr
                                )
                            }
                        }

                        //请求失败
                        override fun onFail(e: HandleHttpException_Exception.ResponseException) {
                            // A failed refresh only shows a toast; the payment has already been
                            // reported as successful.
                            val errorMsg = e.msg
                            toast(errorMsg)
                        }
                    })
            )
    }

    private fun payByAlipay(orderInfo: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, never on the main
        // thread.
        val payRunnable = Runnable {
            val alipay = PayTask(this@WaitToPaymentOrderActivity)
            val result = alipay.payV2(orderInfo, true)
            LogUtils_Utils.logInfo(" cd=result==$result")
            // what = 1 is the only value handler acts on; the raw result map travels in obj.
            val msg = Message()
            msg.what = 1
            msg.obj = result
            handler.sendMessage(msg)
        }
        val alipayThread = Thread(payRunnable)
        alipayThread.start()
    }

    /**
     * Without these calls neither the buttons nor the pay-type radio group would react, and
     * defaultPaymentType would stay at Alipay.
     */
    private fun initListener() {
        getBinding().tvWaitToPaymentPaySure.setOnClickListener(this)
        getBinding().tvWaitToPaymentPayContactService.setOnClickListener(this)
        getBinding().tvWaitToPaymentOrderCopyOrderNumber.setOnClickListener(this)
        getBinding().rgWaitToPaymentPayType.setOnCheckedChangeListener(this)
    }

    override fun onBack() {
        super.onBack()
        // The base handling runs first and the screen then closes with no result set.
        finish()
    }

    /**
     * Keeps defaultPaymentType matching the checked button and moves the select mark to
     * the end of that button.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rbWaitToPaymentPayTypeWeiXin -> {
                defaultPaymentType = 1
                getBinding().rbWaitToPaymentPayTypeWeiXin.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.wei_xin, 0, R.mipmap.select, 0
                )
                getBinding().rbWaitToPaymentPayTypeZhiFuBao.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.zhi_fu_bao, 0, 0, 0
                )
            }

            R.id.rbWaitToPaymentPayTypeZhiFuBao -> {
                defaultPaymentType = 2
                getBinding().rbWaitToPaymentPayTypeWeiXin.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.wei_xin, 0, 0, 0
                )
                getBinding().rbWaitToPaymentPayTypeZhiFuBao.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.zhi_fu_bao,
                    0,
                    R.mipmap.select,
                    0
                )
            }

        }
    }

    companion object {
        /**
         * Intent extra keys shared by the companion launcher and initData.
         */
        const val KEY_ORDER_BEAN_DATA = "orderData"
        const val KEY_ORDER_TYPE = "orderType"
        const val KEY_ORDER_PAYMENT_RESULT_FLAG = "orderPaymentResultFlag"

        //跳转到待支付订单界面
        fun skipToWaitToPaymentOrderPage(
            activityResultLauncher: ActivityResultLauncher<Intent>?,
            mContext: Context?,
            orderType: Int,
            orderBean: OrderBean_Entity?
        ) {
            // A null context makes the call do nothing, without an error.
            if (mContext == null) {
                return
            }
            val intent = Intent(mContext, WaitToPaymentOrderActivity::class.java).apply {
                putExtra(KEY_ORDER_TYPE, orderType) //指定订单类型
                // A null orderBean is stored as a null extra, which leaves order null in initData.
                putExtra(KEY_ORDER_BEAN_DATA, orderBean as Serializable?)
            }
            // Without a launcher the screen is started plainly and its RESULT_OK never reaches the
            // caller; with one, the caller receives it after a successful Alipay payment.
            if (activityResultLauncher == null) {
                mContext.startActivity(intent)
            } else {
                activityResultLauncher.launch(intent) //请求返回结果
            }
        }
    }
}

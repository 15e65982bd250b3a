/*
 * Sends an order-creation request and hands the parsed order back through IOrderListener.
 * generateOrder packs its arguments into a string map and sends it with the shared network service
 * and scheduler transform. The observer then either parses the reply's obj field into
 * OrderBean_Entity or toasts the error message. The listener hears only of success; a failure
 * reaches the user as a toast and nothing else.
 */
package com.syrovik.question.zhongyaoshichuji.view.helper

import android.text.TextUtils

import com.google.gson.Gson
import com.syrovik.question.zhongyaoshichuji.request.NetworkRequestUtils_Utils
import com.syrovik.question.zhongyaoshichuji.request.api.APIService_Interface
import com.syrovik.question.zhongyaoshichuji.request.base.BaseObserver_Obs
import com.syrovik.question.zhongyaoshichuji.request.entity.OrderBean_Entity
import com.syrovik.question.zhongyaoshichuji.request.exception.HandleHttpException_Exception
import com.syrovik.question.zhongyaoshichuji.toolutils.toast

import okhttp3.ResponseBody

import org.json.JSONObject

class OrderHelper_Helper {

    fun generateOrder(
        orderTitle: String, orderIcon: String, typeCode: String, price: String, orderType: Int,
        vipMonth: String?, orderListener: IOrderListener?
    ) {
        // Every value is sent as a string. For example, vipMonth null and orderType 2 are sent as
        // "" and "2".
        val params = HashMap<String, String>()
        params["orderTitle"] = orderTitle
        params["vipMonth"] = vipMonth ?: ""
        params["amount"] = if (TextUtils.isEmpty(price)) "" else price
        params["typeCode"] = typeCode
        params["orderIcon"] = orderIcon
        params["orderType"] = orderType.toString()
        // Fixed app code sent with every order, not taken from the arguments.
        params["appCode"] = "ycjzys"
        NetworkRequestUtils_Utils.getInstance()
            .getService(APIService_Interface::class.java).generateOrder(params)
            .compose(NetworkRequestUtils_Utils.getInstance().schedulersTransform(object : BaseObserver_Obs<ResponseBody>() {

                override fun onSuccess(data: ResponseBody) {
                    // The body is read even when no listener is given; an OkHttp ResponseBody can
                    // be consumed only once, so its text is kept in string.
                    val string = data.string()
                    orderListener?.let {
                        // If the obj field is missing or is not a JSON object, this gives null and
                        // the listener receives null. Body text that is not JSON at all makes
                        // JSONObject throw.
                        val orderJson = JSONObject(string).optJSONObject("obj")
                        if (orderJson == null) {
                            it.onGenerateOrderSuccess(null)
                        } else {
                            val jsonData = orderJson.toString()
                            val order = Gson().fromJson(jsonData, OrderBean_Entity::class.java)
                            it.onGenerateOrderSuccess(order)
                        }
                    }
                }

                override fun onFail(e: HandleHttpException_Exception.ResponseException?) {
                    // With a null exception no message is shown, and the listener is never called
                    // on failure.
                    e?.let {
                        val msg = e.msg
                        toast(msg)
                    }
                }
            }))
    }

    /**
     * Receives the created order, or null when the reply has no obj object.
     */
    interface IOrderListener {

        fun onGenerateOrderSuccess(order: OrderBean_Entity?)

    }

}

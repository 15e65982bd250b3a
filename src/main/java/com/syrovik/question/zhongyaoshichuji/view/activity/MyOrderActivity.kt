/*
 * Shows a list of orders under three tabs, where each tab stands for an order-type code sent to
 * the server. initData builds the tabs and the RecyclerView, then loads the list once. After that,
 * the list is fetched again with whatever defaultOrderType holds at that moment whenever a tab is
 * selected, an order is cancelled, or the payment page returns RESULT_OK. getOrderList hands the
 * response text to setListData, which replaces the adapter's rows with the "data.content" array.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import android.content.DialogInterface
import android.view.LayoutInflater

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.databinding.ActivityMyOrderBinding
import com.syrovik.question.zhongyaoshichuji.request.NetworkRequestUtils_Utils
import com.syrovik.question.zhongyaoshichuji.request.api.APIService_Interface
import com.syrovik.question.zhongyaoshichuji.request.base.BaseObserver_Obs
import com.syrovik.question.zhongyaoshichuji.request.entity.OrderBean_Entity
import com.syrovik.question.zhongyaoshichuji.request.exception.HandleHttpException_Exception
import com.syrovik.question.zhongyaoshichuji.toolutils.LogUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.toast
import com.syrovik.question.zhongyaoshichuji.view.adapter.MyOrderList_Data_Adapter
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity

import okhttp3.ResponseBody

import org.json.JSONObject

class MyOrderActivity : Base_Super_Activity<ActivityMyOrderBinding>() {

    /**
     * 页签标题
     */
    private val titles = arrayListOf("全部", "待支付", "已支付")

    /**
     * 默认订单类型
     */
    private var defaultOrderType = TYPE_ORDER_ALL

    /**
     * Created in initRecyclerView. setListData and cancelOrder use it with no initialization
     * check, so initData must call initRecyclerView before getOrderList, or the lateinit access
     * throws.
     */
    private lateinit var orderAdapter: MyOrderList_Data_Adapter

    /**
     * These codes are sent as strings, so the 全部 tab queries "-1" and the other two tabs query "0"
     * and "1".
     */
    companion object {

        /**
         * 全部订单
         */
        private const val TYPE_ORDER_ALL = -1

        /**
         * 待支付订单
         */
        private const val TYPE_ORDER_NO_PAYMENT = 0

        /**
         * 已支付订单
         */
        private const val TYPE_ORDER_PAYMENT = 1
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as
     * registerForActivityResult requires. Only RESULT_OK reloads, so backing out of the payment
     * page leaves the list as it was.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            getOrderList()
        }
    }

    override fun setLayoutViewBinding(): ActivityMyOrderBinding {
        return ActivityMyOrderBinding.inflate(LayoutInflater.from(this))
    }

    override fun initData() {
        initTitleBar("我的订单", true, false)
        initTab()
        // The adapter must exist before the first fetch, because its result is written into
        // orderAdapter.
        initRecyclerView()
        getOrderList()
    }

    private fun initTab() {
        // Clearing the tabs first keeps tab positions equal to indexes in titles, which
        // onTabSelected relies on.
        binding.tlMyOrder.removeAllTabs()
        for (title in titles) {
            val tab = binding.tlMyOrder.newTab()
            tab.text = title
            binding.tlMyOrder.addTab(tab)
        }

        // The listener is attached after the tabs are added, so the first tab's automatic
        // selection does not fire it; the first load comes from initData instead.
        binding.tlMyOrder.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.run {
                    // Positions follow the order of titles. Any other position keeps
                    // the previous type but still reloads.
                    when (position) {
                        0 -> {
                            defaultOrderType = TYPE_ORDER_ALL
                        }
                        1 -> {
                            defaultOrderType = TYPE_ORDER_NO_PAYMENT
                        }
                        2 -> {
                            defaultOrderType = TYPE_ORDER_PAYMENT
                        }
                    }
                }
                // This call sits outside tab?.run, so a null tab also triggers a fetch with the
                // unchanged type.
                getOrderList()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Left empty, so tapping the tab that is already selected does not refresh the list.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

    }

    private fun initRecyclerView() {
        binding.rvMyOrder.run {
            layoutManager = LinearLayoutManager(this@MyOrderActivity)
            orderAdapter = MyOrderList_Data_Adapter(R.layout.item_my_order_list)


            // Only these two child ids have their clicks delivered to the listener below.
            orderAdapter.addChildClickViewIds(
                R.id.btnItemOrderListPayment,
                R.id.btnItemOrderListCancel
            )

            orderAdapter.setOnItemChildClickListener { _, view, position ->
                val order = orderAdapter.data[position]
                when (view.id) {
                    R.id.btnItemOrderListCancel -> {//取消订单
                        cancelOrder(order)
                    }
                    R.id.btnItemOrderListPayment -> {//付款
                        paymentOrder(order)
                    }
                }
            }

            adapter = orderAdapter
        }
    }

    /**
     * 支付订单
     *
     * @param order [OrderBean_Entity]
     */
    private fun paymentOrder(order: OrderBean_Entity) {
        // Passing the launcher routes the payment page's result back to activityResultLauncher,
        // which reloads the list on RESULT_OK.
        WaitToPaymentOrderActivity.skipToWaitToPaymentOrderPage(
            activityResultLauncher,
            this,
            order.orderType.toInt(),
            order
        )
    }

    /**
     * 取消订单
     *
     * @param order [OrderBean_Entity]
     */
    private fun cancelOrder(order: OrderBean_Entity) {
        // Nothing is removed or sent unless the positive button is pressed; the negative button
        // only closes the dialog.
        AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage("是否取消该订单？")
            .setPositiveButton("确定",
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {
                        // The row disappears at once, before the server replies. Either way the
                        // list for the current tab is fetched again; a failure also shows a toast.
                        orderAdapter.remove(order)
                        NetworkRequestUtils_Utils.getInstance()
                            .getService(APIService_Interface::class.java)
                            .cancelOrder(order.orderNo)
                            .compose(
                                NetworkRequestUtils_Utils.getInstance()
                                    .schedulersTransform(object : BaseObserver_Obs<ResponseBody>() {
                                        override fun onSuccess(data: ResponseBody) {
                                            // The body is read and discarded, so any successful
                                            // response triggers a refresh whatever it contains.
                                            data.string()
                                            getOrderList()
                                        }

                                        override fun onFail(e: HandleHttpException_Exception.ResponseException) {
                                            e.msg.toast()
                                            getOrderList()
                                        }

                                    })
                            )
                        // The dialog closes right after the request is started, without waiting
                        // for the reply.
                        di?.dismiss()
                    }

                })
            .setNegativeButton("取消",
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {
                        di?.dismiss()
                    }

                }).create().show()
    }

    /**
     * 请求订单列表
     */
    private fun getOrderList() {
        NetworkRequestUtils_Utils.getInstance()
            .getService(APIService_Interface::class.java)
            .getOrderList(defaultOrderType.toString())
            .compose(
                NetworkRequestUtils_Utils.getInstance()
                    .schedulersTransform(object : BaseObserver_Obs<ResponseBody>() {
                        override fun onSuccess(data: ResponseBody) {
                            // The body is read once into a string, which is used both for the log
                            // line and for parsing.
                            data.string().apply {
                                LogUtils_Utils.logInfo("订单列表： $this")
                                setListData(this)
                            }
                        }

                        override fun onFail(e: HandleHttpException_Exception.ResponseException) {
                            // On failure, the rows already shown stay as they are.
                            e.msg.toast()
                        }

                    })
            )
    }

    /**
     * 设置列表数据
     *
     * @param result [String]
     */
    private fun setListData(result: String) {
        // Expects a shape like {"data":{"content":[...]}}. If "data" or "content" is missing,
        // nothing changes; text that is not JSON makes JSONObject throw.
        val dataJsonObject = JSONObject(result).optJSONObject("data")
        dataJsonObject?.run {
            optJSONArray("content")?.run {
                val list = Gson().fromJson<List<OrderBean_Entity>>(
                    this.toString(),
                    object : TypeToken<List<OrderBean_Entity?>?>() {}.type
                )
                // setList replaces every row, so an empty content array clears the list.
                orderAdapter.setList(list)
            }
        }
    }


    override fun onBack() {
        super.onBack()
        finish()
    }
}

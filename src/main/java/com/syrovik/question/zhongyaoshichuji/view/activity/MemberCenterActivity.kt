/*
 * Shows a membership purchase screen. On start it requests the VIP plans from the common-data
 * endpoint and renders one tappable card per plan. The third plan starts selected. Tapping a card
 * highlights it, resets every other card by comparing view tags to plan ids, and stores that
 * plan's id, price and month count in three fields. The confirm button reads those fields to
 * create an order, but only for a logged-in user once the plans have loaded. A created order is
 * handed to the pending-payment screen.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.gson.Gson
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.databinding.ActivityMemberCenterBinding
import com.syrovik.question.zhongyaoshichuji.request.CommonNetworkRequestUtils_Utils
import com.syrovik.question.zhongyaoshichuji.request.api.APIService_Interface
import com.syrovik.question.zhongyaoshichuji.request.base.BaseObserver_Obs
import com.syrovik.question.zhongyaoshichuji.request.entity.CommonBean_Entity
import com.syrovik.question.zhongyaoshichuji.request.entity.OrderBean_Entity
import com.syrovik.question.zhongyaoshichuji.request.entity.VipBean_Entity
import com.syrovik.question.zhongyaoshichuji.request.entity.base.BaseBean_CommonBean
import com.syrovik.question.zhongyaoshichuji.request.exception.HandleHttpException_Exception
import com.syrovik.question.zhongyaoshichuji.toolutils.ConstantUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.ResourceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.toast
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity
import com.syrovik.question.zhongyaoshichuji.view.helper.Login_Singleton
import com.syrovik.question.zhongyaoshichuji.view.helper.OrderHelper_Helper

import java.io.Serializable

import top.androidman.SuperConstraintLayout

/**
 * 会员中心
 */
class MemberCenterActivity : Base_Super_Activity<ActivityMemberCenterBinding>() {

    /**
     * Assigned only once the option list has loaded; until then generateOrder creates no order.
     */
    private lateinit var defaultOptionId: String
    /**
     * Stays 0 until the plans load; generateOrder uses it both in the order title and, as a
     * string, as the month argument.
     */
    private var defaultVipMonth: Int = 0
    private var defaultPrice: String = ""

    override fun setLayoutViewBinding(): ActivityMemberCenterBinding {
        return ActivityMemberCenterBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * The plan request is asynchronous, so a tap on the button before the response arrives reaches
     * generateOrder's initialization guard and creates nothing.
     */
    override fun initData() {
        initTitleBar("会员中心", true, false)
        getVipItemOptions()
        if (PreferenceUtils_Utils.getInstance().isVip()) {
            binding.btnSureMemberCenter.text = "立即续费"
        }
        binding.btnSureMemberCenter.setOnClickListener {
            // Login is checked on each tap rather than once at setup, so a user who logs in
            // through the dialog and comes back can order without this screen reloading.
            if (Login_Singleton.getInstance().isLogin()) {
                //已登录，生成订单
                generateOrder()
            } else {
                showNoLoginDialog()
            }
        }
    }

    /**
     * 请求生成一个订单数据
     */
    private fun generateOrder() {
        // Returns silently while no plan list has arrived, including when the request failed.
        if (!::defaultOptionId.isInitialized) return
        // The title is the prefix plus the month count, e.g. 12 months gives prefix + "12个月". The
        // option id, price and months are whatever was selected last.
        OrderHelper_Helper().generateOrder(
            ConstantUtils_Utils.TITLE_ORDER_PREFIX + defaultVipMonth + "个月",
            "",
            defaultOptionId,
            defaultPrice,
            2,
            defaultVipMonth.toString(),
            object : OrderHelper_Helper.IOrderListener {
                override fun onGenerateOrderSuccess(order: OrderBean_Entity?) {
                    // A null order leads to no navigation and no message.
                    if (order != null) {
                        WaitToPaymentOrderActivity.skipToWaitToPaymentOrderPage(
                            null,
                            this@MemberCenterActivity,
                            2,
                            order
                        )
                    }
                }
            })
    }

    /**
     * Parses the JSON string with Gson into an order, then opens the pending-payment screen with
     * it as the "orderData" extra and "orderType" set to 1.
     */
    private fun skipToWaitToPaymentOrderPage(orderJsonString: String) {
        val intent: Intent =
            Intent(this@MemberCenterActivity, WaitToPaymentOrderActivity::class.java)
        intent.putExtra("orderType", 1)
        intent.putExtra("orderData", Gson().fromJson(orderJsonString, OrderBean_Entity::class.java) as Serializable)
        startActivity(intent)
    }


    /**
     * 获取可选的vip项目列表
     */
    private fun getVipItemOptions() {
        // Builds the common-data request from a fixed key and the version held in the shared
        // network request info.
        val commonDataObservable = CommonNetworkRequestUtils_Utils.getInstance()
            .getService(APIService_Interface::class.java)
            .getCommonData(
                "ycjzys",
                CommonNetworkRequestUtils_Utils.getInstance().getNetworkRequestInfo().version
            )

        // The result reaches the anonymous observer below, which splits it into onSuccess and
        // onFail.
        commonDataObservable.compose(
            CommonNetworkRequestUtils_Utils.getInstance().schedulersTransform(
                object : BaseObserver_Obs<BaseBean_CommonBean<CommonBean_Entity>>() {
                    override fun onSuccess(t: BaseBean_CommonBean<CommonBean_Entity>?) {
                        // A response that arrives but is not marked successful is dropped without
                        // any message.
                        if (t != null && t.success) {
                            setVipOptions(t.data.vips)
                        }
                    }

                    override fun onFail(e: HandleHttpException_Exception.ResponseException) {
                        val msg = e.msg
                        // Only transport or HTTP failures reach here, and they surface as a toast
                        // of the exception's message.
                        msg.toast()
                    }
                }
            )
        )
    }

    /**
     * 设置vip选项列表
     */
    private fun setVipOptions(vips: List<VipBean_Entity>) {
        // Clearing first keeps a repeated load from duplicating cards. The list must hold at least
        // three plans, because index 2 supplies the initial selection.
        binding.llMemberCenterContainer.removeAllViews()
        //添加默认选中项
        defaultOptionId = vips[2].vipId
        defaultPrice = vips[2].vipPrice
        defaultVipMonth = vips[2].vipMonth
        for (vipBean in vips) {
            val itemView: View =
                getLayoutInflater().inflate(
                    R.layout.item_member_center,
                    binding.llMemberCenterContainer,
                    false
                )
            // The cast assumes the root of item_member_center is a SuperConstraintLayout.
            val item = itemView as SuperConstraintLayout
            val tvItemTime =
                item.findViewById<TextView>(R.id.tvItemMemberCenterVipTime)
            val tvItemPrice =
                item.findViewById<TextView>(R.id.tvItemMemberCenterVipPrice)
            // For a plan with vipMonth 12 and vipPrice "98", the card reads "12个月" and "￥98".
            tvItemTime.text = vipBean.vipMonth.toString() + "个月"
            tvItemPrice.text = "￥" + vipBean.vipPrice

            // The plan id stored as the tag is what the click handler compares to tell the cards
            // apart.
            item.tag = vipBean.vipId
            binding.llMemberCenterContainer.addView(item)
            //设置默认选中项
            if (TextUtils.equals(defaultOptionId, vipBean.vipId)) {
                // Only a card whose id equals the third plan's id starts red with white text; the
                // other cards keep the layout's default colors.
                item.setNormalColor(ResourceUtils_Utils.getColor(R.color.color_FE3E4F))
                tvItemTime.setTextColor(ResourceUtils_Utils.getColor(R.color.white))
                tvItemPrice.setTextColor(ResourceUtils_Utils.getColor(R.color.white))
            }
            //点击选中，未选中
            item.setOnClickListener {
                // The tapped card is recolored unconditionally, so tapping the card that is
                // already selected just reapplies the same state.
                item.setNormalColor(ResourceUtils_Utils.getColor(R.color.color_FE3E4F))
                tvItemTime.setTextColor(ResourceUtils_Utils.getColor(R.color.white))
                tvItemPrice.setTextColor(ResourceUtils_Utils.getColor(R.color.white))
                // These three fields always hold the last tapped option, and generateOrder reads
                // them, so the order matches the highlighted item.
                defaultOptionId = vipBean.vipId
                defaultPrice = vipBean.vipPrice
                defaultVipMonth = vipBean.vipMonth

                //将其他项设置为未选中状态
                for (i in 0 until binding.llMemberCenterContainer.childCount) {
                    // Every card in the container is visited. Any card whose tag differs from the
                    // tapped plan's id is reset to a white background with dark text; cards
                    // sharing that id are left highlighted.
                    val child: View = binding.llMemberCenterContainer.getChildAt(i)
                    val childItem = child as SuperConstraintLayout
                    // The tag was set from vipId, so the cast to CharSequence? holds for every
                    // card this method added.
                    if (!TextUtils.equals(childItem.tag as CharSequence?, vipBean.vipId)) {
                        childItem.setNormalColor(ResourceUtils_Utils.getColor(R.color.white))
                        val tvChildTime: TextView =
                            childItem.findViewById(R.id.tvItemMemberCenterVipTime)
                        val tvChildPrice: TextView =
                            childItem.findViewById(R.id.tvItemMemberCenterVipPrice)
                        tvChildTime.setTextColor(ResourceUtils_Utils.getColor(R.color.color_333333))
                        tvChildPrice.setTextColor(ResourceUtils_Utils.getColor(R.color.color_333333))
                    }
                }
            }
        }
    }

    /**
     * 显示未登录时的弹框
     */
    private fun showNoLoginDialog() {
        // Cancel only dismisses the dialog. The positive button starts LoginActivity, and
        // AlertDialog closes itself after that button is pressed, which leaves this screen on the
        // back stack.
        AlertDialog.Builder(this@MemberCenterActivity)
            .setTitle("您未登录，前往【登录】页面进行登录")
            .setMessage("")
            .setNegativeButton(
                "取消"
            ) { dialog, which -> dialog.dismiss() }
            .setPositiveButton(
                "登录/注册"
            ) { dialog, which ->
                startActivity(
                    Intent(
                        this@MemberCenterActivity,
                        LoginActivity::class.java
                    )
                )
            }.create().show()
    }

    /**
     * Runs the base back handling, then finishes this screen.
     */
    override fun onBack() {
        super.onBack()
        finish()
    }
}

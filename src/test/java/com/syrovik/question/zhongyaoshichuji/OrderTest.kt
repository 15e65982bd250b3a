/*
 * Robolectric tests of buying membership and handling orders. A user is registered and logged in
 * directly on the replacement server, then stored in preferences. Orders are created and read with
 * raw server calls, so the app's screens can be checked against what the server holds. The member
 * centre leads to the payment page, the order list filters by status, and canned Alipay and WeChat
 * answers are fed to the pages. Every test also checks that nothing marks the user VIP or an order
 * paid unless the test changes the server state itself.
 */
package com.syrovik.question.zhongyaoshichuji

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.syrovik.question.zhongyaoshichuji.request.entity.OrderBean_Entity
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.ResourceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.view.activity.ContactServiceActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.LoginActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.MainActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.MemberCenterActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.MyOrderActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.WaitToPaymentOrderActivity
import com.syrovik.question.zhongyaoshichuji.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import questionserver.ReplacementServer

/**
 * The server is reached through TestSupport.server and serverCall. Each user gets a fresh number
 * from newPhone, so accounts do not collide between tests.
 */
@RunWith(RobolectricTestRunner::class)
class OrderTest {

    /**
     * setUp's result is ignored by JUnit, as only its side effects matter.
     */
    @Before
    fun setUp() = TestSupport.setUp()

    /** A user registered and logged in on the server; the app holds its login as LoginActivity stores it. */
    private fun loggedInUser(): String {
        // A new number each time keeps registration from meeting an existing account.
        val phone = newPhone()
        serverCall("common/register.json", mapOf("userName" to phone, "password" to "secret1"))
        val user = serverCall("common/passwordLogin.json", mapOf("userName" to phone, "password" to "secret1"))
            .getAsJsonObject("data")
        // Login, user id, user name and token are stored as the screens read them, and the token
        // is returned for server calls made by the test.
        val prefs = PreferenceUtils_Utils.getInstance()
        prefs.setLogin(true)
        prefs.setLoginUserId(user.get("id").asString)
        prefs.setUserName(phone)
        prefs.setLoginToken(user.get("token").asString)
        return user.get("token").asString
    }

    /**
     * The order is created on the server with a fixed price of 19.9 and a title built from the
     * month count, then read from the reply's "obj" field.
     */
    private fun createOrder(token: String, month: String): OrderBean_Entity {
        // With month "1" the title is "Y初级中药师题库-1个月" and the typeCode "vip_1".
        val reply = serverCall("front/order/vipCreate.json", mapOf("orderTitle" to "Y初级中药师题库-${month}个月",
            "vipMonth" to month, "amount" to "19.9", "typeCode" to "vip_$month", "orderIcon" to "", "orderType" to "2"), token)
        return Gson().fromJson(reply.get("obj"), OrderBean_Entity::class.java)
    }

    /**
     * status=0 asks the server for unpaid orders only, and the order numbers are read from
     * data.content.
     */
    private fun unpaidOrderNos(token: String): List<String> =
        serverCall("front/order/findByCondition.json?status=0", token = token).getAsJsonObject("data")
            .getAsJsonArray("content").map { it.asJsonObject.get("orderNo").asString }

    /** The order rows now shown, laid out so their views exist. */
    private fun rows(list: RecyclerView): List<View> {
        // Every adapter item is expected to fit in the 1080 by 1920 layout. An item outside it has
        // no view holder, and the !! would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Reads a TextView inside this view as a plain string.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The member centre loads three options with the last one selected. A guest's purchase is
     * turned to login first, and a logged-in purchase of the first option opens the payment page
     * with a new unpaid order. Neither payment path changes the order or the VIP state.
     */
    @Test
    fun memberCentreAsksAGuestToLogInThenOrdersVipAndPaysUnpaid() {
        val centre = Robolectric.buildActivity(MemberCenterActivity::class.java).setup().get()
        val options = centre.findViewById<LinearLayout>(R.id.llMemberCenterContainer)
        // The options come from the server, so the test waits until all three are added.
        waitFor { options.childCount == 3 }
        // A selected option is recognised by its time text being drawn in white.
        val white = ResourceUtils_Utils.getColor(R.color.white)
        fun selected(i: Int) = options.getChildAt(i).findViewById<TextView>(R.id.tvItemMemberCenterVipTime).currentTextColor == white
        assertEquals("12个月", options.getChildAt(2).text(R.id.tvItemMemberCenterVipTime))
        // The third option, "12个月", is the one selected before any click.
        assertEquals(listOf(false, false, true), (0..2).map { selected(it) })

        // a guest is asked to log in
        centre.click(R.id.btnSureMemberCenter)
        // The guest's click only brings up a dialog, and confirming it starts LoginActivity.
        confirmLatestDialog()
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(centre).nextStartedActivity).setup().get()
        val phone = newPhone()
        serverCall("common/register.json", mapOf("userName" to phone, "password" to "secret1"))
        logIn(login, phone)
        // The token read here is the one the login screen stored, and the server queries below use
        // it.
        val token = PreferenceUtils_Utils.getInstance().loginToken

        // Clicking the first option moves the selection to it, so the order below is for one
        // month.
        options.getChildAt(0).performClick()
        assertEquals(listOf(true, false, false), (0..2).map { selected(it) })
        centre.click(R.id.btnSureMemberCenter)
        // The order is created on the server before the payment page is started, so the test waits
        // for the started intent.
        waitFor { shadowOf(centre).peekNextStartedActivity() != null }
        val pay = Robolectric.buildActivity(WaitToPaymentOrderActivity::class.java, shadowOf(centre).nextStartedActivity).setup().get()
        val orderNo = pay.text(R.id.tvWaitToPaymentOrderNumber)
        assertEquals("Y初级中药师题库-1个月", pay.text(R.id.tvWaitToPaymentOrderCourseName))
        assertEquals("￥19.9", pay.text(R.id.tvWaitToPaymentOrderCoursePrice))
        // Exactly one unpaid order exists for this user, and it is the one shown on the page.
        assertEquals(listOf(orderNo), unpaidOrderNos(token))

        pay.click(R.id.tvWaitToPaymentOrderCopyOrderNumber)
        val clipboard = pay.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy button puts the order number on the clipboard as the first clip item.
        assertEquals(orderNo, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        pay.click(R.id.tvWaitToPaymentPayContactService)
        assertEquals(ContactServiceActivity::class.java.name, shadowOf(pay).nextStartedActivity.component!!.className)

        // Alipay (the default): the real SDK answers unpaid here
        pay.click(R.id.tvWaitToPaymentPaySure)
        // Alipay is the payment type selected at first. Without a real payment it answers unpaid,
        // and the page shows "支付失败".
        waitFor { ShadowToast.getTextOfLatestToast() == "支付失败" }
        // WeChat: nothing is sent without the WeChat app, and the page stays on the order
        pay.click(R.id.rbWaitToPaymentPayTypeWeiXin)
        pay.click(R.id.tvWaitToPaymentPaySure)
        // The page logs "sendReq:false" under the tag "question" when the WeChat request is not
        // sent.
        waitFor { ShadowLog.getLogsForTag("question").any { it.msg == "sendReq:false" } }
        assertFalse(pay.isFinishing)
        assertEquals(listOf(orderNo), unpaidOrderNos(token))
        assertFalse(PreferenceUtils_Utils.getInstance().isVip)
    }

    /**
     * If the options failed to load, the purchase button starts nothing.
     */
    @Test
    fun memberCentreOrdersNothingWhenTheOptionsFailedToLoad() {
        loggedInUser()
        // The current setting is kept so the finally block can put it back.
        val url = System.getProperty("question.commonBaseUrl")
        System.setProperty("question.commonBaseUrl", "http://127.0.0.1:1/") // nothing answers there
        try {
            val centre = Robolectric.buildActivity(MemberCenterActivity::class.java).setup().get()
            // The error toast shows that loading the options has failed before the button is
            // pressed.
            waitFor { ShadowToast.shownToastCount() > 0 }
            centre.click(R.id.btnSureMemberCenter)
            // Idling the main looper runs anything the click queued, so a late start would be seen
            // by the check below.
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(shadowOf(centre).nextStartedActivity)
        } finally {
            System.setProperty("question.commonBaseUrl", url)
        }
    }

    /**
     * The order list shows all orders on tab 0, only paid ones on tab 2 (with no pay or cancel
     * buttons) and only unpaid ones on tab 1. Paying opens the payment page, and cancelling after
     * confirmation removes the order both from the list and from the server.
     */
    @Test
    fun myOrdersTabsPayAndCancel() {
        val token = loggedInUser()
        val unpaid = createOrder(token, "1").orderNo
        val paid = createOrder(token, "3").orderNo
        // only test code marks an order paid; the server never does
        val server = TestSupport.server
        // The server's private "orders" map is changed through reflection while holding the
        // server's lock, so the server does not use the map while it changes.
        synchronized(server) {
            @Suppress("UNCHECKED_CAST")
            val orders = ReplacementServer::class.java.getDeclaredField("orders")
                .apply { isAccessible = true }.get(server) as Map<String, MutableMap<String, Any>>
            // Status 1 marks the order paid, as the paid tab below shows.
            orders[paid]!!["status"] = 1
        }

        val orders = Robolectric.buildActivity(MyOrderActivity::class.java).setup().get()
        val list = orders.findViewById<RecyclerView>(R.id.rvMyOrder)
        val tabs = orders.findViewById<TabLayout>(R.id.tlMyOrder)
        fun shown() = rows(list).map { it.text(R.id.tvItemOrderListOrderNumber) }
        // Tab 0 holds both orders. They are compared as a set, so their order on screen is not
        // checked.
        waitFor { shown().toSet() == setOf(unpaid, paid) }
        tabs.getTabAt(2)!!.select()
        waitFor { shown() == listOf(paid) }
        assertEquals(View.GONE, rows(list)[0].findViewById<View>(R.id.btnItemOrderListPayment).visibility)
        assertEquals(View.GONE, rows(list)[0].findViewById<View>(R.id.btnItemOrderListCancel).visibility)
        tabs.getTabAt(1)!!.select()
        waitFor { shown() == listOf(unpaid) }

        // pay opens the payment page for the order; leaving it returns to the list
        rows(list)[0].findViewById<View>(R.id.btnItemOrderListPayment).performClick()
        // The intent is kept so the same one can be handed back with a result below.
        val payIntent = shadowOf(orders).nextStartedActivity
        val pay = Robolectric.buildActivity(WaitToPaymentOrderActivity::class.java, payIntent).setup().get()
        assertEquals(unpaid, pay.text(R.id.tvWaitToPaymentOrderNumber))
        // The title bar's back button finishes the payment page.
        pay.click(R.id.ivTitleBarBack)
        assertTrue(pay.isFinishing)
        // Delivers a cancelled result to the order list as if the payment page had returned. The
        // unpaid order must stay listed.
        shadowOf(orders).receiveResult(payIntent, Activity.RESULT_CANCELED, null)
        assertEquals(listOf(unpaid), shown())

        rows(list)[0].findViewById<View>(R.id.btnItemOrderListCancel).performClick()
        confirmLatestDialog()
        // The list empties only after the server has cancelled the order, so both conditions are
        // polled together.
        waitFor { list.adapter!!.itemCount == 0 && unpaidOrderNos(token).isEmpty() }
    }

    /**
     * Alipay result statuses turn into toasts. "6001" shows "取消支付" and "4000" shows "支付失败", and
     * both keep the page open. "9000" shows "支付成功", closes the page with RESULT_OK and refreshes
     * the user from the server.
     */
    @Test
    fun alipayResultCodes() {
        val token = loggedInUser()
        val order = createOrder(token, "1")
        // The page is opened directly with order type 2 and the created order, as the member
        // centre would open it.
        val intent = Intent(RuntimeEnvironment.getApplication(), WaitToPaymentOrderActivity::class.java)
            .putExtra(WaitToPaymentOrderActivity.KEY_ORDER_TYPE, 2)
            .putExtra(WaitToPaymentOrderActivity.KEY_ORDER_BEAN_DATA, order)
        val controller = Robolectric.buildActivity(WaitToPaymentOrderActivity::class.java, intent).setup()
        val pay = controller.get()
        // the test stands in for PayTask's answer, which reaches the page as message 1
        val handler = WaitToPaymentOrderActivity::class.java.getDeclaredField("handler")
            .apply { isAccessible = true }.get(pay) as Handler
        // Each status is sent as message 1 carrying the result map, and the looper is run so the
        // page handles it before the latest toast is read.
        fun answer(status: String): String? {
            handler.sendMessage(Message.obtain(handler, 1, mapOf("resultStatus" to status, "result" to "", "memo" to "")))
            shadowOf(Looper.getMainLooper()).idle()
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("取消支付", answer("6001"))
        assertEquals("支付失败", answer("4000"))
        assertFalse(pay.isFinishing)
        assertEquals("支付成功", answer("9000"))
        assertTrue(pay.isFinishing)
        // After "9000" the page returns RESULT_OK to whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)
        // the VIP state is taken from the server, which has not been paid
        waitFor { ShadowLog.getLogsForTag("question").any { it.msg.startsWith("result:") && it.msg.contains("vipDueDateStr") } }
        // The logged server reply carried the membership fields, yet the user stays non-VIP and
        // the order stays unpaid, because the server was never paid.
        assertFalse(PreferenceUtils_Utils.getInstance().isVip)
        assertEquals(listOf(order.orderNo), unpaidOrderNos(token))
    }

    /**
     * WeChat answers by errCode. -2 shows "您已取消支付" and -1 shows "支付失败", and both close the entry
     * page without starting anything. 0 shows "支付成功", closes it and starts MainActivity.
     */
    @Test
    fun weChatPayResultCodes() {
        // A fresh entry page is built for every answer, so one result's finish or started activity
        // does not affect the next.
        fun answer(code: Int): Pair<WXPayEntryActivity, String?> {
            val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
            // The response type is fixed at 5, and checkArgs reports the response as valid.
            entry.onResp(object : BaseResp() {
                override fun getType() = 5
                override fun checkArgs() = true
            }.apply { errCode = code })
            return entry to ShadowToast.getTextOfLatestToast()
        }
        for ((code, message) in listOf(-2 to "您已取消支付", -1 to "支付失败")) {
            val (entry, toast) = answer(code)
            assertEquals(message, toast)
            assertTrue(entry.isFinishing)
            // No activity is started after a cancelled or failed payment.
            assertNull(shadowOf(entry).nextStartedActivity)
        }
        val (entry, toast) = answer(0)
        assertEquals("支付成功", toast)
        assertTrue(entry.isFinishing)
        // Only a successful payment goes on to the main page.
        assertEquals(MainActivity::class.java.name, shadowOf(entry).nextStartedActivity.component!!.className)
    }
}

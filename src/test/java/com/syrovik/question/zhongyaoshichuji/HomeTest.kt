package com.syrovik.question.zhongyaoshichuji

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.syrovik.question.zhongyaoshichuji.toolutils.ConstantUtils_Utils
import com.syrovik.question.zhongyaoshichuji.view.activity.ChooseKeMuActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.MainActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Jobs 3-5 from the app's start: subject choice, the home tab, the chapter list. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun setUp() = TestSupport.setUp()

    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    private fun View.texts(id: Int) = all().filter { it.id == id }.map { (it as TextView).text.toString().trim() }

    /** The list row (item view) whose text view [id] shows [text]. */
    private fun View.row(id: Int, text: String) =
        all().first { it.id == id && (it as TextView).text.toString().trim() == text }.parent as View

    private fun Activity.texts(id: Int) = window.decorView.texts(id)

    private fun Activity.row(id: Int, text: String) = window.decorView.row(id, text)

    /** First launch: agree in the consent dialog, then the main page with its subject loaded. */
    private fun startMain(): MainActivity {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDialogSure).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(welcome).nextStartedActivity).setup().get()
        waitFor { main.texts(R.id.tvItemCategoryTitle).isNotEmpty() }
        return main
    }

    private fun Activity.homeTitle() = findViewById<TextView>(R.id.tvTabStudyTitle).text.toString()

    /** Taps the home title bar; the popup lists [subjects]. */
    private fun Activity.openPopup(vararg subjects: String): PopupWindow {
        findViewById<View>(R.id.rlTabHomeTitleBar).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        waitFor { popup.contentView.texts(R.id.tvItemKeMuCategoryName) == subjects.toList() }
        return popup
    }

    @Test
    fun subjectsAreChosenAndSwitchedFromTheHomeTitleBar() {
        val main = startMain()
        assertEquals("基础知识", main.homeTitle())
        var popup = main.openPopup("基础知识")

        // 切换: the exams, each opening its subjects
        popup.contentView.findViewById<View>(R.id.tvKeMuPopupSwitch).performClick()
        val exams = Robolectric.buildActivity(ChooseKeMuActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor { exams.texts(R.id.tvItemKeMuCategoryName) == listOf("初级中药师") }
        exams.row(R.id.tvItemKeMuCategoryName, "初级中药师").performClick()
        assertEquals("ycjzys", shadowOf(exams).nextStartedActivity.getStringExtra("firstTypeCode"))

        // 更多: the exam's subjects, the chosen one ticked; none chosen is refused
        popup = main.openPopup("基础知识")
        popup.contentView.findViewById<View>(R.id.tvKeMuPopupMore).performClick()
        val request = shadowOf(main).nextStartedActivity
        val choose = Robolectric.buildActivity(ChooseKeMuActivity::class.java, request).setup().get()
        waitFor { choose.texts(R.id.tvItemKeMuCategoryName) == listOf("基础知识", "专业知识") }
        choose.row(R.id.tvItemKeMuCategoryName, "基础知识").performClick()
        ShadowLooper.idleMainLooper()
        choose.findViewById<View>(R.id.tvTitleBarEndTitle).performClick()
        assertEquals("请至少选择一个", ShadowToast.getTextOfLatestToast())
        assertFalse(choose.isFinishing)
        choose.row(R.id.tvItemKeMuCategoryName, "专业知识").performClick()
        ShadowLooper.idleMainLooper() // rows rebind between taps
        choose.row(R.id.tvItemKeMuCategoryName, "基础知识").performClick()
        ShadowLooper.idleMainLooper()
        choose.findViewById<View>(R.id.tvTitleBarEndTitle).performClick()
        assertTrue(choose.isFinishing)
        shadowOf(main).receiveResult(request, shadowOf(choose).resultCode, shadowOf(choose).resultIntent)

        // The first chosen subject becomes current: title, tiles and chapters follow it.
        waitFor { main.texts(R.id.tvItemCategoryTitle) == listOf("第一章 中药鉴定") }
        assertEquals("专业知识", main.homeTitle())
        assertFalse(main.texts(R.id.tvItemSpecialName).contains("历年真题"))
        popup = main.openPopup("专业知识", "基础知识")
        popup.contentView.row(R.id.tvItemKeMuCategoryName, "基础知识").performClick()
        waitFor { main.texts(R.id.tvItemCategoryTitle) == listOf("第一章 中药药性理论", "第二章 方剂学") }
        assertEquals("基础知识", main.homeTitle())
        assertTrue(main.texts(R.id.tvItemSpecialName).contains("历年真题"))
    }

    @Test
    fun homeTabShowsTilesModeChaptersAndStatistics() {
        val main = startMain()
        assertEquals(listOf("章节练习", "历年真题", "练题历史", "每日一练", "我的错题", "我的收藏", "我的笔记", "会员中心"),
            main.texts(R.id.tvItemSpecialName))
        assertEquals(listOf("/16", "/4"), main.texts(R.id.tvItemCategoryTotalNum))
        assertEquals("25", main.findViewById<TextView>(R.id.tvMyTotalQuestionCount).text.toString())

        // The answer-mode row opens the mode dialog; its choice is kept.
        val mode = main.findViewById<TextView>(R.id.tvItemCategoryTitleQuestionMode)
        assertEquals("自学模式", mode.text.toString())
        mode.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tvDialogModeCount50).performClick()
        dialog.findViewById<View>(R.id.tvDialogModeSave).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("50", ConstantUtils_Utils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT)

        // A tile opens its chapter list.
        main.row(R.id.tvItemSpecialName, "历年真题").performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals("jczs" to "历年真题", next.getStringExtra("topicCode") to next.getStringExtra("topicTitle"))
    }
}

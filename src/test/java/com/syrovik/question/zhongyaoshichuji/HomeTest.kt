/*
 * Drives the app's screens under Robolectric, starting from first launch. startMain accepts the
 * consent dialog in WelcomeActivity and builds MainActivity from the intent it started. Each later
 * screen is built from the intent the previous activity started, and results go back through
 * receiveResult. Views are found by walking the decor view tree and matching text views by id and
 * shown text. waitFor polls until asynchronously loaded content appears. practiseFirstLeaf writes
 * a ListNum row straight into the business database, so the counts and statistics react to
 * practice without any questions being answered.
 */
package com.syrovik.question.zhongyaoshichuji

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.BusinessDatabase_Data
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.ListNum_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Records_Entity
import com.syrovik.question.zhongyaoshichuji.toolutils.ConstantUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.view.activity.AnswerQuestionActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.ChapterListActivity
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Jobs 3-5 from the app's start: subject choice, the home tab, the chapter list. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Runs the shared TestSupport preparation before each test.
     */
    @Before
    fun setUp() = TestSupport.setUp()

    /**
     * Depth first, the view itself before its children, so matches come back in layout order.
     */
    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    /**
     * Every view with that id is cast to TextView and its trimmed text returned; a view of another
     * type under that id would throw.
     */
    private fun View.texts(id: Int) = all().filter { it.id == id }.map { (it as TextView).text.toString().trim() }

    /** The list row (item view) whose text view [id] shows [text]. */
    private fun View.row(id: Int, text: String) =
        all().first { it.id == id && (it as TextView).text.toString().trim() == text }.parent as View

    /**
     * The same lookups run over the whole window, so dialogs and popups with their own windows are
     * not included.
     */
    private fun Activity.texts(id: Int) = window.decorView.texts(id)

    private fun Activity.row(id: Int, text: String) = window.decorView.row(id, text)

    /** First launch: agree in the consent dialog, then the main page with its subject loaded. */
    private fun startMain(): MainActivity {
        // setup carries the activity through create, start and resume.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // The consent dialog's confirm button is pressed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDialogSure).performClick()
        // The main looper is advanced by a second, so work posted with a delay after consent runs
        // before the started intent is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // MainActivity is built from the intent WelcomeActivity started, so it gets the same
        // extras the app would pass.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(welcome).nextStartedActivity).setup().get()
        // Chapter titles appear only after the subject has loaded.
        waitFor { main.texts(R.id.tvItemCategoryTitle).isNotEmpty() }
        return main
    }

    /** The visitor (logged in at start) has done all 12 questions of leaf jczs_1_1, 3 wrong. */
    private fun practiseFirstLeaf(main: Activity) {
        // Waits until a user id has been stored, since toLong on an empty id would throw.
        waitFor { PreferenceUtils_Utils.getInstance().userId.isNotEmpty() }
        // With 12 done and 3 wrong, 9 are right, which is the 75.00 % and the counts the home
        // statistics are expected to show.
        BusinessDatabase_Data.getInstance(main).listNumDao.addListNum(ListNum_Entity(typeCode = "jczs_1_1",
            readyNum = 12, errorNum = 3, userId = PreferenceUtils_Utils.getInstance().userId.toLong(), studyType = 1)).io()
    }

    private fun Activity.homeTitle() = findViewById<TextView>(R.id.tvTabStudyTitle).text.toString()

    /** Taps the home title bar; the popup lists [subjects]. */
    private fun Activity.openPopup(vararg subjects: String): PopupWindow {
        findViewById<View>(R.id.rlTabHomeTitleBar).performClick()
        // The popup is taken from the application shadow because it opens in its own window,
        // outside the activity's views.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // The popup must list exactly these subject names, in this order.
        waitFor { popup.contentView.texts(R.id.tvItemKeMuCategoryName) == subjects.toList() }
        return popup
    }

    @Test
    fun subjectsAreChosenAndSwitchedFromTheHomeTitleBar() {
        val main = startMain()
        // On first launch 基础知识 is the current subject.
        assertEquals("基础知识", main.homeTitle())
        var popup = main.openPopup("基础知识")

        // 切换: the exams, each opening its subjects
        popup.contentView.findViewById<View>(R.id.tvKeMuPopupSwitch).performClick()
        // The switch intent opens ChooseKeMuActivity showing the exams, here only 初级中药师.
        val exams = Robolectric.buildActivity(ChooseKeMuActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor { exams.texts(R.id.tvItemKeMuCategoryName) == listOf("初级中药师") }
        exams.row(R.id.tvItemKeMuCategoryName, "初级中药师").performClick()
        // Tapping the exam starts the next screen with firstTypeCode "ycjzys".
        assertEquals("ycjzys", shadowOf(exams).nextStartedActivity.getStringExtra("firstTypeCode"))

        // 更多: the exam's subjects, the chosen one preselected; none chosen is refused
        popup = main.openPopup("基础知识")
        popup.contentView.findViewById<View>(R.id.tvKeMuPopupMore).performClick()
        // The request intent is kept so the chooser's result can be delivered back to main against
        // it.
        val request = shadowOf(main).nextStartedActivity
        val choose = Robolectric.buildActivity(ChooseKeMuActivity::class.java, request).setup().get()
        waitFor { choose.texts(R.id.tvItemKeMuCategoryName) == listOf("基础知识", "专业知识") }
        // The current subject starts preselected, so this tap clears it and leaves nothing chosen.
        choose.row(R.id.tvItemKeMuCategoryName, "基础知识").performClick()
        ShadowLooper.idleMainLooper()
        choose.findViewById<View>(R.id.tvTitleBarEndTitle).performClick()
        // With no subject chosen, the confirm tap shows this toast and the chooser stays open.
        assertEquals("请至少选择一个", ShadowToast.getTextOfLatestToast())
        assertFalse(choose.isFinishing)
        // 专业知识 is picked before 基础知识, and the first one picked becomes the current subject.
        choose.row(R.id.tvItemKeMuCategoryName, "专业知识").performClick()
        ShadowLooper.idleMainLooper() // rows rebind between taps
        choose.row(R.id.tvItemKeMuCategoryName, "基础知识").performClick()
        ShadowLooper.idleMainLooper()
        choose.findViewById<View>(R.id.tvTitleBarEndTitle).performClick()
        assertTrue(choose.isFinishing)
        // The chooser's result code and intent are handed to main as its activity result.
        shadowOf(main).receiveResult(request, shadowOf(choose).resultCode, shadowOf(choose).resultIntent)

        // The first chosen subject becomes current: title, tiles and chapters follow it.
        waitFor { main.texts(R.id.tvItemCategoryTitle) == listOf("第一章 中药鉴定") }
        assertEquals("专业知识", main.homeTitle())
        // The 历年真题 tile is absent under 专业知识 and returns once 基础知识 is current again.
        assertFalse(main.texts(R.id.tvItemSpecialName).contains("历年真题"))
        // The popup now lists the chosen subjects in the order they were picked.
        popup = main.openPopup("专业知识", "基础知识")
        popup.contentView.row(R.id.tvItemKeMuCategoryName, "基础知识").performClick()
        waitFor { main.texts(R.id.tvItemCategoryTitle) == listOf("第一章 中药药性理论", "第二章 方剂学") }
        assertEquals("基础知识", main.homeTitle())
        assertTrue(main.texts(R.id.tvItemSpecialName).contains("历年真题"))
        assertEquals("jczs", PreferenceUtils_Utils.getInstance().defaultTypeCode) // the my tab keeps it
    }

    @Test
    fun homeTabShowsTilesModeChaptersAndStatistics() {
        val main = startMain()
        // Eight tiles are shown, in this order.
        assertEquals(listOf("章节练习", "历年真题", "练题历史", "每日一练", "我的错题", "我的收藏", "我的笔记", "会员中心"),
            main.texts(R.id.tvItemSpecialName))
        // Both chapters start with 0 done, out of 16 and 4 questions.
        assertEquals(listOf("0", "0"), main.texts(R.id.tvItemCategoryCompleteNum))
        assertEquals(listOf("/16", "/4"), main.texts(R.id.tvItemCategoryTotalNum))
        assertEquals("25", main.findViewById<TextView>(R.id.tvMyTotalQuestionCount).text.toString())

        // The answer-mode row opens the mode dialog; its choice is kept.
        val mode = main.findViewById<TextView>(R.id.tvItemCategoryTitleQuestionMode)
        assertEquals("自学模式", mode.text.toString())
        // Tapping the answer-mode row opens the mode dialog.
        mode.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Choosing 50 and saving closes the dialog and stores "50" in the shared constant.
        dialog.findViewById<View>(R.id.tvDialogModeCount50).performClick()
        dialog.findViewById<View>(R.id.tvDialogModeSave).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("50", ConstantUtils_Utils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT)

        // Practice shows in the statistics row, and in the chapter's done count once it returns.
        practiseFirstLeaf(main)
        // 9 right out of 12 done is 75 %, shown with two decimals and a spaced percent sign.
        waitFor { main.findViewById<TextView>(R.id.tvMyRightPercent).text.toString() == "75.00 %" }
        assertEquals("12", main.findViewById<TextView>(R.id.tvMyAlreadyQuestionCount).text.toString())
        assertEquals("9", main.findViewById<TextView>(R.id.tvMyRightQuestionCount).text.toString())
        // Opening the chapter starts ChapterListActivity; the RESULT_OK returned afterwards is
        // what makes the done counts refresh.
        main.row(R.id.tvItemCategoryTitle, "第一章 中药药性理论").performClick()
        val chapter = shadowOf(main).nextStartedActivity
        assertEquals(ChapterListActivity::class.java.name, chapter.component!!.className)
        shadowOf(main).receiveResult(chapter, Activity.RESULT_OK, null)
        // Chapter one now shows 12 done, taken from leaf jczs_1_1's readyNum, and chapter two
        // stays at 0.
        waitFor { main.texts(R.id.tvItemCategoryCompleteNum) == listOf("12", "0") }
    }

    @Test
    fun chapterListNestsChaptersWithCountsAndOpensALeaf() {
        val main = startMain()
        practiseFirstLeaf(main)
        // The 章节练习 tile opens the top level of the chapter list.
        main.row(R.id.tvItemSpecialName, "章节练习").performClick()
        val top = Robolectric.buildActivity(ChapterListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor { top.texts(R.id.tvItemCategoryCompleteNum) == listOf("12", "0") }
        assertEquals(listOf("第一章 中药药性理论", "第二章 方剂学"), top.texts(R.id.tvItemCategoryTitle))
        assertEquals(listOf("/16", "/4"), top.texts(R.id.tvItemCategoryTotalNum))

        top.row(R.id.tvItemCategoryTitle, "第一章 中药药性理论").performClick()
        // Opening chapter one starts another ChapterListActivity, which lists that chapter's
        // leaves.
        val leaves = Robolectric.buildActivity(ChapterListActivity::class.java, shadowOf(top).nextStartedActivity).setup().get()
        waitFor { leaves.texts(R.id.tvItemCategoryCompleteNum) == listOf("12", "0") }
        assertEquals("第一章 中药药性理论", leaves.findViewById<TextView>(R.id.tvTitleBarTitle).text.toString())
        assertEquals(listOf("第一节 四气五味", "【考点】中药的配伍"), leaves.texts(R.id.tvItemCategoryTitle))
        // The leaves hold 12 and 4 questions, adding up to chapter one's 16 at the top level.
        assertEquals(listOf("/12", "/4"), leaves.texts(R.id.tvItemCategoryTotalNum))

        // A finished leaf offers to start over: 确定 deletes its records once, so new answers stay.
        val records = BusinessDatabase_Data.getInstance(main).recordsDao
        val user = PreferenceUtils_Utils.getInstance().userId
        // Inserts an answer record for leaf jczs_1_1 as the current user in study mode 1.
        fun answer(id: Long) = records.generateQuestionRecord(Records_Entity().apply {
            questionId = id; userId = user.toLong(); itemCode = "jczs_1_1"; studyType = 1
        }).io()
        // Reads the question ids stored for leaf jczs_1_1 off the main thread.
        fun saved() = io { records.getQuestionListByItemCode(user, 1, "jczs_1_1").blockingFirst().map { it.questionId } }
        answer(1)
        // Leaf jczs_1_1 has 12 of its 12 questions done, so tapping it asks whether to start over
        // instead of opening it.
        leaves.row(R.id.tvItemCategoryTitle, "第一节 四气五味").performClick()
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("您已做完本章节，是否需要重新答题？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // The positive button deletes the leaf's records, which the wait below confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { saved().isEmpty() }
        answer(2)
        // After a new answer, a full second passes, so a repeated deletion would have had time to
        // remove it.
        val settled = System.currentTimeMillis() + 1000
        waitFor { System.currentTimeMillis() > settled }
        // Only the answer given after the reset is left, so the deletion happened once.
        assertEquals(listOf(2L), saved())
        // The second leaf is not finished, so tapping it goes straight to AnswerQuestionActivity.
        leaves.row(R.id.tvItemCategoryTitle, "【考点】中药的配伍").performClick()
        waitFor { shadowOf(leaves).peekNextStartedActivity() != null }
        val answer = shadowOf(leaves).nextStartedActivity
        assertEquals(AnswerQuestionActivity::class.java.name, answer.component!!.className)
        // The extras carry the leaf code, its title, the parent chapter code and "all" for
        // questionSingle.
        assertEquals(listOf("jczs_1_2", "【考点】中药的配伍", "jczs_1", "all"),
            listOf("topicCode", "topicTitle", "parentChapterCode", "questionSingle").map { answer.getStringExtra(it) })
        // questionTotalCount is the leaf's 4 questions, and questionRecordMode is 1.
        assertEquals(4 to 1, answer.getIntExtra("questionTotalCount", 0) to answer.getIntExtra("questionRecordMode", 0))
    }
}

/*
 * Robolectric tests for the My tab and every screen it leads to, driven against the shared test
 * database and replacement server that TestSupport.setUp prepares before each test. Each test puts
 * its records in through the app's own DAOs. It then builds the real activities and follows each
 * started intent into the next screen with start, so one test can walk from the tab down to a
 * single question. The private helpers read a RecyclerView's shown rows as "|"-joined texts and
 * click a row by adapter position. Because rows lays the list out first, it must run before any
 * row is clicked or read.
 */
package com.syrovik.question.zhongyaoshichuji

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.BusinessDatabase_Data
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Collection_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.ListNum_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.MKQuestion_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Notes_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Records_Entity
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.view.activity.AboutUsActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.AnswerQuestionActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.ContactServiceActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.ExamResultActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.FeedbackActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.ListNumActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.MainActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.MemberCenterActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.MyCollectionActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.MyMistakesActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.MyNotesActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.MyOrderActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.PractiseHistoryActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.WebViewActivity
import com.syrovik.question.zhongyaoshichuji.view.fragment.TabMy_Detail_Fragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The My tab and the screens it opens. Records are made through the DAO calls the answering
 * screens make, for visitor 7 in study mode 1 on subject jczs (chapter jczs_1, leaves jczs_1_1 and
 * jczs_1_2, of the sample bank).
 */
@RunWith(RobolectricTestRunner::class)
class MyRecordsTest {
    /**
     * A getter rather than a stored value, so each use fetches the preference singleton again
     * after TestSupport.setUp has run for the current test.
     */
    private val prefs get() = PreferenceUtils_Utils.getInstance()
    /**
     * Resolved on every use for the same reason as prefs, so the database belongs to the current
     * application.
     */
    private val db get() = BusinessDatabase_Data.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        // Shared setup runs first, and the three settings below then override it. Every record
        // inserted by the tests uses visitor 7, subject jczs and the chapter type "jczs_zj", and
        // the screens filter by these.
        TestSupport.setUp()
        prefs.setVisitorUserId("7")
        prefs.setCacheKeMuCode("jczs")
        prefs.setTypeId("jczs_zj")
    }

    /**
     * A guest first sees the login prompt with logout hidden. Once logged in, the tab shows the
     * user name, the membership expiry line and logout. Each entry must start its screen:
     * collections, notes and mistakes go to ListNumActivity with typeListNum 1, 2 and 3, and the
     * other entries go to their own activities.
     */
    @Test
    fun myTabShowsTheLoginStateAndOpensEachEntry() {
        // startMyTab clears the visitor id, so the visitor id set in setUp is replaced by the
        // newly logged-in visitor here.
        val (main, tab) = startMyTab()
        assertEquals("登录注册", tab.text(R.id.tvTabMyUserName))
        assertEquals(View.GONE, tab.findViewById<View>(R.id.btnTabMyLoginOut).visibility)

        // These preferences change after the tab was drawn. They only appear once the page passes
        // through pause and resume below.
        prefs.setLogin(true)
        prefs.setUserName("13800000001")
        prefs.setVipDueDateStr("2027-01-01")
        main.pause().resume()
        assertEquals("13800000001", tab.text(R.id.tvTabMyUserName))
        assertEquals("会员到期时间：2027-01-01", tab.text(R.id.tvTabMyRemindText))
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.btnTabMyLoginOut).visibility)

        // nextStartedActivity removes the intent it returns, so each call sees only the activity
        // started by this click and not one left over from the entry before.
        fun open(id: Int): Intent {
            tab.findViewById<View>(id).performClick()
            return shadowOf(main.get()).nextStartedActivity
        }
        for ((id, type, title) in listOf(
            Triple(R.id.tvTabMyCollection, 1, "我的收藏"), Triple(R.id.tvTabMyNotes, 2, "我的笔记"),
            Triple(R.id.tvTabMyMistakes, 3, "我的错题")
        )) {
            val intent = open(id)
            assertEquals(ListNumActivity::class.java.name, intent.component!!.className)
            // The subject code passed as chapterCode is whatever prefs.cacheKeMuCode holds, which
            // is "jczs" from setUp.
            assertEquals(listOf<Any?>(title, prefs.cacheKeMuCode, type), listOf(
                intent.getStringExtra("pageTitle"), intent.getStringExtra("chapterCode"), intent.getIntExtra("typeListNum", 0)
            ))
        }
        // Both agreement entries open WebViewActivity. Which page each one loads is checked in
        // aboutContactAndAgreementPagesShowTheirTexts.
        for ((id, screen) in listOf(
            R.id.tvTabMyPractiseHistory to PractiseHistoryActivity::class.java,
            R.id.itemViewMyVipCenter to MemberCenterActivity::class.java,
            R.id.itemViewMyOrder to MyOrderActivity::class.java,
            R.id.itemViewMyFeedback to FeedbackActivity::class.java,
            R.id.itemViewMyAboutUs to AboutUsActivity::class.java,
            R.id.itemViewMyContactService to ContactServiceActivity::class.java,
            R.id.itemViewMyYhxy to WebViewActivity::class.java,
            R.id.itemViewMyYszc to WebViewActivity::class.java
        )) {
            assertEquals(screen.name, open(id).component!!.className)
        }
    }

    /**
     * The same two questions are collected, noted and answered wrongly. Each kind is then walked
     * from subject to chapter to leaf to question list to a single question, and deleting one
     * question must lower the count on both list levels. The three kinds keep separate records, so
     * each pass of the loop starts again from 2.
     */
    @Test
    fun collectionsNotesAndMistakesGoDownToTheQuestionsWhichOpenAndDelete() {
        // A chapter row and a leaf row each carry 2 of every kind, matching the two questions
        // added below. This lets each list level show "共2题" for any of the three kinds.
        val chapter = ListNum_Entity(typeCode = "jczs_1", userId = 7, studyType = 1, collectNum = 2, noteNum = 2, errorNum = 2)
        listOf(chapter, chapter.copy(typeCode = "jczs_1_1")).forEach { db.listNumDao.addListNum(it).io() }
        // The time works out to "10:00:02" for question 1 and "10:00:01" for question 2, so
        // question 1 is the newer record.
        for (question in 1L..2L) {
            // Question 1 comes first in each list: collections and notes as added, mistakes newest first.
            val time = "2024-01-01 10:00:0${3 - question}"
            db.collectionDao.addCollection(Collection_Entity().apply {
                questionId = question; userId = 7; itemCode = "jczs_1_1"; qsType = 1; rawAddTime = time
            }).io()
            db.notesDao.addNote(Notes_Entity().apply {
                questionId = question; userId = 7; itemCode = "jczs_1_1"; note = "笔记$question"; rawAddTime = time
            }).io()
            db.recordsDao.generateQuestionRecord(Records_Entity().apply {
                questionId = question; userId = 7; itemCode = "jczs_1_1"; typeCode = "jczs"; qsType = 1
                isRight = 0; studyType = 1; userAnswer = "B"; rawAddTime = time
            }).io()
        }

        for ((type, screen) in listOf(
            1 to MyCollectionActivity::class.java, 2 to MyNotesActivity::class.java, 3 to MyMistakesActivity::class.java
        )) {
            // From the My tab's extras down through the chapter to its leaf.
            val subject = Robolectric.buildActivity(ListNumActivity::class.java, Intent()
                .putExtra("pageTitle", "我的").putExtra("chapterCode", "jczs").putExtra("typeListNum", type)).setup().get()
            // The subject-level list shows only the chapter, with the count for this kind from the
            // chapter's ListNum row.
            waitFor { subject.rows(R.id.rvListNumRecord) == listOf("第一章 中药药性理论|共2题") }
            // Clicking the chapter opens another ListNumActivity one level down. The test keeps it
            // alive so the count change after the deletion can be checked on it.
            val chapterList = start<ListNumActivity>(subject.clickRow(R.id.rvListNumRecord, 0).started())
            waitFor { chapterList.rows(R.id.rvListNumRecord) == listOf("第一节 四气五味|共2题") }
            // At the leaf level the click leaves ListNumActivity for the screen of this kind,
            // passing the leaf as chapterCode and its chapter as parentChapterCode.
            val next = chapterList.clickRow(R.id.rvListNumRecord, 0).started()
            assertEquals(screen.name, next.component!!.className)
            assertEquals(listOf("jczs_1_1", "jczs_1"), listOf(next.getStringExtra("chapterCode"), next.getStringExtra("parentChapterCode")))

            // The kind of activity is only known from the intent, so it is started as a plain
            // Activity.
            val questions = start<Activity>(next)
            // A row only becomes long once the question's own text has loaded. Waiting for over 20
            // characters in both rows keeps the click below from landing on a half-filled list.
            waitFor { questions.rows(R.id.rvMyRecordList).size == 2 && questions.rows(R.id.rvMyRecordList).all { it.length > 20 } }
            val question = questions.clickRow(R.id.rvMyRecordList, 0).started()
            assertEquals(AnswerQuestionActivity::class.java.name, question.component!!.className)
            // The saved answer "B" is passed on only from the mistakes list (type 3). From
            // collections and notes the userAnswer extra is absent, which reads as null.
            assertEquals(listOf("single", "jczs_1_1", 1L, if (type == 3) "B" else null), listOf(
                question.getStringExtra("questionSingle"), question.getStringExtra("topicCode"),
                question.getLongExtra("questionId", 0), question.getStringExtra("userAnswer")
            ))
            // The single-question page is titled with the leaf's name, "第一节 四气五味", rather than the
            // subject's or the chapter's.
            val single = start<AnswerQuestionActivity>(question)
            assertEquals("第一节 四气五味", single.findViewById<TextView>(R.id.tvTitleBarTitle).text.toString())

            // 编辑, select the first question, 删除: it goes, and the leaf's and the chapter's counts drop by one.
            val endTitle = questions.findViewById<TextView>(R.id.tvTitleBarEndTitle)
            // The first click puts the list into edit mode. Clicking a row then selects it instead
            // of opening it, and the end title turns into the delete button.
            endTitle.performClick()
            questions.clickRow(R.id.rvMyRecordList, 0)
            assertEquals("删除", endTitle.text.toString())
            endTitle.performClick()
            // The leaf list drops from 2 rows to 1. The two ListNumActivity pages still open must
            // then refresh from 2 to 1, which shows the deletion also lowered the counts of both
            // the leaf and the chapter.
            waitFor { questions.rows(R.id.rvMyRecordList).size == 1 }
            waitFor { chapterList.rows(R.id.rvListNumRecord) == listOf("第一节 四气五味|共1题") }
            waitFor { subject.rows(R.id.rvListNumRecord) == listOf("第一章 中药药性理论|共1题") }
        }
    }

    /**
     * A collection that points at question 999 still shows as a row next to question 1 and can be
     * opened.
     */
    @Test
    fun aCollectedQuestionNoLongerInTheBankStillListsBesideTheOthers() {
        // Both collections share a single time, so the order of the two rows does not rest on it.
        // The check below relies on row 0 being question 1, whose text is long.
        for (question in listOf(1L, 999L)) db.collectionDao.addCollection(Collection_Entity().apply {
            questionId = question; userId = 7; itemCode = "jczs_1_1"; qsType = 1; rawAddTime = "2024-01-01 10:00:00"
        }).io()
        val list = Robolectric.buildActivity(MyCollectionActivity::class.java, Intent()
            .putExtra("chapterCode", "jczs_1_1").putExtra("parentChapterCode", "jczs_1").putExtra("pageTitle", "第一节 四气五味")).setup().get()
        // Only row 0 is required to have its long text. Row 1 belongs to the question that has no
        // text in the bank.
        waitFor { list.rows(R.id.rvMyRecordList).size == 2 && list.rows(R.id.rvMyRecordList)[0].length > 20 }
        // It opens on its own too, with nothing to show.
        val single = start<AnswerQuestionActivity>(list.clickRow(R.id.rvMyRecordList, 1).started())
        // The page keeps the leaf title it was given even when there is no question to load.
        waitFor { single.findViewById<TextView>(R.id.tvTitleBarTitle).text.toString() == "第一节 四气五味" }
    }

    /**
     * Each kind lists only chapters with a nonzero count for user 7 in study mode 1. Kind 1
     * (collections) shows jczs_1 with 1. Kind 2 (notes) shows jczs_2 with 2. Kind 3 (mistakes)
     * shows jczs_1 with 3. The jczs_2 rows for study mode 2 (5 and 4) and for user 8 (6) never
     * appear.
     */
    @Test
    fun listNumShowsTheChaptersWithACountOfItsKindInTheStudyMode() {
        // Counts not given are left at the entity's defaults. The expected rows show these do not
        // produce a row.
        listOf(
            ListNum_Entity(typeCode = "jczs_1", userId = 7, studyType = 1, collectNum = 1, errorNum = 3),
            ListNum_Entity(typeCode = "jczs_2", userId = 7, studyType = 1, noteNum = 2),
            ListNum_Entity(typeCode = "jczs_2", userId = 7, studyType = 2, collectNum = 5, errorNum = 4),
            ListNum_Entity(typeCode = "jczs_2", userId = 8, studyType = 1, collectNum = 6)
        ).forEach { db.listNumDao.addListNum(it).io() }
        val expected = mapOf(
            1 to listOf("第一章 中药药性理论|共1题"), 2 to listOf("第二章 方剂学|共2题"), 3 to listOf("第一章 中药药性理论|共3题")
        )
        for ((type, rows) in expected) {
            val page = Robolectric.buildActivity(ListNumActivity::class.java, Intent()
                .putExtra("pageTitle", "我的").putExtra("chapterCode", "jczs").putExtra("typeListNum", type)).setup().get()
            waitFor { page.rows(R.id.rvListNumRecord) == rows }
        }
    }

    @Test
    fun practiseHistoryListsBothKindsAndOpensEach() {
        val finished = MKQuestion_Entity(typeCode = "jczs", itemCode = "jczs_1_1", itemName = "第一节 四气五味", mkType = 1,
            userId = 7, isSubmit = 1, totalNum = 12, alreadyNum = 12, addTime = "2024-01-01 10:00:00")
        val unfinished = finished.copy(itemCode = "jczs_1_2", itemName = "【考点】中药的配伍", isSubmit = 0, totalNum = 4, alreadyNum = 1)
        val otherSubject = finished.copy(typeCode = "zyzs", itemCode = "zyzs_1_1", itemName = "第一节 鉴定方法")
        // The DAO returns the new row id, which is stored on the entity so later assertions can
        // compare it with the ids carried by the started intents.
        for (it in listOf(finished, unfinished, otherSubject)) it.id = db.mkQuestionDao.addPractiseHistory(it).io()

        // The first tab lists submitted sessions of the current subject only, so the zyzs session
        // with the same name data is left out.
        val history = Robolectric.buildActivity(PractiseHistoryActivity::class.java).setup().get()
        // The last field is alreadyNum over totalNum: 12 of 12 gives "100.00%".
        waitFor { history.rows(R.id.rvPractiseHistory) == listOf("第一节 四气五味|自学模式|共12题|2024-01-01 10:00:00|100.00%") }
        // A submitted session opens its result page, keyed by the session id and by jczs_1, the
        // chapter that holds its leaf jczs_1_1.
        val result = history.clickRow(R.id.rvPractiseHistory, 0).started()
        assertEquals(ExamResultActivity::class.java.name, result.component!!.className)
        assertEquals(listOf<Any?>(finished.id, "jczs_1"), listOf(result.getLongExtra("mkQuestionId", -1), result.getStringExtra("parentChapterCode")))

        // Tab 1 holds unsubmitted sessions. Here 1 of 4 answered shows as "25.00%".
        history.findViewById<TabLayout>(R.id.tlPractiseHistory).getTabAt(1)!!.select()
        waitFor { history.rows(R.id.rvPractiseHistory) == listOf("【考点】中药的配伍|自学模式|共4题|2024-01-01 10:00:00|25.00%") }
        val resume = history.clickRow(R.id.rvPractiseHistory, 0).started()
        assertEquals(AnswerQuestionActivity::class.java.name, resume.component!!.className)
        // An unfinished session reopens the answering page on its leaf with sourceType 3 and "all"
        // questions, so answering can continue where it stopped.
        assertEquals(listOf<Any?>("jczs_1_2", "jczs_1", unfinished.id, 3, "all"), listOf(
            resume.getStringExtra("topicCode"), resume.getStringExtra("parentChapterCode"),
            resume.getLongExtra("mkQuestionId", 0), resume.getIntExtra("sourceType", 0), resume.getStringExtra("questionSingle")
        ))
    }

    /**
     * One answer record, one practice session and one count row are created. Confirming the clear
     * dialog must empty all three and show the "清空完成" toast.
     */
    @Test
    fun clearRecordEmptiesTheRecordsAfterConfirming() {
        // The item code is set on the record so the query below for jczs_1_1 would find it if it
        // survived the clear.
        db.recordsDao.generateQuestionRecord(Records_Entity().apply { userId = 7; questionId = 1; itemCode = "jczs_1_1" }).io()
        db.mkQuestionDao.addPractiseHistory(MKQuestion_Entity(typeCode = "jczs", itemCode = "jczs_1_1", userId = 7)).io()
        db.listNumDao.addListNum(ListNum_Entity(typeCode = "jczs_1_1", userId = 7, studyType = 1, errorNum = 1)).io()

        // The My tab logs in a new visitor, which replaces the id 7 from setUp. The queries below
        // still read user "7".
        val (_, tab) = startMyTab()
        // The click only opens the dialog. Nothing is removed until its positive button is
        // pressed.
        tab.findViewById<View>(R.id.itemViewMyClearRecord).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The clear runs asynchronously, so every table and the toast are polled together until
        // all four hold at once.
        waitFor {
            db.recordsDao.getQuestionListByItemCode("7", 0, "jczs_1_1").blockingFirst().isEmpty() &&
                db.mkQuestionDao.getPractiseHistoryList("7", "jczs", 0).blockingFirst().isEmpty() &&
                db.listNumDao.getListNum(1, "7").blockingFirst().isEmpty() &&
                ShadowToast.getTextOfLatestToast() == "清空完成"
        }
    }

    /**
     * An empty submit must stop at a toast without reaching the server. A text with spaces around
     * it is sent trimmed, together with the user id, and the page closes.
     */
    @Test
    fun feedbackRefusesAnEmptyTextAndReachesTheServer() {
        val (main, tab) = startMyTab()
        tab.findViewById<View>(R.id.itemViewMyFeedback).performClick()
        val feedback = start<FeedbackActivity>(shadowOf(main.get()).nextStartedActivity)
        // The server's feedback list may already hold entries, so only those added after this
        // count are checked.
        val sent = TestSupport.server.feedback.size
        feedback.findViewById<View>(R.id.btnFeedbackSubmit).performClick()
        assertEquals("请输入评论问题详情", ShadowToast.getTextOfLatestToast())

        // The spaces at both ends must be trimmed before sending, as the expected content shows.
        feedback.findViewById<TextView>(R.id.etFeedback).text = " 题目解析太简略 "
        feedback.findViewById<View>(R.id.btnFeedbackSubmit).performClick()
        waitFor { feedback.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        // single() also fails if more than one entry was sent.
        assertEquals(mapOf("content" to "题目解析太简略", "userId" to prefs.userId), TestSupport.server.feedback.drop(sent).single())
    }

    /**
     * The about and contact pages must show their texts from the server config as HTML converted
     * to plain text. The two agreement entries must load their URLs in a WebView.
     */
    @Test
    fun aboutContactAndAgreementPagesShowTheirTexts() {
        val (main, tab) = startMyTab()
        // This reads the same config file the replacement server answers with, so the expected
        // text is not copied into the test.
        val config = JsonParser.parseString(File("stubs/server/config.json").readText()).asJsonObject
        for ((id, contentId, key) in listOf(
            Triple(R.id.itemViewMyAboutUs, R.id.tvAboutUsContent, "aboutUs"),
            Triple(R.id.itemViewMyContactService, R.id.tvContactServiceContent, "contactUs")
        )) {
            tab.findViewById<View>(id).performClick()
            val page = start<Activity>(shadowOf(main.get()).nextStartedActivity)
            // Html.fromHtml strips the markup, so the comparison is made on the displayed text and
            // not on the raw HTML.
            val expected = Html.fromHtml(config.get(key).asString).toString()
            waitFor { page.findViewById<TextView>(contentId).text.toString() == expected }
        }
        for ((id, url) in listOf(
            R.id.itemViewMyYhxy to "http://www.question-bank.example/register.html",
            R.id.itemViewMyYszc to "http://www.question-bank.example/privacy.html"
        )) {
            tab.findViewById<View>(id).performClick()
            start<WebViewActivity>(shadowOf(main.get()).nextStartedActivity)
            // The WebView sits in the latest dialog shown by WebViewActivity, not in the
            // activity's own layout.
            val webView = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.webView)
            assertEquals(url, shadowOf(webView).lastLoadedUrl)
        }
    }

    /** Starts the main page, which logs a new visitor in, and switches to the My tab. */
    private fun startMyTab(): Pair<ActivityController<MainActivity>, View> {
        // An empty visitor id makes the main page register a new visitor. The wait below is over
        // once that new user id has been stored.
        prefs.setVisitorUserId("")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { prefs.userId.isNotEmpty() }
        // Tab index 1 is the My tab.
        main.get().findViewById<TabLayout>(R.id.tlMainTab).getTabAt(1)!!.select()
        // Selecting a tab only queues the fragment switch, so the main looper is run until the My
        // fragment has its view.
        shadowOf(Looper.getMainLooper()).idle()
        // first fails if the My fragment was never added.
        val tab = (main.get() as FragmentActivity).supportFragmentManager.fragments
            .first { it is TabMy_Detail_Fragment }.requireView()
        return main to tab
    }

    /**
     * The unchecked cast trusts that the intent names an activity class of type T, and the class
     * is looked up by the name in the intent's component.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> start(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /**
     * Reads a TextView inside this view as a plain string.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Each shown row as the texts of its TextViews, joined by "|". */
    private fun Activity.rows(listId: Int): List<String> {
        // A RecyclerView only creates rows once measured and laid out. Fixing a 1080 by 1920 size
        // gives it room for the rows the tests expect.
        val list = findViewById<RecyclerView>(listId)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Only rows that are laid out become children. Empty TextViews are dropped, so a row with
        // blank fields joins only its filled texts.
        return (0 until list.childCount).map { row -> texts(list.getChildAt(row)).filter { it.isNotEmpty() }.joinToString("|") }
    }

    /**
     * Walks the view tree depth first and collects every TextView's text in child order. Buttons
     * count too, since Button is a TextView.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Clicks a shown row; the intent it starts, if any, is then read with started(). */
    private fun Activity.clickRow(listId: Int, position: Int): Activity {
        // Laying out the list first creates the view holders. Without it
        // findViewHolderForAdapterPosition returns null and the !! throws.
        rows(listId)
        findViewById<RecyclerView>(listId).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return this
    }

    /**
     * Waits with peek, which leaves the intent queued, then takes it with nextStartedActivity so
     * the next call does not see it again.
     */
    private fun Activity.started(): Intent {
        waitFor { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }
}

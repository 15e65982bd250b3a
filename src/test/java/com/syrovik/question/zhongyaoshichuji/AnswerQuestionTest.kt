/*
 * Exercises the question-answering screen end to end under Robolectric. It covers scoring and
 * saving practice records, resuming a chapter, the answer card and submitting, collecting, notes
 * and feedback. It also covers the timer and colour themes, a chapter that is already finished,
 * and the free-question limit for non-VIP users. Each test opens AnswerQuestionActivity with an
 * intent, waits until the current ViewPager page shows its question type, and then taps options on
 * that page. Results are read back from the Room database through the DAOs, with io around each
 * blocking call, and waitFor covers the work the screen finishes later.
 */
package com.syrovik.question.zhongyaoshichuji

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.text.format.DateUtils
import android.view.View
import android.widget.Chronometer
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.BusinessDatabase_Data
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.ListNum_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.MKQuestion_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Records_Entity
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.view.activity.AnswerQuestionActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.AnswerResolveFeedBackActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.ExamResultActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.LoginActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.MemberCenterActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.NotesActivity
import com.syrovik.question.zhongyaoshichuji.view.fragment.AnswerQuestion_Detail_Fragment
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
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * Practising leaf chapter jczs_1_1 (answers A, A, C, "A,B,D", A, "A,B,C", D, D, A, A, "A,B", essay)
 * as a logged-in VIP user "7", started with the intent ChapterListActivity sends.
 */
@RunWith(RobolectricTestRunner::class)
class AnswerQuestionTest {
    /**
     * These are getters, so each access fetches the current instances after TestSupport.setUp
     * instead of holding ones made before it.
     */
    private val prefs get() = PreferenceUtils_Utils.getInstance()
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = BusinessDatabase_Data.getInstance(app)

    @Before
    fun setUp() {
        TestSupport.setUp()
        // Sets up user 7, logged in as a VIP, on subject jczs; single tests change these values
        // where they need to.
        prefs.setLoginUserId("7"); prefs.setLogin(true); prefs.setVip(true); prefs.setCacheKeMuCode("jczs")
    }

    /**
     * This is the chapter intent for 12 questions in record mode 1, which counts() and record()
     * read by default.
     */
    private fun chapter() = Intent(app, AnswerQuestionActivity::class.java)
        .putExtra("topicCode", "jczs_1_1").putExtra("topicTitle", "第一节 四气五味")
        .putExtra("questionTotalCount", 12).putExtra("questionRecordMode", 1)
        .putExtra("parentChapterCode", "jczs_1").putExtra("questionSingle", "all")

    private fun open(intent: Intent = chapter()): AnswerQuestionActivity {
        val a = Robolectric.buildActivity(AnswerQuestionActivity::class.java, intent).setup().get()
        waitFor { loaded(a) }
        return a
    }

    /**
     * A page counts as loaded once its question-type label has text; a missing fragment or binding
     * gives false.
     */
    private fun loaded(a: AnswerQuestionActivity) = page(a)?.binding?.tvQuestionType?.text?.isNotEmpty() == true

    private fun pager(a: AnswerQuestionActivity) = a.findViewById<ViewPager>(R.id.viewPagerAnswerQuestion)

    /**
     * The pager's adapter tags each fragment android:switcher:<pager id>:<position>, so this
     * returns the fragment at the current item, or null before it is added.
     */
    private fun page(a: AnswerQuestionActivity) = a.supportFragmentManager.findFragmentByTag(
        "android:switcher:${R.id.viewPagerAnswerQuestion}:${pager(a).currentItem}") as AnswerQuestion_Detail_Fragment?

    /** Swipes to the page (0-based) and waits for its question. */
    private fun go(a: AnswerQuestionActivity, index: Int): AnswerQuestion_Detail_Fragment {
        pager(a).currentItem = index
        waitFor { loaded(a) }
        return page(a)!!
    }

    /**
     * Options are the children of llQuestionOptions, index 0 for A, 1 for B and so on, clicked in
     * order on the current page.
     */
    private fun tap(a: AnswerQuestionActivity, vararg options: Int) =
        options.forEach { page(a)!!.binding.llQuestionOptions.getChildAt(it).performClick() }

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    private fun alert() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.press(which: Int) { getButton(which).performClick(); waitFor { true } }

    /** Title-bar back; answers not yet saved are confirmed with 是. */
    private fun leave(a: AnswerQuestionActivity) {
        click(a, R.id.ivTitleBarBack)
        // The confirm dialog appears only when the screen did not finish straight away.
        if (!a.isFinishing) alert().press(DialogInterface.BUTTON_POSITIVE)
        waitFor { a.isFinishing }
    }

    /**
     * Reads the counter row of a chapter or subject code for user 7 in the given mode.
     */
    private fun counts(code: String, mode: Int = 1) =
        io { db.listNumDao.getListNumByChapterCode(code, mode, "7").blockingGet() }

    /**
     * Reads user 7's mode-1 practice history for the chapter.
     */
    private fun record(code: String = "jczs_1_1"): MKQuestion_Entity =
        io { db.mkQuestionDao.getPractiseHistory(1, "7", code).blockingGet() }

    private fun text(v: TextView) = v.text.toString()

    @Test
    fun practiseScoresSingleMultipleAndEssayAndSavesCounters() {
        val a = open()
        tap(a, 0)                                   // q1 A: right
        val q1 = page(a)!!.binding
        assertEquals(View.VISIBLE, q1.clQuestionResolveLayout.visibility)
        assertEquals("正确答案 A", text(q1.tvQuestionRightAnswerText))
        assertEquals("四气即寒、热、温、凉四种药性。", text(q1.tvQuestionAnswerResolveContent))
        go(a, 1); tap(a, 1)                         // q2 B: wrong
        assertEquals("您的答案 B", text(page(a)!!.binding.tvQuestionUserAnswerText))
        val q4 = go(a, 3).binding; tap(a, 0, 1, 3)  // q4 A,B,D: right
        assertEquals(View.VISIBLE, q4.btnMultipleChooseSure.visibility)
        q4.btnMultipleChooseSure.performClick()
        assertEquals(View.VISIBLE, q4.clQuestionResolveLayout.visibility)
        assertFalse(q4.llQuestionOptions.getChildAt(2).isEnabled)    // confirmed once: no second answer
        go(a, 5); tap(a, 0, 1); page(a)!!.binding.btnMultipleChooseSure.performClick()     // q6 A,B of A,B,C
        go(a, 10); tap(a, 0, 2); page(a)!!.binding.btnMultipleChooseSure.performClick()    // q11 A,C of A,B
        val q12 = go(a, 11).binding                 // essay
        assertEquals("查看解析", text(q12.btnMultipleChooseSure))
        q12.btnMultipleChooseSure.performClick()
        assertEquals(View.VISIBLE, q12.clQuestionResolveLayout.visibility)
        assertEquals("寒凉药多清热，温热药多散寒。", text(q12.tvQuestionAnswerResolveContent))
        // Records are written later, so the test waits until all six answered questions have rows.
        waitFor { io { db.recordsDao.getQuestionListByItemCode("7", 1, "jczs_1_1").blockingFirst().size } == 6 }
        val records = io { db.recordsDao.getQuestionListByItemCode("7", 1, "jczs_1_1").blockingFirst() }
        // q1 and q4 are right; q2, q6 and q11 are wrong; the essay is stored with isRight 0.
        assertEquals(mapOf(1L to 1, 2L to 0, 4L to 1, 6L to 0, 11L to 0, 12L to 0),
            records.associate { it.questionId to it.isRight })
        // Multiple answers are stored as letters, each followed by a comma.
        assertEquals("A,B,D,", records.first { it.questionId == 4L }.userAnswer)

        leave(a)
        // The chapter and its parent each get their own counter row, so the test waits for both.
        for (code in listOf("jczs_1_1", "jczs_1")) waitFor { counts(code).readyNum == 6 }
        // readyNum 6 counts every answered question including the essay; errorNum and pbErrorNum
        // are 4, the three wrong choices plus the essay.
        assertEquals(listOf(6, 4, 4), counts("jczs_1").run { listOf(readyNum, errorNum, pbErrorNum) })
        waitFor { record().alreadyNum == 5 }
        record().run {
            // The history leaves the essay out: 2 right of 5 scored answers, not submitted because
            // the page was only left.
            assertEquals(listOf(0, 5, 2), listOf(isSubmit, alreadyNum, rightNum))
            // Only the three wrong choice questions are listed, in question order.
            assertEquals("2,6,11", errorQuestionIds)
        }
    }

    /**
     * Opens a single question, optionally with a saved answer, as the record lists do.
     */
    private fun single(questionId: Long, userAnswer: String? = null) = open(Intent(app, AnswerQuestionActivity::class.java)
        .putExtra("questionSingle", "single").putExtra("topicCode", "jczs_1_1").putExtra("topicTitle", "第一节 四气五味")
        .putExtra("parentChapterCode", "jczs_1").putExtra("questionId", questionId).putExtra("userAnswer", userAnswer))

    @Test
    fun oneQuestionOpenedFromTheRecordListsShowsItsAnswerAndCanBeCollected() {
        val mistake = page(single(2L, "B"))!!.binding            // from 我的错题: the saved answer shows
        assertEquals(4, mistake.llQuestionOptions.childCount)
        // A saved answer is labelled 你的答案, while a tap in practice shows 您的答案.
        assertEquals(listOf("正确答案 A", "你的答案 B"), listOf(text(mistake.tvQuestionRightAnswerText), text(mistake.tvQuestionUserAnswerText)))
        assertEquals(View.VISIBLE, mistake.clQuestionResolveLayout.visibility)
        val essay = page(single(12L))!!.binding                   // shown with its explanation: nothing to confirm
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(essay.clQuestionResolveLayout.visibility, essay.btnMultipleChooseSure.visibility))

        // Collected here and left: the chapter and its parent count it, the subject above keeps its count.
        db.listNumDao.addListNum(ListNum_Entity(typeCode = "jczs", userId = 7, studyType = 1, collectNum = 1)).io()
        val a = single(3L)
        click(a, R.id.tvAnswerCollection)
        waitFor { text(a.findViewById(R.id.tvAnswerCollection)) == "已收藏" }
        click(a, R.id.ivTitleBarBack)
        waitFor { a.isFinishing && counts("jczs_1_1").collectNum == 1 && counts("jczs_1").collectNum == 1 }
        // Waits a further second, so that any late write to the subject row would happen before
        // the assertion.
        val settled = System.currentTimeMillis() + 1000
        waitFor { System.currentTimeMillis() > settled }
        assertEquals(1, counts("jczs").collectNum)
    }

    @Test
    fun leavingAndComingBackResumesAtTheFirstUnansweredQuestion() {
        val a = open()
        // q1 right, q2 wrong and q4 right, so the history should record three answered questions.
        tap(a, 0); go(a, 1); tap(a, 1); go(a, 3); tap(a, 0, 1, 3); page(a)!!.binding.btnMultipleChooseSure.performClick()
        leave(a)
        waitFor { record().alreadyNum == 3 }

        val b = open()
        // q3 at index 2 is the first unanswered question, so the pager opens there.
        assertEquals(2, pager(b).currentItem)
        val q2 = go(b, 1).binding
        assertEquals("你的答案 B", text(q2.tvQuestionUserAnswerText))
        assertEquals(View.VISIBLE, q2.clQuestionResolveLayout.visibility)
        go(b, 3); tap(b, 2)                                  // answered before: no second answer to confirm
        assertEquals(View.GONE, page(b)!!.binding.btnMultipleChooseSure.visibility)
        go(b, 4); tap(b, 0)
        leave(b)
        waitFor { record().alreadyNum == 4 }
        // Only the answered wrong question is in the wrong list, whatever the number of sittings.
        assertEquals(listOf<Any>(2, 4, 3, "2"), record().run { listOf(idx, alreadyNum, rightNum, errorQuestionIds) })
        // Both sittings update one uncompleted history instead of adding a second one.
        assertEquals(1, io { db.mkQuestionDao.getUncompletedPractiseHistoryList(1, "jczs_1_1", "7").blockingFirst() }.size)
    }

    @Test
    fun answerCardJumpsSubmitShowsTheResultAndReviewsAllOrWrong() {
        val a = open()
        tap(a, 0); go(a, 1); tap(a, 1)
        click(a, R.id.tvAnswerCard)
        val cells = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvCouseNameList)
        // Measuring and laying out the list makes the RecyclerView create its cell views, which a
        // dialog list that is never laid out does not have.
        cells.measure(0, 0); cells.layout(0, 0, 1000, 1000)
        assertEquals(12, cells.adapter!!.itemCount)
        // Cell 6 jumps the pager to item 6, the seventh question.
        cells.getChildAt(6).performClick()
        waitFor { loaded(a) && pager(a).currentItem == 6 }

        click(a, R.id.tvAnswerCard)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDialogAnswerQuestionSubmit).performClick()
        alert().press(DialogInterface.BUTTON_POSITIVE)    // 您还有题目未做完，确定交卷吗
        val result = shadowOf(a).nextStartedActivity
        assertEquals(ExamResultActivity::class.java.name, result.component!!.className)
        waitFor { record().isSubmit == 1 }
        // Only q2 was answered wrong, so it is the only wrong id.
        assertEquals("2", record().errorQuestionIds)
        // readyNum counts the two answered questions, not the twelve on the card.
        assertEquals(2, counts("jczs_1").readyNum)

        val r = Robolectric.buildActivity(ExamResultActivity::class.java, result).setup().get()
        waitFor { text(r.findViewById(R.id.tvExamResultRightCount)) == "1" }
        // The result lists all 12 questions, answered or not.
        assertEquals(12, r.findViewById<RecyclerView>(R.id.rvExamResult).adapter!!.itemCount)

        click(r, R.id.tvExamResultAllResolve)
        val all = shadowOf(r).nextStartedActivity
        assertEquals(listOf("jczs_1_1", "jczs_1"), listOf(all.getStringExtra("topicCode"), all.getStringExtra("parentChapterCode")))
        val review = open(all)
        assertEquals(12, pager(review).adapter!!.count)
        val first = go(review, 0).binding
        assertEquals("你的答案 A", text(first.tvQuestionUserAnswerText))
        // In review, options are disabled and the saved answer is shown.
        assertFalse(first.llQuestionOptions.getChildAt(0).isEnabled)
        assertEquals(View.GONE, go(review, 11).binding.btnMultipleChooseSure.visibility)    // the essay: nothing to confirm

        click(r, R.id.tvExamResultErrorResolve)
        val wrong = open(shadowOf(r).nextStartedActivity)
        // The wrong-only review holds just q2, with the answer given.
        assertEquals(1, pager(wrong).adapter!!.count)
        assertEquals("你的答案 B", text(page(wrong)!!.binding.tvQuestionUserAnswerText))
    }

    @Test
    fun everydayPracticeRunsTenQuestionsOfTheSubject() {
        // The intent the home tab's 每日一练 tile sends.
        val a = open(Intent(app, AnswerQuestionActivity::class.java)
            .putExtra("topicCode", "jczs").putExtra("questionTotalCount", 10).putExtra("questionRecordMode", 6)
            .putExtra("topicTitle", "每日一练").putExtra("sourceType", -1).putExtra("parentChapterCode", "a")
            .putExtra("mkQuestionId", 0L).putExtra("questionSingle", "all").putExtra("userAnswer", ""))
        // The subject's daily practice holds 10 pages, as questionTotalCount asks.
        assertEquals(10, pager(a).adapter!!.count)
        assertEquals("/10", text(page(a)!!.binding.tvQuestionTotalCount))
        tap(a, 0)
        leave(a)
        // Daily practice is counted under mode 6 on the subject code itself.
        waitFor { counts("jczs", 6).readyNum == 1 }
        val saved = io { db.mkQuestionDao.getPractiseHistory(6, "7", "jczs").blockingGet() }
        assertEquals(listOf<Any>("每日一练", 1), listOf(saved.itemName, saved.alreadyNum))
    }

    @Test
    fun collectAndUncollectFollowTheCounters() {
        val a = open()
        fun collected() = io { db.collectionDao.getCollectionList("7", "jczs_1_1").blockingFirst() }.map { it.questionId }
        val button = a.findViewById<TextView>(R.id.tvAnswerCollection)
        for ((label, rows) in listOf("已收藏" to listOf(1L), "收藏" to listOf(), "已收藏" to listOf(1L))) {
            button.performClick()
            // A collected page holds the saved row, with its id, once it is reloaded.
            waitFor { text(button) == label && collected() == rows && (page(a)!!.getCollectionBean()?.id != null) == rows.isNotEmpty() }
        }
        // The in-memory counter ends at 1 after collecting, uncollecting and collecting again, not
        // at 2.
        assertEquals(1, a.getListNum()!!.collectNum)
        leave(a)
        // The chapter's and the parent's rows are saved separately.
        waitFor { counts("jczs_1_1").collectNum == 1 && counts("jczs_1").collectNum == 1 }

        val b = open()
        waitFor { text(b.findViewById(R.id.tvAnswerCollection)) == "已收藏" }
        click(b, R.id.tvAnswerCollection)
        // Uncollecting on a later visit removes the stored row, and both counters go back to 0.
        waitFor { collected().isEmpty() }
        leave(b)
        waitFor { counts("jczs_1_1").collectNum == 0 && counts("jczs_1").collectNum == 0 }
    }

    @Test
    fun aNoteIsAddedThenEditedAndShownOnTheQuestion() {
        fun write(a: AnswerQuestionActivity, note: String) {
            val q1 = page(a)!!.binding
            q1.tvQuestionAnswerAddNote.performClick()
            // NotesActivity is started for a result; the test builds it from that intent and hands
            // its result back with receiveResult, because Robolectric does not deliver results by
            // itself.
            val request = shadowOf(a).nextStartedActivity
            val notes = Robolectric.buildActivity(NotesActivity::class.java, request).setup().get()
            notes.findViewById<EditText>(R.id.etAddNotesContent).setText(note)
            click(notes, R.id.btnAddNotesSubmit)
            waitFor { notes.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(notes).resultCode)
            assertEquals(note, shadowOf(notes).resultIntent.getStringExtra("questionNote"))
            shadowOf(a).receiveResult(request, shadowOf(notes).resultCode, shadowOf(notes).resultIntent)
            waitFor { text(q1.tvQuestionAnswerNoteContent) == note }
        }
        val a = open()
        write(a, "寒热温凉")
        leave(a)
        waitFor { counts("jczs_1").noteNum == 1 && counts("jczs_1_1").noteNum == 1 }

        val b = open()
        waitFor { text(page(b)!!.binding.tvQuestionAnswerNoteContent) == "寒热温凉" }
        write(b, "四气：寒热温凉")
        // Editing replaces the note: the count stays 1 and only the new text is stored.
        assertEquals(1, b.getListNum()!!.noteNum)
        assertEquals(listOf("四气：寒热温凉"), io { db.notesDao.getNotesList("7", "jczs_1_1").blockingFirst() }.map { it.note })
    }

    @Test
    fun anExplanationErrorIsSentToTheFeedbackEndpoint() {
        val a = open()
        page(a)!!.binding.tvQuestionAnswerFeedback.performClick()
        val f = Robolectric.buildActivity(AnswerResolveFeedBackActivity::class.java, shadowOf(a).nextStartedActivity)
            .setup().get()
        val options = f.findViewById<LinearLayout>(R.id.llAnswerFeedbackOptionsContent)
        // Picks the first and third feedback options.
        options.getChildAt(0).performClick(); options.getChildAt(2).performClick()
        f.findViewById<EditText>(R.id.etAnswerFeedback).setText("第1题解析有误")
        click(f, R.id.btnAnswerFeedbackSubmit)
        waitFor { f.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        // The chosen options and then the typed text are joined with a full-width semicolon.
        assertTrue(TestSupport.server.feedback.any { it["content"] == "答案有问题；有错别字；第1题解析有误" && it["userId"] == "7" })
    }

    @Test
    fun theTimerPausesAndTheColoursSwitch() {
        val a = open()
        val timer = a.findViewById<Chronometer>(R.id.tvAnswerTime)
        val looper = shadowOf(Looper.getMainLooper())
        // Robolectric shows the window as gone, so the chronometer text does not tick; its base
        // carries the elapsed time.
        fun elapsed() = SystemClock.elapsedRealtime() - timer.base
        // idleFor moves the Robolectric clock forward, so the chronometer's elapsed time grows
        // with it.
        looper.idleFor(3, TimeUnit.SECONDS)
        val atPause = elapsed()
        timer.performClick()
        val pause = alert()
        assertTrue(text(pause.findViewById(android.R.id.message)!!).startsWith("已用时："))
        looper.idleFor(60, TimeUnit.SECONDS)
        pause.press(DialogInterface.BUTTON_NEGATIVE)    // 继续: the minute of pause is not counted
        val resumed = elapsed()
        // After the 60-second pause, elapsed time has grown by at most one second, so the pause is
        // left out by moving the base.
        assertTrue(resumed - atPause in 0..1000)
        looper.idleFor(2, TimeUnit.SECONDS)
        // After resuming, the time runs on exactly with the clock.
        assertEquals(resumed + 2000, elapsed())

        // Shown, as on a phone, its text ticks: it stops while the answer card is open and goes
        // on once a question is picked there.
        timer.dispatchWindowVisibilityChanged(View.VISIBLE)
        click(a, R.id.tvAnswerCard)
        val cells = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvCouseNameList)
        cells.measure(0, 0); cells.layout(0, 0, 1000, 1000)
        cells.getChildAt(1).performClick()
        waitFor { loaded(a) && pager(a).currentItem == 1 }
        looper.idleFor(2, TimeUnit.SECONDS)
        // The shown text equals the elapsed seconds formatted as minutes and seconds, so the timer
        // resumed after the card jump.
        assertEquals(DateUtils.formatElapsedTime(elapsed() / 1000), text(timer))

        val stem = page(a)!!.binding.tvQuestionStem      // the current page's, the second
        click(a, R.id.tvAnswerSetting)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnLight).performClick()
        // The light button switches to the dark theme: a dark page background with white stem
        // text.
        assertEquals(Color.parseColor("#242424"), (pager(a).background as ColorDrawable).color)
        assertEquals(Color.WHITE, stem.currentTextColor)
        click(a, R.id.tvAnswerSetting)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDaytime).performClick()
        assertEquals(Color.WHITE, (pager(a).background as ColorDrawable).color)
        // The daytime button puts back a white background and gray stem text.
        assertEquals(Color.GRAY, stem.currentTextColor)
    }

    @Test
    fun aFinishedChapterOpensWithNoPagesAndItsButtonsAndBackStillWork() {
        // Right answers stored for questions 13 to 16 of jczs_1_2 mark that chapter as finished
        // before it opens.
        for (question in 13L..16L) db.recordsDao.generateQuestionRecord(Records_Entity().apply {
            questionId = question; userId = 7; itemCode = "jczs_1_2"; typeCode = "jczs"; qsType = 1
            isRight = 1; studyType = 1; userAnswer = "A"; rawAddTime = "2025-01-01 10:00:00"
        }).io()
        val a = Robolectric.buildActivity(AnswerQuestionActivity::class.java,
            chapter().putExtra("topicCode", "jczs_1_2").putExtra("topicTitle", "【考点】中药的配伍")).setup().get()
        // A finished chapter only offers to start again, so the screen has no pages.
        waitFor { ShadowToast.getTextOfLatestToast() == "该章节已做完，是否重新做题？" }
        // The collection, setting and back buttons must still work with no current question.
        click(a, R.id.tvAnswerCollection)
        click(a, R.id.tvAnswerSetting)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnLight).performClick()
        assertEquals(Color.parseColor("#242424"), (pager(a).background as ColorDrawable).color)
        click(a, R.id.ivTitleBarBack)
        waitFor { a.isFinishing }
    }

    @Test
    fun pastTheNinthQuestionANonVipIsAskedToBuyOrLogIn() {
        prefs.setVip(false)
        val a = open()
        go(a, 8); tap(a, 0)                                        // the ninth question is free
        assertEquals("您的答案 A", text(page(a)!!.binding.tvQuestionUserAnswerText))
        go(a, 9); tap(a, 0)
        // The tenth question refuses a non-VIP's tap: its record keeps an empty answer and a
        // purchase prompt appears.
        assertEquals("", a.getCurrentAnswerQuestionRecord()!!.userAnswer)
        alert().press(DialogInterface.BUTTON_POSITIVE)            // 立即购买
        assertEquals(MemberCenterActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertFalse(a.isFinishing)

        // A guest is not logged in and uses the visitor id 8.
        prefs.setLogin(false); prefs.setVisitorUserId("8")       // a guest
        val g = open()
        go(g, 9); tap(g, 0)
        alert().press(DialogInterface.BUTTON_POSITIVE)            // 登录/注册
        assertEquals(LoginActivity::class.java.name, shadowOf(g).nextStartedActivity.component!!.className)
        // Choosing to log in also closes the question screen.
        waitFor { g.isFinishing }

        val s = open()
        tap(s, 0)
        click(s, R.id.tvAnswerCard)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDialogAnswerQuestionSubmit).performClick()
        alert().press(DialogInterface.BUTTON_POSITIVE)            // 您当前为游客登录: 登录/注册
        assertEquals(LoginActivity::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
        // A guest's submit saves no practice history under the visitor id.
        assertEquals(0, io { db.mkQuestionDao.getPractiseHistoryList("8", "jczs", 1).blockingFirst() }.size)
    }
}

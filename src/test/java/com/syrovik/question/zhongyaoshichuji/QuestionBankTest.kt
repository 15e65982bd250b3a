/*
 * Checks the question bank's data-access objects against the sample bank that each test's
 * application copies at start. It covers the exam and subject rows, the chapter tree, question
 * counts and the answered-id exclusion, then shows that a failed bank download leaves the file's
 * bytes unchanged. Each test first runs TestSupport.setUp, so the count setting starts at "all".
 */
package com.syrovik.question.zhongyaoshichuji

import android.database.sqlite.SQLiteDatabase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhongyaoshichuji.entity.QuestionOptionBean
import com.syrovik.question.zhongyaoshichuji.sqllite.question.Database_Entity_Utils
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.AppDataBaseDao
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.KeMuDataBase_Sql_Dao
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.ListBeanDatabase_Sql_Dao
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.QuestionDatabase_Sql_Dao
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.SpecialDataBase_Sql_Dao
import com.syrovik.question.zhongyaoshichuji.toolutils.AESUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.ConstantUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.UpdateQuestionUtils_Utils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The raw DAOs' rules on the shipped sample bank (the copy the application makes at start). */
@RunWith(RobolectricTestRunner::class)
class QuestionBankTest {
    private lateinit var db: SQLiteDatabase

    @Before
    fun setUp() {
        TestSupport.setUp()
        // Taken after setUp, when the application built for this test has already copied the bank
        // file.
        db = Database_Entity_Utils.getInstance().getDatabase(RuntimeEnvironment.getApplication())
    }

    @Test
    fun examIsTheOnlyFirstLevelRowAndItsSubjectsAreChildren() {
        val dao = KeMuDataBase_Sql_Dao.getInstance()
        // The exam code must be the only first-level row; its code gives two subjects, while a
        // subject code gives no children.
        assertEquals(listOf("ycjzys"), dao.queryKeMuFirstCategory(db).map { it.typeCode })
        assertEquals(listOf("基础知识", "专业知识"), dao.queryKeMuSecondCategory(db, "ycjzys").map { it.typeDesc })
        assertTrue(dao.queryKeMuSecondCategory(db, "jczs").isEmpty())
        // The bank's updateTime is the server's, so no update is offered.
        val config = File("stubs/server/config.json").readText()
        // This is a plain substring search of the server's config text, so it holds only if the
        // local updateTime appears there verbatim.
        assertTrue(config.contains(AppDataBaseDao.getInstance().getLocalAppVersion(db).updateTime))
    }

    @Test
    fun chapterQueriesFollowParentAndColumn() {
        val dao = ListBeanDatabase_Sql_Dao.getInstance()
        // Chapters are found by parent code plus column code: jczs_zj gives two chapters and
        // jczs_ln a single entry.
        assertEquals(listOf("章节练习", "历年真题"),
            SpecialDataBase_Sql_Dao.getInstance().getHomePageSpecialList(db, "jczs").blockingFirst().map { it.typeName })
        assertEquals(listOf("jczs_1", "jczs_2"),
            dao.getHomePageChapterList(db, "jczs", "jczs_zj").blockingFirst().map { it.code })
        assertEquals(listOf("jczs_ln_2025"), dao.getChapterList(db, "jczs", "jczs_ln").blockingFirst().map { it.code })
        // A chapter code used as the parent yields its leaves, both with flag 1; the first holds
        // 12 questions, the count relied on below.
        val leaves = dao.getChapterList(db, "jczs_1", "jczs_zj").blockingFirst()
        assertEquals(listOf("jczs_1_1" to 1, "jczs_1_2" to 1), leaves.map { it.code to it.flag })
        assertEquals(12, leaves[0].subjectNum)
        assertEquals(2, dao.getChapterListByTypeCode(db, "zyzs").blockingFirst().size)
        assertEquals("第二章 方剂学", dao.getChapterListByCode(db, "jczs_2").blockingFirst().single().title)
    }

    @Test
    fun questionCountExclusionAndQuestionRows() {
        val dao = ListBeanDatabase_Sql_Dao.getInstance()
        assertEquals(25, dao.getQuestionCount(db, "jczs").blockingFirst())
        assertEquals(5, dao.getQuestionCount(db, "zyzs").blockingFirst())
        // Answered ids are left out; the count setting caps the rest.
        assertEquals((4..12).toList(), dao.queryQuestionRelationList(db, "jczs_1_1", "1,2,3").map { it.questionId })
        ConstantUtils_Utils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT = ConstantUtils_Utils.MODE_COUNT_TYPE_15
        // With the count setting moved off "all", the same leaf with nothing answered still gives
        // all 12 rows.
        assertEquals(12, dao.queryQuestionRelationList(db, "jczs_1_1", "").size)
        // The daily list yields 10 questions for the first subject; for the second, every one
        // carries the chapter code zyzs_1_1.
        assertEquals(10, dao.getEverydayQuestionList(db, "jczs").blockingFirst().size)
        assertEquals(setOf("zyzs_1_1"), dao.getEverydayQuestionList(db, "zyzs").blockingFirst().map { it.specialQuestionId }.toSet())
        // Each answering type is present, stems decode and options parse.
        val questions = (1..12).map { QuestionDatabase_Sql_Dao.getInstance().queryQuestion(db, it) }
        assertEquals(setOf(1, 2, 3, 4), questions.map { it.questionType }.toSet())
        questions.forEach { assertTrue(AESUtils_Utils.str_decode(it.question).isNotEmpty()) }
        // questions[3] is id 4, whose answer names three of its four option labels, joined by
        // commas.
        val options: List<QuestionOptionBean> =
            Gson().fromJson(questions[3].answerJson, object : TypeToken<List<QuestionOptionBean>>() {}.type)
        assertEquals("A,B,D", questions[3].answer)
        assertEquals(listOf("A", "B", "C", "D"), options.map { it.itemDesc })
    }

    @Test
    fun bankFileDownloadKeepsTheBankOnAnErrorStatusOrACutBody() {
        // The bank's bytes are read first; neither download below may change them.
        val bank = RuntimeEnvironment.getApplication().getDatabasePath("ycjzys.db")
        val before = bank.readBytes()
        // This server announces the full length but writes only half the body, so the download
        // ends short of its promised size.
        val cut = serve { it.sendResponseHeaders(200, before.size.toLong()); it.responseBody.write(before, 0, before.size / 2) }
        try {
            // The replacement server is asked for a file it does not have, which is the
            // error-status case.
            UpdateQuestionUtils_Utils().downloadDBFile(TestSupport.server.url() + "download/none.db")
            UpdateQuestionUtils_Utils().downloadDBFile(cut.url() + "ycjzys.db")
            Thread.sleep(2000) // the download reports to no caller, so there is nothing to wait on
            assertArrayEquals(before, bank.readBytes())
        } finally {
            cut.stop(0)
        }
    }
}

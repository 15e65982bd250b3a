/*
 * Exercises the business Room database under Robolectric, with one test per DAO and one that
 * clears every table. setUp runs the shared TestSupport preparation and then fetches the database
 * singleton. Each test writes through a DAO and reads back in one of three ways. Reactive lists
 * are observed with a TestSubscriber and polled by awaitValue until the latest emission matches. A
 * single row that is absent is checked as an EmptyResultSetException error. Raw row counts come
 * through count, which queries the open helper directly.
 */
package com.syrovik.question.zhongyaoshichuji

import androidx.room.rxjava3.EmptyResultSetException
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.BusinessDatabase_Data
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Collection_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.ListNum_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.MKQuestion_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Notes_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.PBRecords_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Records_Entity
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subscribers.TestSubscriber
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The business Room database on the real Room runtime, through the DAOs with the arguments the
 * screens pass: user "7" (as PreferenceUtils gives it), chapter "A", subject "S", study mode 1.
 */
@RunWith(RobolectricTestRunner::class)
class BusinessDatabaseTest {
    /**
     * Assigned in setUp before every test; the DAOs and the raw queries in count both go through
     * it.
     */
    private lateinit var db: BusinessDatabase_Data

    @Before
    fun setUp() {
        TestSupport.setUp()
        // TestSupport.setUp runs before getInstance, so whatever it prepares is in place when the
        // database is fetched.
        db = BusinessDatabase_Data.getInstance(RuntimeEnvironment.getApplication())
    }

    @Test
    fun recordsAreFoundByChapterAndRemoved() {
        val dao = db.recordsDao
        // The subscription starts before any insert, so the Flowable's later re-emissions are what
        // the following awaitValue calls see.
        val chapterA = dao.getQuestionListByItemCode(USER, 1, "A").test()
        // The first emission must be empty, which proves chapter A starts with no rows for user 7
        // in study mode 1.
        chapterA.awaitValue { it.isEmpty() }
        // Questions 11 and 12 go in chapter A, 11 answered right (isRight 1) and 12 wrong (isRight
        // 0); question 13 goes in chapter B.
        listOf(record(11, "A", 1), record(12, "A", 0), record(13, "B", 0))
            .forEach { dao.generateQuestionRecord(it).io() }
        // The list re-emits after the inserts, with the chapter's rows only.
        val rows = chapterA.awaitValue { it.size == 2 }
        assertEquals(setOf(11L, 12L), rows.map { it.questionId }.toSet())
        // Of chapter A's two rows only question 12 has isRight 0, so the error list holds just
        // that one.
        assertEquals(listOf(12L), dao.getErrorQuestionList(USER, 1, "A").blockingFirst().map { it.questionId })
        // The question id is passed as the string "13" and still matches the numeric questionId.
        assertEquals(13L, dao.getQuestionByUserIdAndQuestionId(USER, "13").io().questionId)
        // A question with no row makes the Single fail with EmptyResultSetException instead of
        // emitting anything.
        dao.getQuestionByUserIdAndQuestionId(USER, "99").subscribeOn(Schedulers.io()).test().await()
            .assertError(EmptyResultSetException::class.java)
        // ChapterListActivity removes the rows one by one; AnswerQuestionActivity by chapter.
        dao.removeRecord(rows.first { it.questionId == 11L }).io()
        // Removing the entity read back for question 11 makes the live list re-emit with question
        // 12 alone.
        assertEquals(listOf(12L), chapterA.awaitValue { it.size == 1 }.map { it.questionId })
        io { dao.removeRecordByCode(USER, "A") }
        chapterA.awaitValue { it.isEmpty() }
        // The chapter-wide removal leaves chapter B untouched, so question 13 is still there.
        assertEquals(1, dao.getQuestionListByItemCode(USER, 1, "B").blockingFirst().size)
        // Cancelling ends the live subscription so it does not outlive the test.
        chapterA.cancel()
    }

    @Test
    fun collectionIsAddedFoundAndRemoved() {
        val dao = db.collectionDao
        // Before the insert there is no collection row for question 21, so the lookup errors.
        dao.getCollection("21", USER).subscribeOn(Schedulers.io()).test().await()
            .assertError(EmptyResultSetException::class.java)
        dao.addCollection(Collection_Entity().apply {
            // userId is the number 7 here, while the queries take the string USER "7".
            questionId = 21; userId = 7; itemCode = "A"; qsType = 1; rawAddTime = "2024-01-01 10:00:00"
        }).io()
        val found = dao.getCollection("21", USER).io()
        // The entity read back carries its id, and that entity is what removeCollection is given.
        assertNotNull(found.id)
        assertEquals("A", found.itemCode)
        dao.removeCollection(found).io()
        dao.getCollection("21", USER).subscribeOn(Schedulers.io()).test().await()
            .assertError(EmptyResultSetException::class.java)
    }

    @Test
    fun noteIsAddedFoundAndUpdated() {
        val dao = db.notesDao
        dao.addNote(Notes_Entity().apply {
            questionId = 31; itemCode = "A"; userId = 7; note = "first"; rawAddTime = "2024-01-01 10:00:00"
        }).io()
        // The note is observed live, so the later update shows up as a new emission on the same
        // subscriber.
        val note = dao.getNotes("31", USER).test()
        // updateNote takes the row id as a string, so the numeric id from the emission is
        // converted.
        val noteId = note.awaitValue { it.note == "first" }.id.toString()
        dao.updateNote(noteId, "second").io()
        note.awaitValue { it.note == "second" }
        note.cancel()
    }

    @Test
    fun pbRecordsOfAChapterAreRemoved() {
        val dao = db.pbRecordsDao
        listOf("A", "B").forEach { chapter ->
            dao.generateGlobalQuestionRecord(PBRecords_Entity().apply {
                // The same question 41 is stored twice, once in chapter A and once in chapter B,
                // so the removal can be checked per chapter.
                userId = 7; questionId = 41; itemCode = chapter; typeCode = "S"; studyType = 1
            }).io()
        }
        // Arguments in AnswerQuestionActivity's order: chapter code, then user.
        io { dao.removePbRecordByCode("A", USER) }
        // Raw counts on the PBRecords table show that only chapter A's row is gone.
        assertEquals(0L, count("PBRecords where itemCode = ?", "A"))
        assertEquals(1L, count("PBRecords where itemCode = ?", "B"))
    }

    @Test
    fun practiseHistoryIsFoundSubmittedAndRemoved() {
        val dao = db.mkQuestionDao
        val record = MKQuestion_Entity(itemCode = "A", itemName = "Chapter A", mkType = 1, userId = 7, totalNum = 3, typeCode = "S")
        // The generated row id is stored on the entity, so updatePractiseHistory later targets
        // this same row.
        record.id = dao.addPractiseHistory(record).io()
        assertEquals(record.id, dao.getUncompletedPractiseHistory(1, "A", USER).io().id)
        assertEquals(1, dao.getUncompletedPractiseHistoryList(1, "A", USER).blockingFirst().size)
        assertEquals(1, dao.getPractiseHistoryList(USER, "S", 0).blockingFirst().size)
        assertEquals(0, dao.getPractiseHistoryList(USER, "S", 1).blockingFirst().size)

        record.isSubmit = 1
        record.idx = 2
        dao.updatePractiseHistory(record).io()
        assertEquals(1, dao.getPractiseHistoryList(USER, "S", 1).blockingFirst().size)
        // Once submitted, the record no longer counts as uncompleted and the lookup errors.
        dao.getUncompletedPractiseHistory(1, "A", USER).subscribeOn(Schedulers.io()).test().await()
            .assertError(EmptyResultSetException::class.java)
        assertEquals(2, dao.getMkQuestionPractiseHistory(record.id!!.toInt()).io().idx)
        // getPractiseHistory takes mkType, user and then chapter, an order unlike the uncompleted
        // queries' mkType, chapter, user.
        assertEquals(record.id, dao.getPractiseHistory(1, USER, "A").io().id)

        io { dao.removeMkQuestionByCode(USER, "A") }
        dao.getMkQuestionPractiseHistory(record.id!!.toInt()).subscribeOn(Schedulers.io()).test().await()
            .assertError(EmptyResultSetException::class.java)
    }

    @Test
    fun listNumCountersChangeAsEachUpdateSays() {
        val dao = db.listNumDao
        val all = dao.getListNum(1, USER).test()
        all.awaitValue { it.isEmpty() }
        val row = ListNum_Entity(typeCode = "A", userId = 7, studyType = 1, readyNum = 3, errorNum = 2, pbErrorNum = 1)
        // The row starts with readyNum 3, errorNum 2 and pbErrorNum 1, and its generated id is
        // kept so copies of it update this same row.
        row.id = dao.addListNum(row).io()
        all.awaitValue { it.size == 1 }
        // Each call reads chapter A's row afresh, so every assertion sees the state after the
        // previous update.
        fun current() = dao.getListNumByChapterCode("A", 1, USER).io()

        // collectNum starts at 0; the add update raises it to 1 and the delete update brings it
        // back to 0.
        dao.updateCollectionCountByAddQuestionParent("A", 1, USER).io()
        assertEquals(1, current().collectNum)
        dao.updateCollectionCountByDeleteQuestionParent("A", 1, USER).io()
        assertEquals(0, current().collectNum)
        // copy keeps the id, so updateListNum overwrites chapter A's row with noteNum set to 1.
        dao.updateListNum(current().copy(noteNum = 1)).io()
        assertEquals(1, current().noteNum)
        // Both chapter resets zero the answered, wrong and PB-wrong counts, and keep the notes.
        dao.updateReadyCountByDeleteQuestion("A", 1, USER).io()
        assertEquals(listOf(0, 0, 0, 1), current().run { listOf(readyNum, errorNum, pbErrorNum, noteNum) })
        // The counters are put back to 3, 2 and 1 so the second kind of reset has non-zero values
        // to clear.
        dao.updateListNum(current().copy(readyNum = 3, errorNum = 2, pbErrorNum = 1)).io()
        dao.updateListNumByCode(USER, 1, "A").io()
        assertEquals(listOf(0, 0, 0, 1), current().run { listOf(readyNum, errorNum, pbErrorNum, noteNum) })
        // No row exists for chapter B, so the lookup errors.
        dao.getListNumByChapterCode("B", 1, USER).subscribeOn(Schedulers.io()).test().await()
            .assertError(EmptyResultSetException::class.java)
        all.cancel()
    }

    @Test
    fun clearingRemovesEveryUsersRows() {
        // Users 7 and 8 each get one row in each of the four tables.
        for (user in listOf(7L, 8L)) {
            db.recordsDao.generateQuestionRecord(record(11, "A", 1).apply { userId = user }).io()
            db.pbRecordsDao.generateGlobalQuestionRecord(PBRecords_Entity().apply { userId = user; itemCode = "A" }).io()
            db.mkQuestionDao.addPractiseHistory(MKQuestion_Entity(itemCode = "A", userId = user)).io()
            db.listNumDao.addListNum(ListNum_Entity(typeCode = "A", userId = user, studyType = 1)).io()
        }
        val tables = listOf("Records", "PBRecords", "mk_question_table", "listNum_table")
        // The table names follow count's "from" text; each table holds 2 rows, one per user.
        assertEquals(listOf(2L, 2L, 2L, 2L), tables.map { count(it) })
        // TabMy_Detail_Fragment's four clears, off the main thread.
        io {
            db.recordsDao.removeAllRecord()
            db.pbRecordsDao.removeAllPbRecord()
            db.mkQuestionDao.removeAllMkQuestion()
            db.listNumDao.removeAllListNum()
        }
        // Every table is empty afterwards, user 8's rows included, so these clears do not filter
        // by user.
        assertEquals(listOf(0L, 0L, 0L, 0L), tables.map { count(it) })
    }

    /**
     * The question number fills the seconds of rawAddTime, so question 11 gets "2024-01-01
     * 10:00:11" and each record's time differs.
     */
    private fun record(question: Long, chapter: String, right: Int) = Records_Entity().apply {
        userId = 7; questionId = question; qsType = 1; isRight = right; studyType = 1
        itemCode = chapter; typeCode = "S"; userAnswer = "A"; rawAddTime = "2024-01-01 10:00:$question"
    }

    /**
     * The "from" text is pasted after "select count(*) from", so it may carry a where clause whose
     * ? placeholders are bound from args.
     */
    private fun count(from: String, vararg args: Any): Long = io {
        // use closes the cursor after the single count is read from its first row.
        db.openHelper.readableDatabase.query("select count(*) from $from", args).use { it.moveToFirst(); it.getLong(0) }
    }

    /** Waits (5 s at most) until the latest emission matches, and returns it. */
    private fun <T : Any> TestSubscriber<T>.awaitValue(check: (T) -> Boolean): T {
        // The deadline is 5000 ms from now, polled every 10 ms, so at most about 500 checks run.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            // An error in the stream fails the test at once instead of waiting out the deadline.
            assertNoErrors()
            // Only the latest emission is checked, so an older value that matched earlier does not
            // satisfy a later wait.
            values().lastOrNull()?.takeIf(check)?.let { return it }
            Thread.sleep(10)
        }
        // fail throws; the following throw only gives the function a value of type T for the
        // compiler.
        fail("no matching emission in ${values()}")
        throw AssertionError()
    }

    private companion object {
        /**
         * The DAO queries take the user as the string "7", while the entities are built with the
         * number 7.
         */
        const val USER = "7"
    }
}

/*
 * Fills the shared record-list screen with the user's wrong answers in one chapter. The base class
 * reads chapterCode and parentChapterCode from the intent, loads rows through getRecordList, opens
 * a tapped row by question id with its stored answer, and runs removeRecord for each selected row,
 * one after another.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.BusinessDatabase_Data
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Records_Entity
import com.syrovik.question.zhongyaoshichuji.toolutils.generateStudyMode
import com.syrovik.question.zhongyaoshichuji.view.base.BaseRecordList_Super_Activity

/**
 * 我的错题：ListNumActivity 中一个末级章节答错的题目
 */
class MyMistakesActivity : BaseRecordList_Super_Activity<Records_Entity>() {

    /**
     * Passes the current generateStudyMode() value with the user and chapter. This is the same
     * value that the parent count update in removeRecord uses.
     */
    override fun getRecordList(database: BusinessDatabase_Data, userId: String) =
        database.recordsDao.getErrorQuestionList(userId, generateStudyMode(), chapterCode)

    /** Each removed wrong answer lowers errorNum by one on this chapter's row and its parent's. */
    override fun removeRecord(database: BusinessDatabase_Data, item: Records_Entity, listNumId: String, userId: String) =
        database.recordsDao.removeRecord(item)
            .andThen(database.listNumDao.updateMistakeCountByDeleteQuestion(listNumId, userId))
            .andThen(database.listNumDao.updateMistakeCountByDeleteQuestionParent(parentChapterCode, generateStudyMode(), userId))

    /**
     * Only the question id and the user answer leave this screen; the record row itself is not
     * passed on.
     */
    override fun getQuestionId(item: Records_Entity): Long = item.questionId

    /** The single flow shows the wrong answer given. */
    override fun getUserAnswer(item: Records_Entity): String? = item.userAnswer
}

/*
 * Fills the shared record-list screen with the user's notes in one chapter. Rows come from
 * getRecordList, and a tap opens the question by id. Each selected note goes through removeRecord,
 * whose three steps run in order, so a failed note delete stops both count updates.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.BusinessDatabase_Data
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Notes_Entity
import com.syrovik.question.zhongyaoshichuji.toolutils.generateStudyMode
import com.syrovik.question.zhongyaoshichuji.view.base.BaseRecordList_Super_Activity

/**
 * 我的笔记：ListNumActivity 中一个末级章节记了笔记的题目
 */
class MyNotesActivity : BaseRecordList_Super_Activity<Notes_Entity>() {

    /**
     * Like the collection list, this filters by user and chapterCode without a study mode.
     */
    override fun getRecordList(database: BusinessDatabase_Data, userId: String) =
        database.notesDao.getNotesList(userId, chapterCode)

    /** Each removed note lowers noteNum by one on this chapter's row and its parent's. */
    override fun removeRecord(database: BusinessDatabase_Data, item: Notes_Entity, listNumId: String, userId: String) =
        database.notesDao.removeNote(item)
            .andThen(database.listNumDao.updateNoteCountByDeleteQuestion(listNumId, userId))
            .andThen(database.listNumDao.updateNoteCountByDeleteQuestionParent(parentChapterCode, generateStudyMode(), userId))

    /**
     * Reads through the entity's getter; a null questionId throws here when it is unboxed to Long.
     */
    override fun getQuestionId(item: Notes_Entity): Long = item.getQuestionId()
}

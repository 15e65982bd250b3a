/*
 * Fills the shared record-list screen with the user's collected questions of one chapter. The base
 * class asks getRecordList for the rows, getQuestionId to open a tapped one, and removeRecord for
 * each selected row on 删除. chapterCode and parentChapterCode are read from the intent in initData
 * before any of these run.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.BusinessDatabase_Data
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Collection_Entity
import com.syrovik.question.zhongyaoshichuji.toolutils.generateStudyMode
import com.syrovik.question.zhongyaoshichuji.view.base.BaseRecordList_Super_Activity

/**
 * 我的收藏：ListNumActivity 中一个末级章节收藏的题目
 */
class MyCollectionActivity : BaseRecordList_Super_Activity<Collection_Entity>() {

    /**
     * Filters by user and chapterCode only, with no study mode, unlike the mistakes list.
     */
    override fun getRecordList(database: BusinessDatabase_Data, userId: String) =
        database.collectionDao.getCollectionList(userId, chapterCode)

    /** Each removed collection lowers collectNum by one on this chapter's row and its parent's. */
    override fun removeRecord(database: BusinessDatabase_Data, item: Collection_Entity, listNumId: String, userId: String) =
        database.collectionDao.removeCollection(item)
            .andThen(database.listNumDao.updateCollectionCountByDeleteQuestion(listNumId, userId))
            .andThen(database.listNumDao.updateCollectionCountByDeleteQuestionParent(parentChapterCode, generateStudyMode(), userId))

    /**
     * The id is passed to AnswerQuestionActivity; with no getUserAnswer override, the single flow
     * gets a null answer.
     */
    override fun getQuestionId(item: Collection_Entity): Long = item.questionId
}

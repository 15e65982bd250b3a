/*
 * Reads chapter entries from the list table, question links from listquestionrelation, and a
 * question row count, all from a SQLite database the caller passes in. Each query method fills a
 * list through the shared row parsers and closes its cursor. Most methods then wrap the result in
 * an RxJava Observable. Observable.just receives a value that is already built, so the database
 * work happens on the thread that calls the method, not at subscription. Callers reach the class
 * through one shared instance created the first time it is needed.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.ListBean_Entity;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.ListQuestionRelation_Entity;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.Question_Entity;
import com.syrovik.question.zhongyaoshichuji.toolutils.ConstantUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.toolutils.LogUtils_Utils;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

public class ListBeanDatabase_Sql_Dao {

    private static volatile ListBeanDatabase_Sql_Dao instance;

    private ListBeanDatabase_Sql_Dao() {
    }

    /**
     * Double-checked locking on the volatile field creates the instance only once, even with
     * concurrent callers.
     */
    public static ListBeanDatabase_Sql_Dao getInstance() {
        if (instance == null) {
            synchronized (ListBeanDatabase_Sql_Dao.class) {
                if (instance == null) {
                    instance = new ListBeanDatabase_Sql_Dao();
                }
            }
        }
        return instance;
    }

    /**
     * Returns chapters matching both parentId and typeId; when nothing matches it still emits one
     * empty list.
     */
    public Observable<List<ListBean_Entity>> getHomePageChapterList(SQLiteDatabase db, String parentId, String typeId) {

        List<ListBean_Entity> listBeanList = new ArrayList<>();
        Cursor cursor = db.query("list", null,
                "parentId=? AND typeId=?",
                new String[]{parentId, typeId},
                null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                listBeanList.add(parseList(cursor));

            }

            LogUtils_Utils.logInfo(listBeanList.size() + "");

        }
        cursor.close();
        return Observable.just(listBeanList);

    }

    /**
     * Matches every chapter of one category code, whatever its parent.
     */
    public Observable<List<ListBean_Entity>> getChapterListByTypeCode(SQLiteDatabase db, String typeCode) {

        List<ListBean_Entity> listBeanList = new ArrayList<>();
        Cursor cursor = db.query("list", null,
                "typeCode=? ",
                new String[]{typeCode},
                null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                listBeanList.add(parseList(cursor));

            }

            LogUtils_Utils.logInfo(listBeanList.size() + "");

        }
        cursor.close();
        return Observable.just(listBeanList);

    }


    /**
     * Filters on the chapter's own code rather than on its category, and emits every row that
     * carries that code.
     */
    public Observable<List<ListBean_Entity>> getChapterListByCode(SQLiteDatabase db, String code) {

        List<ListBean_Entity> listBeanList = new ArrayList<>();
        Cursor cursor = db.query("list", null,
                "code=? ",
                new String[]{code},
                null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                listBeanList.add(parseList(cursor));

            }

            LogUtils_Utils.logInfo(listBeanList.size() + "");

        }
        cursor.close();
        return Observable.just(listBeanList);

    }

    /**
     * Chapters whose parentId is the given parent chapter code, with the given typeId.
     */
    public Observable<List<ListBean_Entity>> getChapterList(SQLiteDatabase db, String parentId, String typeId) {

        List<ListBean_Entity> listBeanList = new ArrayList<>();
        Cursor cursor = db.query("list", null,
                "parentId=? and typeId=?",
                new String[]{parentId, typeId},
                null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                listBeanList.add(parseList(cursor));

            }

            LogUtils_Utils.logInfo(listBeanList.size() + "");

        }
        cursor.close();
        return Observable.just(listBeanList);

    }

    /**
     * Returns the question links of one chapter, leaving out the questions whose ids appear in
     * questionIds, and returns a plain list rather than an Observable.
     */
    public List<ListQuestionRelation_Entity> queryQuestionRelationList(SQLiteDatabase db, String chapterTypeCode, String questionIds) {

        List<ListQuestionRelation_Entity> listQuestionRelationList = new ArrayList<>();
        // questionIds is put into the SQL text unchanged, so it must be a comma-separated list of
        // ids in SQL literal form; for example, "3,7" gives "questionId not in (3,7)". The last
        // argument is the limit, so the row count is capped by
        // ConstantUtils_Utils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT.
        Cursor cursor = db.query("listquestionrelation", null,
                "specialQuestionId=? and " + "questionId not in (" + questionIds + ")",
                new String[]{chapterTypeCode},
                null, null, null, ConstantUtils_Utils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT);

        if (cursor.getCount() > 0) {

            while (cursor.moveToNext()) {

                listQuestionRelationList.add(parseRelationList(cursor));

            }

            LogUtils_Utils.logInfo(listQuestionRelationList.size() + "");
        }
        cursor.close();

        return listQuestionRelationList;

    }

    /**
     * Picks links whose chapter belongs to the given category and has flag 1, using a subquery on
     * the list table. The empty orderBy applies no sort and the limit keeps at most 10 rows, so
     * which 10 are returned depends on SQLite's row order.
     */
    public Observable<List<ListQuestionRelation_Entity>> getEverydayQuestionList(SQLiteDatabase db, String typeCode) {

        List<ListQuestionRelation_Entity> listQuestionRelationList = new ArrayList<>();
        Cursor cursor = db.query("listquestionrelation", null,
                "specialQuestionId " + "in (select " + "code from list where typeCode=? and flag=1)",
                new String[]{typeCode},
                null, null, "", "10");

        if (cursor.getCount() > 0) {

            while (cursor.moveToNext()) {

                listQuestionRelationList.add(parseRelationList(cursor));

            }

            LogUtils_Utils.logInfo(listQuestionRelationList.size() + "");
        }
        cursor.close();

        return Observable.just(listQuestionRelationList);

    }

    /**
     * Counts the question rows of one category by loading them all and reading the cursor's row
     * count; it emits 0 when none match.
     */
    public Observable<Integer> getQuestionCount(SQLiteDatabase db, String typeCode) {

        Integer count = 0;

        Cursor cursor = db.query("question", null,
                "typeCode=?",
                new String[]{typeCode},
                null, null, "");

        if (cursor.getCount() > 0) {

            count = cursor.getCount();
            LogUtils_Utils.logInfo(count + "");

        }
        cursor.close();
        return Observable.just(count);

    }

    /**
     * Runs the same parentId and typeId filter as getHomePageChapterList and getChapterList.
     */
    public Observable<List<ListBean_Entity>> getChapterListBySpecialType(SQLiteDatabase db, String parentId, String typeId) {

        List<ListBean_Entity> listBeanList = new ArrayList<>();
        Cursor cursor = db.query("list", null,
                "parentId=? AND typeId=?",
                new String[]{parentId, typeId},
                null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                listBeanList.add(parseList(cursor));

            }

            LogUtils_Utils.logInfo(listBeanList.size() + "");

        }
        cursor.close();
        return Observable.just(listBeanList);

    }

    /**
     * Reads columns by name, and getColumnIndex returns -1 for a missing column, so the list table
     * must have all seven; flag and subjectNum are read as int.
     */
    private ListBean_Entity parseList(Cursor cursor) {
        ListBean_Entity listBean = new ListBean_Entity();
        listBean.setCode(cursor.getString(cursor.getColumnIndex("code")));
        listBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        listBean.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
        listBean.setTypeCode(cursor.getString(cursor.getColumnIndex("typeCode")));
        listBean.setTypeId(cursor.getString(cursor.getColumnIndex("typeId")));
        listBean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
        listBean.setSubjectNum(cursor.getInt(cursor.getColumnIndex("subjectNum")));

        return listBean;
    }

    /**
     * questionId is read as an int, while specialQuestionId holds a chapter code as text, which is
     * the value the relation queries match against.
     */
    private ListQuestionRelation_Entity parseRelationList(Cursor cursor) {

        ListQuestionRelation_Entity listQuestionRelationEntity = new ListQuestionRelation_Entity();
        listQuestionRelationEntity.setQuestionId(cursor.getInt(cursor.getColumnIndex("questionId")));
        listQuestionRelationEntity.setSpecialQuestionId(cursor.getString(cursor.getColumnIndex("specialQuestionId")));
        listQuestionRelationEntity.setTypeCode(cursor.getString(cursor.getColumnIndex("typeCode")));

        return listQuestionRelationEntity;
    }


    /**
     * Fills only id, answer and typeCode, leaving the other fields of the entity at their
     * defaults.
     */
    private Question_Entity parseQuestion(Cursor cursor) {
        Question_Entity entity = new Question_Entity();
        entity.setId(cursor.getInt(cursor.getColumnIndex("id")));
        entity.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
        entity.setTypeCode(cursor.getString(cursor.getColumnIndex("typeCode")));
        return entity;
    }
}

/*
 * Loads one question row by id from the question table into a Question_Entity. One method returns
 * it directly, as null when the row is absent. The other returns it through an RxJava Observable
 * that is empty when the row is absent. Both use parseQuestion, and the lookup runs at call time
 * on the caller's thread.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.Question_Entity;
import com.syrovik.question.zhongyaoshichuji.toolutils.LogUtils_Utils;

import io.reactivex.rxjava3.core.Observable;

public class QuestionDatabase_Sql_Dao {

    private static volatile QuestionDatabase_Sql_Dao instance;

    private QuestionDatabase_Sql_Dao() {
    }

    /**
     * Double-checked locking on the volatile field builds the single instance only once.
     */
    public static QuestionDatabase_Sql_Dao getInstance() {
        if (instance == null) {
            synchronized (QuestionDatabase_Sql_Dao.class) {
                if (instance == null) {
                    instance = new QuestionDatabase_Sql_Dao();
                }
            }
        }
        return instance;
    }

    public Question_Entity queryQuestion(SQLiteDatabase db, int questionId) {

        Question_Entity question = null;
        Cursor cursor = db.query("question", null,
                "id=?",
                new String[]{String.valueOf(questionId)},
                null, null, null);

        if (cursor.getCount() > 0) {
            // If several rows share the id, each pass overwrites question, so the last row wins.
            while (cursor.moveToNext()) {

                question = parseQuestion(cursor);

            }

            // question is non-null here, because the count check guarantees at least one parsed
            // row.
            LogUtils_Utils.logInfo(question.toString());

        }
        cursor.close();
        return question;

    }

    public Observable<Question_Entity> queryQuestionById(SQLiteDatabase db, int questionId) {

        Question_Entity question = null;
        Cursor cursor = db.query("question", null,
                "id=?",
                new String[]{String.valueOf(questionId)},
                null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                question = parseQuestion(cursor);

            }

            LogUtils_Utils.logInfo(question.toString());

        }
        cursor.close();
        // Observable.empty completes without emitting anything, so subscribers get no item instead
        // of a null, which RxJava does not accept as a value.
        return question == null ? Observable.empty() : Observable.just(question);

    }


    /**
     * id is read as a long here, and answer is set only when the column is not NULL, so otherwise
     * the entity keeps its own default.
     */
    private Question_Entity parseQuestion(Cursor cursor) {
        Question_Entity entity = new Question_Entity();
        entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
        entity.setQuestionType(cursor.getInt(cursor.getColumnIndex("questionType")));
        entity.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
        if (cursor.getString(cursor.getColumnIndex("answer")) != null) {
            entity.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
        }
        entity.setResolve(cursor.getString(cursor.getColumnIndex("resolve")));
        entity.setTypeCode(cursor.getString(cursor.getColumnIndex("typeCode")));
        entity.setAnswerJson(cursor.getString(cursor.getColumnIndex("answerJson")));
        return entity;
    }

}

/*
 * Writes PBRecords_Entity values into the PBRecords table and has no reads. Inserting goes through
 * a lazy Completable. The two deletes are plain blocking methods that run on the caller's thread
 * as soon as they are called. Every write runs in its own transaction on the RoomDatabase passed
 * in. Each delete reuses one shared compiled statement that is acquired, executed and released in
 * that order.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.PBRecords_Entity;

import io.reactivex.rxjava3.core.Completable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of PBRecords_Sql_Dao on table PBRecords.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PBRecords_Sql_Dao_Impl implements PBRecords_Sql_Dao {
  private final RoomDatabase __db;

  // Binds ten columns by position. qsType and studyType are primitives and always bind a number;
  // the other fields may bind NULL.
  private final EntityInsertionAdapter<PBRecords_Entity> __insertionAdapterOfPBRecords_Entity;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllPbRecord;

  private final SharedSQLiteStatement __preparedStmtOfRemovePbRecordByCode;

  public PBRecords_Sql_Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPBRecords_Entity = new EntityInsertionAdapter<PBRecords_Entity>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, so SQLite generates the id.
        return "INSERT OR ABORT INTO `PBRecords` (`id`,`userId`,`questionId`,`qsType`,`userAnswer`,`studyType`,`itemCode`,`typeCode`,`rawAddTime`,`mkFlag`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PBRecords_Entity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.userId);
        }
        if (value.questionId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.questionId);
        }
        stmt.bindLong(4, value.qsType);
        if (value.userAnswer == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.userAnswer);
        }
        stmt.bindLong(6, value.studyType);
        if (value.itemCode == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.itemCode);
        }
        if (value.typeCode == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.typeCode);
        }
        if (value.rawAddTime == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.rawAddTime);
        }
        if (value.mkFlag == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.mkFlag);
        }
      }
    };
    // There is no WHERE clause, so this empties the table for every user at once.
    this.__preparedStmtOfRemoveAllPbRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from PBRecords ";
        return _query;
      }
    };
    this.__preparedStmtOfRemovePbRecordByCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // userId is compared with IS but itemCode with =. A null chapterCode therefore matches no
        // row and deletes nothing, while a null userId matches rows whose userId is NULL.
        final String _query = "delete from PBRecords where userId is ? and itemCode = ?";
        return _query;
      }
    };
  }

  @Override
  public Completable generateGlobalQuestionRecord(final PBRecords_Entity globalRecord) {
    // Lazy: the insert happens once per subscription, never at call time.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // An insert that breaks a constraint throws, which skips setTransactionSuccessful, so
          // endTransaction rolls it back.
          __insertionAdapterOfPBRecords_Entity.insert(globalRecord);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public void removeAllPbRecord() {
    // Checks that the caller is not inside a suspending transaction before doing blocking work on
    // the current thread.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllPbRecord.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllPbRecord.release(_stmt);
    }
  }

  @Override
  public void removePbRecordByCode(final String chapterCode, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemovePbRecordByCode.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (chapterCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chapterCode);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement returns to its holder even if the delete
      // throws.
      __preparedStmtOfRemovePbRecordByCode.release(_stmt);
    }
  }

  // Returns an empty list because no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Reads and writes rows of the Collection table through a RoomDatabase and returns RxJava types.
 * The constructor builds an insert adapter and a delete-by-id adapter once, and addCollection and
 * removeCollection run them inside a transaction when their Completable is subscribed. Both
 * queries bind their arguments into a pooled RoomSQLiteQuery first and then map rows through the
 * shared __readEntities helper. The list query is a Flowable that runs again whenever the
 * Collection table changes, while the single lookup fails with EmptyResultSetException when no row
 * matches. Each pooled statement goes back to the pool only when its callable is finalized.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Collection_Entity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of Collection_Sql_Dao on table Collection.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class Collection_Sql_Dao_Impl implements Collection_Sql_Dao {
  // Every adapter and query in this DAO runs against this one database instance.
  private final RoomDatabase __db;

  // Compiled once and reused for each insert.
  private final EntityInsertionAdapter<Collection_Entity> __insertionAdapterOfCollection_Entity;

  private final EntityDeletionOrUpdateAdapter<Collection_Entity> __deletionAdapterOfCollection_Entity;

  public Collection_Sql_Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The slot order in bind must match the column list in createQuery: slot 1 is id and slot 6 is
    // qsType.
    this.__insertionAdapterOfCollection_Entity = new EntityInsertionAdapter<Collection_Entity>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, so SQLite generates the id.
        return "INSERT OR ABORT INTO `Collection` (`id`,`userId`,`questionId`,`rawAddTime`,`itemCode`,`qsType`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Collection_Entity value) {
        // Boxed fields that are null bind NULL instead of being unboxed, which would throw
        // NullPointerException.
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
        if (value.rawAddTime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.rawAddTime);
        }
        if (value.itemCode == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.itemCode);
        }
        // qsType is a primitive int, so it is bound directly and has no null branch.
        stmt.bindLong(6, value.qsType);
      }
    };
    this.__deletionAdapterOfCollection_Entity = new EntityDeletionOrUpdateAdapter<Collection_Entity>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only, so the other fields of the passed entity play no part.
        return "DELETE FROM `Collection` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Collection_Entity value) {
        // A null id turns the WHERE into id = NULL, which SQL never treats as true, so no row is
        // deleted.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
  }

  @Override
  public Flowable<List<Collection_Entity>> getCollectionList(final String userId, final String chapterCode) {
    // IS rather than = lets a null argument match NULL columns: a null chapterCode finds rows
    // whose itemCode is NULL, where = would find none.
    final String _sql = "select * from Collection where userId is ? and itemCode is ?";
    // Takes a two-argument statement from Room's pool, and it stays bound to these values for
    // every re-run of the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (chapterCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterCode);
    }
    // Emits the list on subscription and again after each write to Collection through this
    // database; false means the query does not run inside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"Collection"}, new Callable<List<Collection_Entity>>() {
      @Override
      public List<Collection_Entity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readEntities(_cursor);
        } finally {
          // Closing the cursor in finally frees it even when reading a column throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The Flowable may re-run the statement any number of times, so it goes back to the pool
        // only when this callable is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public Single<Collection_Entity> getCollection(final String questionId, final String userId) {
    final String _sql = "select * from Collection where questionId is ? and userId is ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (questionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return RxRoom.createSingle(new Callable<Collection_Entity>() {
      @Override
      public Collection_Entity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Collection_Entity> _rows = __readEntities(_cursor);
          // Several rows can match, and only the first in cursor order is kept.
          final Collection_Entity _result = _rows.isEmpty() ? null : _rows.get(0);
          if(_result == null) {
            // The Single signals this error instead of emitting a value, so callers must treat
            // "not found" as an error.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Completable addCollection(final Collection_Entity collection) {
    // Nothing runs until subscription, and each subscription inserts again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // If insert throws, for example on an ABORT from a constraint conflict,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCollection_Entity.insert(collection);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable removeCollection(final Collection_Entity collection) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the count of deleted rows, which is dropped here, so removing a missing
          // row still completes normally.
          __deletionAdapterOfCollection_Entity.handle(collection);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  /** Reads every row of the cursor as an entity; the queries of this DAO share it. */
  private List<Collection_Entity> __readEntities(final Cursor _cursor) {
    // Column indices are looked up by name once per cursor, before the loop; a missing column
    // throws IllegalArgumentException.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
    final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
    final int _cursorIndexOfRawAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rawAddTime");
    final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
    final int _cursorIndexOfQsType = CursorUtil.getColumnIndexOrThrow(_cursor, "qsType");
    // Sized from getCount, so an empty cursor yields an empty list, never null.
    final List<Collection_Entity> _result = new ArrayList<Collection_Entity>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final Collection_Entity _item;
      _item = new Collection_Entity();
      // The null checks keep NULL columns as null in the boxed fields.
      if (_cursor.isNull(_cursorIndexOfId)) {
        _item.id = null;
      } else {
        _item.id = _cursor.getLong(_cursorIndexOfId);
      }
      if (_cursor.isNull(_cursorIndexOfUserId)) {
        _item.userId = null;
      } else {
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
      }
      if (_cursor.isNull(_cursorIndexOfQuestionId)) {
        _item.questionId = null;
      } else {
        _item.questionId = _cursor.getLong(_cursorIndexOfQuestionId);
      }
      if (_cursor.isNull(_cursorIndexOfRawAddTime)) {
        _item.rawAddTime = null;
      } else {
        _item.rawAddTime = _cursor.getString(_cursorIndexOfRawAddTime);
      }
      if (_cursor.isNull(_cursorIndexOfItemCode)) {
        _item.itemCode = null;
      } else {
        _item.itemCode = _cursor.getString(_cursorIndexOfItemCode);
      }
      // Read as a primitive int with no null check.
      _item.qsType = _cursor.getInt(_cursorIndexOfQsType);
      _result.add(_item);
    }
    return _result;
  }

  // The empty list means this DAO's columns need no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

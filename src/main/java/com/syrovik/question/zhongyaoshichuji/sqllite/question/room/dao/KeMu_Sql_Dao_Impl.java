/*
 * Implements KeMu_Sql_Dao on Room by running one parameterized select against kemu and mapping
 * every row to a KeMu_Entity. It binds the app code and queries through the wrapped RoomDatabase.
 * It then looks up column positions once and walks the cursor, keeping SQL NULL text columns as
 * null. The cursor and the pooled statement are released in a finally block, whether mapping
 * succeeds or throws.
 */
package com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.KeMu_Entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KeMu_Sql_Dao_Impl implements KeMu_Sql_Dao {

    private  final RoomDatabase __db;


    public KeMu_Sql_Dao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<KeMu_Entity> getFirstCategoryKeMuByAppCode(String appCode) {
        final String _sql = "select * from kemu where appCode = ?";
        // The statement comes from Room's shared pool, sized for one argument, and must be
        // released after use, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null app code is bound as SQL NULL, and since "appCode = NULL" is never true in SQL,
        // the method then returns an empty list.
        if (appCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, appCode);
        }
        this.__db.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are resolved once before the loop, so a missing column throws here
            // instead of failing partway through the rows.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
            final int _cursorIndexOfTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "typeDesc");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
            final int _cursorIndexOfAppCode = CursorUtil.getColumnIndexOrThrow(_cursor, "appCode");
            // The list is sized to the row count up front, so adding each mapped row never has to
            // grow it.
            final List<KeMu_Entity> _result = new ArrayList<KeMu_Entity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final KeMu_Entity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpTypeCode;
                if (_cursor.isNull(_cursorIndexOfTypeCode)) {
                    _tmpTypeCode = null;
                } else {
                    _tmpTypeCode = _cursor.getString(_cursorIndexOfTypeCode);
                }
                final String _tmpTypeDesc;
                if (_cursor.isNull(_cursorIndexOfTypeDesc)) {
                    _tmpTypeDesc = null;
                } else {
                    _tmpTypeDesc = _cursor.getString(_cursorIndexOfTypeDesc);
                }
                final String _tmpParentId;
                if (_cursor.isNull(_cursorIndexOfParentId)) {
                    _tmpParentId = null;
                } else {
                    _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                }
                final String _tmpAppCode;
                if (_cursor.isNull(_cursorIndexOfAppCode)) {
                    _tmpAppCode = null;
                } else {
                    _tmpAppCode = _cursor.getString(_cursorIndexOfAppCode);
                }
                _item = new KeMu_Entity(_tmpId,_tmpTypeCode,_tmpTypeDesc,_tmpParentId,_tmpAppCode);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // No type converters are needed, because every column maps directly to a long or a String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

/*
 * Stores and reads CachedInsuredVehicle rows in the cachedInsuredVehicle table through Room. The
 * insured-vehicle list is kept as one JSON text column, turned into JSON by
 * CachedInsuredVehicleConverter on write and parsed back on read. Each write runs the same steps:
 * check it is not inside a suspending transaction, begin a transaction, run the statement, mark it
 * successful, and end it in finally so that a failure rolls the write back. Reads acquire a
 * RoomSQLiteQuery, walk a cursor to rebuild entities, and close the cursor and release the query
 * in finally.
 */
package com.veldevan.viper.repository.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.veldevan.portalapiclient.models.InsuredVehicle;
import com.veldevan.viper.repository.room.converters.CachedInsuredVehicleConverter;
import com.veldevan.viper.repository.room.entity.CachedInsuredVehicle;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CachedInsuredVehicleDao_Impl implements CachedInsuredVehicleDao {
  private final RoomDatabase __db;

  // Does INSERT OR REPLACE for one entity or a list. It is prepared once per database and reused
  // for every store call.
  private final EntityInsertionAdapter<CachedInsuredVehicle> __insertionAdapterOfCachedInsuredVehicle;

  private final EntityDeletionOrUpdateAdapter<CachedInsuredVehicle> __deletionAdapterOfCachedInsuredVehicle;

  // Shared statement that empties the whole table. It is acquired per call and must be released
  // for reuse.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public CachedInsuredVehicleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCachedInsuredVehicle = new EntityInsertionAdapter<CachedInsuredVehicle>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity that has not been saved yet lets
        // the database pick its key. A non-zero id that already exists replaces that row under OR
        // REPLACE.
        return "INSERT OR REPLACE INTO `cachedInsuredVehicle` (`id`,`userId`,`cachedInsuredVehicles`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedInsuredVehicle value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        final String _tmp;
        // The list is serialised to JSON. A null result is bound as SQL NULL, because bindString
        // does not take null.
        _tmp = CachedInsuredVehicleConverter.toJson(value.getCachedInsuredVehicles());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__deletionAdapterOfCachedInsuredVehicle = new EntityDeletionOrUpdateAdapter<CachedInsuredVehicle>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id only. An entity whose id has no matching row deletes nothing and raises no
        // error.
        return "DELETE FROM `cachedInsuredVehicle` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedInsuredVehicle value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row for every user is removed.
        final String _query = "DELETE FROM cachedInsuredVehicle";
        return _query;
      }
    };
  }

  @Override
  public void storeAll(final List<CachedInsuredVehicle> cachedInsuredVehicles) {
    // Room throws here if the call is made from inside a suspending transaction, where blocking
    // access is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted inside one transaction, so an exception in any row rolls back
      // all of them.
      __insertionAdapterOfCachedInsuredVehicle.insert(cachedInsuredVehicles);
      // Without this mark, endTransaction in finally would roll back instead of committing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void store(final CachedInsuredVehicle cachedInsuredVehicle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCachedInsuredVehicle.insert(cachedInsuredVehicle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CachedInsuredVehicle cachedInsuredVehicle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCachedInsuredVehicle.handle(cachedInsuredVehicle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction begins and given back after it ends, in
    // finally, so it is released even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<CachedInsuredVehicle> getAll() {
    final String _sql = "SELECT * FROM cachedInsuredVehicle";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The last two arguments turn off cursor copying and cancellation signalling for this query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up each column by name and throws if the table lacks it, so a schema mismatch fails
      // here and not on a bad read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCachedInsuredVehicles = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedInsuredVehicles");
      // The cursor count is used only as the starting capacity. An empty table gives an empty
      // list, not null.
      final List<CachedInsuredVehicle> _result = new ArrayList<CachedInsuredVehicle>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CachedInsuredVehicle _item;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final ArrayList<InsuredVehicle> _tmpCachedInsuredVehicles;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCachedInsuredVehicles)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCachedInsuredVehicles);
        }
        // NULL in the column reaches the converter as null. What comes back for null depends on
        // the converter.
        _tmpCachedInsuredVehicles = CachedInsuredVehicleConverter.toInsuredVehicle(_tmp);
        // The constructor takes only userId and the list, so the id is set afterwards from its own
        // column.
        _item = new CachedInsuredVehicle(_tmpUserId,_tmpCachedInsuredVehicles);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CachedInsuredVehicle getCachedInsuredVehicle(final int userId) {
    // Returns only the first matching row. Without ORDER BY, which row comes first is not fixed
    // when several rows share a userId.
    final String _sql = "SELECT * FROM cachedInsuredVehicle WHERE userId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCachedInsuredVehicles = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedInsuredVehicles");
      final CachedInsuredVehicle _result;
      if(_cursor.moveToFirst()) {
        final CachedInsuredVehicle _item;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final ArrayList<InsuredVehicle> _tmpCachedInsuredVehicles;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCachedInsuredVehicles)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCachedInsuredVehicles);
        }
        _tmpCachedInsuredVehicles = CachedInsuredVehicleConverter.toInsuredVehicle(_tmp);
        _item = new CachedInsuredVehicle(_tmpUserId,_tmpCachedInsuredVehicles);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result = _item;
      } else {
        // No row for this userId gives null, so callers must handle a missing cache.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even when reading a
      // column throws.
      _cursor.close();
      _statement.release();
    }
  }
}

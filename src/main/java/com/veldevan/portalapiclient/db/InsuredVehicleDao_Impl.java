/*
 * Implements InsuredVehicleDao over a Room database. store writes a UserVehicle row whose vehicle
 * list is turned into text by InsuredVehicleConverter, clear deletes every row, and getUserVehicle
 * reads one row for a user id and rebuilds the object through the same converter. The insert
 * adapter and the shared delete statement are built once in the constructor and reused by every
 * call. Each write runs in its own transaction, and all three methods refuse to run inside a
 * suspending transaction.
 */
package com.veldevan.portalapiclient.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.veldevan.portalapiclient.models.InsuredVehicle;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InsuredVehicleDao_Impl implements InsuredVehicleDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<com.veldevan.portalapiclient.db.UserVehicle> __insertionAdapterOfUserVehicle;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public InsuredVehicleDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfUserVehicle = new EntityInsertionAdapter<com.veldevan.portalapiclient.db.UserVehicle>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so AUTOINCREMENT assigns a fresh id. A nonzero id
        // hits OR REPLACE and overwrites that row. Example: id 0 inserts a new row, while id 5
        // replaces row 5.
        return "INSERT OR REPLACE INTO `UserVehicle` (`id`,`userId`,`insuredVehicles`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          com.veldevan.portalapiclient.db.UserVehicle value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        final String _tmp;
        _tmp = InsuredVehicleConverter.toJson(value.getInsuredVehicles());
        // A null conversion result is bound as SQL NULL, but the table declares insuredVehicles
        // NOT NULL. SQLite therefore rejects the row, so the list must convert to non-null text.
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserVehicle";
        return _query;
      }
    };
  }

  @Override
  public void store(final com.veldevan.portalapiclient.db.UserVehicle vehicle) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    // endTransaction in finally rolls back unless setTransactionSuccessful was reached, so a
    // failed insert leaves no partial write.
    try {
      __insertionAdapterOfUserVehicle.insert(vehicle);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void clear() {
    db.assertNotSuspendingTransaction();
    // The statement is taken from the shared pool before the transaction and handed back in
    // finally, so later clear calls can reuse it even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public com.veldevan.portalapiclient.db.UserVehicle getUserVehicle(final int userId) {
    final String _sql = "SELECT * FROM UserVehicle WHERE userId= ? LIMIT 1";
    // The query object is pooled and must be released. The finally block does this after closing
    // the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    db.assertNotSuspendingTransaction();
    // Passing false and a null signal means the cursor is not wrapped and the read cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Each lookup throws IllegalArgumentException if the table lacks the column, which ties this
      // code to the UserVehicle schema.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfInsuredVehicles = CursorUtil.getColumnIndexOrThrow(_cursor, "insuredVehicles");
      final com.veldevan.portalapiclient.db.UserVehicle _result;
      if(_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final List<InsuredVehicle> _tmpInsuredVehicles;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfInsuredVehicles);
        _tmpInsuredVehicles = InsuredVehicleConverter.toInsuredVehicle(_tmp);
        // The constructor takes only userId and the list, so the row id is set afterwards from the
        // cursor.
        _result = new com.veldevan.portalapiclient.db.UserVehicle(_tmpUserId,_tmpInsuredVehicles);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
      } else {
        // An unknown userId yields null, not an empty object, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

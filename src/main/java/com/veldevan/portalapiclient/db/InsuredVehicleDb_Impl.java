/*
 * Room database implementation for the UserVehicle table. createOpenHelper wires a version-1
 * RoomOpenHelper whose delegate creates the table, validates an existing schema against the
 * expected columns and forwards create, open and destructive-migration events to registered
 * callbacks. The invalidation tracker watches UserVehicle for change notifications. clearAllTables
 * empties the table and compacts the file. insuredVehicleDao hands out one lazily created DAO
 * shared by all callers.
 */
package com.veldevan.portalapiclient.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InsuredVehicleDb_Impl extends InsuredVehicleDb {
  // volatile lets the unlocked read in insuredVehicleDao see a fully built DAO once another thread
  // has published it.
  private volatile InsuredVehicleDao _insuredVehicleDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares the identity hash stored in room_master_table with the one passed at
    // the end of this constructor to detect a schema that no longer matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This DDL must stay in step with onValidateSchema below, or a freshly created database
        // would fail its own validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserVehicle` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `insuredVehicles` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '530388300285e0a11a460b3e30b2e195')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration, and callbacks learn of it only after the table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `UserVehicle`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is recorded and the tracker initialised before callbacks run, so callback
        // code can already query and observe changes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUserVehicle = new HashMap<String, TableInfo.Column>(3);
        // Arguments are name, type, notNull and primary-key position. id is key column 1, and the
        // other columns use 0 because they are not part of the key.
        _columnsUserVehicle.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserVehicle.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserVehicle.put("insuredVehicles", new TableInfo.Column("insuredVehicles", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserVehicle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserVehicle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserVehicle = new TableInfo("UserVehicle", _columnsUserVehicle, _foreignKeysUserVehicle, _indicesUserVehicle);
        final TableInfo _existingUserVehicle = TableInfo.read(_db, "UserVehicle");
        // A mismatch returns a failed result carrying the expected and found table descriptions,
        // which makes opening the database fail with that text.
        if (! _infoUserVehicle.equals(_existingUserVehicle)) {
          return new RoomOpenHelper.ValidationResult(false, "UserVehicle(com.veldevan.portalapiclient.db.UserVehicle).\n"
                  + " Expected:\n" + _infoUserVehicle + "\n"
                  + " Found:\n" + _existingUserVehicle);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "530388300285e0a11a460b3e30b2e195", "4492e08f9a674d70c136a182b7993c5c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The concrete SQLite helper comes from the factory in the configuration, so this method only
    // supplies the name and callbacks.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow or view tables exist, so observers are notified only for writes to UserVehicle.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserVehicle");
  }

  @Override
  public void clearAllTables() {
    // Deleting on the main thread is rejected, since the delete, checkpoint and VACUUM block on
    // disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UserVehicle`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The write-ahead log is checkpointed in full first, and VACUUM then reclaims the freed
      // pages. VACUUM cannot run inside a transaction, hence the inTransaction guard for calls
      // nested in an outer transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InsuredVehicleDao insuredVehicleDao() {
    // The fast path skips locking once the DAO exists. Inside the lock the null check repeats, so
    // two racing threads still end up with one instance.
    if (_insuredVehicleDao != null) {
      return _insuredVehicleDao;
    } else {
      synchronized(this) {
        if(_insuredVehicleDao == null) {
          _insuredVehicleDao = new InsuredVehicleDao_Impl(this);
        }
        return _insuredVehicleDao;
      }
    }
  }
}

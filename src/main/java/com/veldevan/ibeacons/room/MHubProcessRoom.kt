/*
 * Keeps MHubProcess records in a Room database behind a process-wide object, and init must run
 * once before any read or write. The DAO replaces a conflicting row, so storeOrUpdate both inserts
 * and updates. After a write it can post the whole stored list to localMhubsChangedLiveData.
 */
package com.veldevan.ibeacons.room

import android.content.Context

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase

import com.veldevan.ibeacons.scpBluetoothScanner.common.localMhubsChangedLiveData
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubProcess

@Dao
interface MHubProcessDao {
    @Query("SELECT * FROM mhub_processes")
    fun getAll(): List<MHubProcess>

    @Query("SELECT * FROM mhub_processes WHERE peripheralAddress = :address")
    fun get(address: String): MHubProcess?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(process: MHubProcess)
}

@Database(entities = [MHubProcess::class], version = 1, exportSchema = false)
abstract class MHubProcessDatabase : RoomDatabase() {
    abstract fun mhubProcessDao(): MHubProcessDao
}

/**
 * The mHubs the phone has known, stored with Room.
 */
object MHubProcessRoom {
    private var database: MHubProcessDatabase? = null

    /** Opens the store once; later calls keep it. */
    @Synchronized
    fun init(context: Context) {
        if (database != null) return
        // Main-thread queries are allowed because callers here query synchronously, and a schema
        // version change wipes the stored hubs instead of migrating them.
        database = Room.databaseBuilder(context.applicationContext, MHubProcessDatabase::class.java, "mhub_processes")
            .allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()
    }

    /**
     * Any call before init throws IllegalStateException.
     */
    private fun dao(): MHubProcessDao =
        (database ?: throw IllegalStateException("MHubProcessRoom.init has not run")).mhubProcessDao()

    fun getAll(): List<MHubProcess> = dao().getAll()

    fun retrieve(address: String): MHubProcess? = dao().get(address)

    /** Stores the process; with notify, observers of localMhubsChangedLiveData get the new list. */
    fun storeOrUpdate(process: MHubProcess, notify: Boolean = true) {
        dao().insert(process)
        // A fresh list is posted, and postValue lets this run off the main thread.
        if (notify) localMhubsChangedLiveData.postValue(ArrayList(getAll()))
    }
}

/*
 * Room database whose single table holds SLEvent rows, using Converters for the non-primitive
 * columns. It is kept as a process-wide singleton that init must create before getInstance returns
 * it.
 */
package com.veldevan.log

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [SLEvent::class], version = 4, exportSchema = false)
@TypeConverters(Converters::class)
abstract class SLDatabase : RoomDatabase() {
    abstract fun eventDao(): SLEventDao

    companion object {
        private const val NAME = "smart_log"
        private var instance: SLDatabase? = null
        /**
         * Every call builds a new database object and replaces the one stored earlier.
         */
        fun init(applicationContext: Context) {
            instance = Room
                .databaseBuilder(applicationContext, SLDatabase::class.java, NAME)
                .fallbackToDestructiveMigration()
                .build()
        }

        fun getInstance(): SLDatabase? {
            // If init was never called, an error is logged and null is returned.
            if (instance == null) {
                Log.e("SLDatabase", "Check if SLog has been initialized.")
            }
            return instance
        }
    }
}

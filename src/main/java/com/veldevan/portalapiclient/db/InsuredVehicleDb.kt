/*
 * Room database holding the UserVehicle table, with InsuredVehicleConverter turning vehicle lists
 * into text. init must run before instance is used, since reading the lateinit field earlier
 * throws, and each init call builds a new database object.
 */
package com.veldevan.portalapiclient.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [UserVehicle::class], version = 1)
@TypeConverters(InsuredVehicleConverter::class)
abstract class InsuredVehicleDb : RoomDatabase() {

    abstract fun insuredVehicleDao(): InsuredVehicleDao

    companion object {
        private const val DB_NAME = "InsuredVehicleDb.db"

        fun init(context: Context) {
            instance = Room.databaseBuilder(context, InsuredVehicleDb::class.java, DB_NAME).build()
        }

        lateinit var instance: InsuredVehicleDb
    }
}

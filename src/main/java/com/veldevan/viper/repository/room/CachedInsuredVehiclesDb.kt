/*
 * A Room database with one table of CachedInsuredVehicle rows, whose columns go through
 * CachedInsuredVehicleConverter. A single process-wide instance is built on first use.
 */
package com.veldevan.viper.repository.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.repository.room.converters.CachedInsuredVehicleConverter
import com.veldevan.viper.repository.room.dao.CachedInsuredVehicleDao
import com.veldevan.viper.repository.room.dao.CachedInsuredVehicleDao_Impl
import com.veldevan.viper.repository.room.entity.CachedInsuredVehicle

@Database(entities = [CachedInsuredVehicle::class], version = 1, exportSchema = false)
@TypeConverters(CachedInsuredVehicleConverter::class)
abstract class CachedInsuredVehiclesDb : RoomDatabase() {

    /**
     * Created once per database instance, on first access.
     */
    val cachedInsuredVehicleDao: CachedInsuredVehicleDao by lazy { CachedInsuredVehicleDao_Impl(this) }

    companion object {
        /**
         * Built on first access with the application context, so it holds no screen.
         */
        val instance: CachedInsuredVehiclesDb by lazy {
            Room.databaseBuilder(MyApp.context, CachedInsuredVehiclesDb::class.java, "CachedInsuredVehiclesDb.db").build()
        }
    }
}

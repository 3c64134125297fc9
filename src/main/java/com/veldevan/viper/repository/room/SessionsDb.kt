package com.veldevan.viper.repository.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.repository.room.dao.SentSessionDao
import com.veldevan.viper.repository.room.dao.UnsentSessionDao
import com.veldevan.viper.repository.room.entity.SentSession
import com.veldevan.viper.repository.room.entity.UnsentSession

/**
 * Sent and unsent image recognition sessions. UnsentSessionRoom writes on its caller's thread, so
 * main-thread queries are allowed.
 */
@Database(entities = [SentSession::class, UnsentSession::class], version = 1, exportSchema = false)
abstract class SessionsDb : RoomDatabase() {
    abstract fun sentSessionDao(): SentSessionDao
    abstract fun unsentSessionDao(): UnsentSessionDao

    companion object {
        val instance: SessionsDb by lazy {
            Room.databaseBuilder(MyApp.context, SessionsDb::class.java, "SessionsDb.db").allowMainThreadQueries().build()
        }
    }
}

/** The DAO of the sessions table the caller asks for: [SentSessionDao] or [UnsentSessionDao]. */
internal inline fun <reified T> createDaoUnsent(): T =
    (if (T::class == SentSessionDao::class) SessionsDb.instance.sentSessionDao() else SessionsDb.instance.unsentSessionDao()) as T

/*
 * NotificationsDb is only built inside NotificationsRoom. Its lazy dao creates the database on
 * first use, with DateTime fields stored through DateTimeConverter. The single-item add and delete
 * wrap their item in a list and reuse the list versions, so each write is one DAO call on the IO
 * dispatcher.
 */
package com.veldevan.viper.repository.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.repository.room.converters.DateTimeConverter
import com.veldevan.viper.repository.room.dao.NotificationDao
import com.veldevan.viper.repository.room.entity.Notification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Database(entities = [Notification::class], version = 1, exportSchema = false)
@TypeConverters(DateTimeConverter::class)
abstract class NotificationsDb : RoomDatabase() {
    abstract fun notificationDao(): NotificationDao
}

/**
 * Singleton for storing [Notification]s in Room. Writes run on GlobalScope and return their Job,
 * so a caller that must see them joins it; reads suspend.
 */
object NotificationsRoom {

    /**
     * One database for the whole process, built from the application context the first time any
     * method runs.
     */
    private val dao: NotificationDao by lazy {
        Room.databaseBuilder(MyApp.context, NotificationsDb::class.java, "NotificationsDb.db").build().notificationDao()
    }

    fun add(notification: Notification): Job = addAll(listOf(notification))

    /**
     * Returns at once; callers that read right after writing must join the Job first.
     */
    fun addAll(notifications: List<Notification>): Job = GlobalScope.launch(Dispatchers.IO) { dao.add(notifications) }

    fun delete(notification: Notification): Job = delete(listOf(notification))

    fun delete(notifications: List<Notification>): Job = GlobalScope.launch(Dispatchers.IO) { dao.delete(notifications) }

    /**
     * Uses the same type-list query as getByGroup, with a one-element list.
     */
    suspend fun getByType(type: Notification.Type): List<Notification> = withContext(Dispatchers.IO) { dao.getByTypes(listOf(type)) }

    suspend fun getByGroup(group: Notification.Group): List<Notification> = withContext(Dispatchers.IO) {
        // Collects every Type whose group matches and fetches them all in one query.
        dao.getByTypes(Notification.Type.values().filter { it.group == group })
    }

    suspend fun getAll(): List<Notification> = withContext(Dispatchers.IO) { dao.getAll() }
}

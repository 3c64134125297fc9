/*
 * Room query interface for stored notifications: batch insert and delete of lists, a filter by any
 * of several types, and a full read, each returning plain lists synchronously.
 */
package com.veldevan.viper.repository.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.veldevan.viper.repository.room.entity.Notification

@Dao
interface NotificationDao {
    @Insert
    fun add(notifications: List<Notification>)

    @Delete
    fun delete(notifications: List<Notification>)

    @Query("SELECT * FROM notification WHERE type IN (:types)")
    fun getByTypes(types: List<Notification.Type>): List<Notification>

    @Query("SELECT * FROM notification")
    fun getAll(): List<Notification>
}

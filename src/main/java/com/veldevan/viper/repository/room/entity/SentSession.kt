package com.veldevan.viper.repository.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** An image recognition session that has reached the portal. */
@Entity(tableName = "sentSession")
data class SentSession(@PrimaryKey val sessionId: String)

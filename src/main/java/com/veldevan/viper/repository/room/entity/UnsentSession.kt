package com.veldevan.viper.repository.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** An image recognition session still waiting to be sent to the portal. */
@Entity(tableName = "unsentSession")
data class UnsentSession(@PrimaryKey val sessionId: String)

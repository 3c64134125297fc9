package com.veldevan.viper.repository.room.entity

import android.content.Context
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.File

/**
 * An image recognition session still waiting to be sent to the portal: [images] is the JSON list
 * of its car sides (ImageClassifierResult), whose photos lie in [imagesDir] as "<side>.jpg".
 */
@Entity(tableName = "unsentSession")
data class UnsentSession(@PrimaryKey val sessionId: String, val images: String = "") {
    fun imagesDir(context: Context) = File(context.filesDir, "sessions/$sessionId")
}

package com.veldevan.lizy

/**
 * Told about the progress of a spoken message and when it has been spoken.
 */
interface VoiceManagerPlaybackListener {
    fun playbackCompleted()

    fun playbackUpdate(currentPosition: Int, duration: Int)
}

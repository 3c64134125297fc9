package com.veldevan.lizy

/**
 * A group of voice messages the user can switch on or off; the switch is kept in the app's default
 * preferences under preferenceKey.
 */
enum class VoiceMessageGroup(val preferenceKey: String) {
    FIND_MY_CAR("VOICE_MESSAGES_FIND_MY_CAR")
}

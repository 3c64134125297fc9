package com.veldevan.lizy

import android.content.Context
import androidx.preference.PreferenceManager

object VoiceMessagesManager {

    /** A group nobody has switched off yet speaks. */
    fun isVoiceMessagesGroupEnabled(context: Context, group: VoiceMessageGroup): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(group.preferenceKey, true)
}

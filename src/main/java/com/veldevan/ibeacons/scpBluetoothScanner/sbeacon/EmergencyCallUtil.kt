/*
 * Places a phone call straight to a given number with the speakerphone extra set, and separately
 * switches the device audio into in-call mode with the speaker on, so a call can be forced onto
 * the speaker later.
 */
package com.veldevan.ibeacons.scpBluetoothScanner.sbeacon

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.telecom.TelecomManager

import timber.log.Timber

fun Context.callDirectly(
    number: String
): Boolean {
    // ACTION_CALL needs the CALL_PHONE permission; any exception is logged, no call is placed and
    // false is returned.
    try {
        val intent = Intent(Intent.ACTION_CALL)

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(TelecomManager.EXTRA_START_CALL_WITH_SPEAKERPHONE, true)
        // The number is put into a tel: URI without encoding, so it must already be in dialable
        // form.
        intent.data = Uri.parse("tel:$number")

        startActivity(intent)
        return true
    } catch (e: Exception) {
        Timber.e(e)
    }
    return false
}

fun Context.enableSpeakers() {
    Timber.i("Enabling speakers manually..")
    (getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.apply {
        // The audio mode is set to in-call before the speaker is turned on; if the audio service
        // cannot be cast to AudioManager, nothing happens.
        mode = AudioManager.MODE_IN_CALL
        isSpeakerphoneOn = true
    }
}

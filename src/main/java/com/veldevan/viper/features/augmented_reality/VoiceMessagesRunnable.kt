/*
 * Speaks the compass direction and distance to the selected target, then schedules itself again
 * through the activity's handler once playback finishes. It reads bearing, distance, orientation
 * and activityActive from ARActivity. The cycle ends when the user is within the close distance or
 * the activity is no longer active.
 */
package com.veldevan.viper.features.augmented_reality

import com.veldevan.lizy.LizyManager
import com.veldevan.lizy.VoiceManagerPlaybackListener

class VoiceMessagesRunnable(private val activity: ARActivity) : Runnable {

  override fun run() {
    // Within 20 m nothing is spoken and nothing is posted again.
    if (activity.currentLocationDistanceToTarget > ARActivity.YOU_ARE_CLOSE_DISTANCE_METERS) {

      val rotations = FloatArray(3)
      activity.orientationProvider.getEulerAngles(rotations)

      val visualAxis = 0
      // Device rotation about axis 0 is negated and turned into degrees, added to the bearing and
      // normalized to 0..360; for example rotations[0] = 0.5236 rad gives -30°, and with a bearing
      // of 100 the result is 70.
      val visualAxisRotation = -rotations[visualAxis]

      val deviceRotationDegrees = Math.toDegrees(visualAxisRotation.toDouble()).toFloat()
      val objectAngleDegrees = deviceRotationDegrees + activity.currentLocationBearingToTarget
      val degrees = (objectAngleDegrees + 360) % 360

      LizyManager.getInstance(activity).speakNavigationMessage(
          degrees.toInt(),
          ARActivity.getFormattedDistanceTextForVoice(activity.currentLocationDistanceToTarget),
          object : VoiceManagerPlaybackListener {
            override fun playbackCompleted() {
              repeat()
            }

            override fun playbackUpdate(currentPosition: Int, duration: Int) {}
          })
    }
  }

  /**
   * Posts the next message only while the activity is still active.
   */
  private fun repeat() {
    if (activity.activityActive) {
      activity.voiceMessagesHandler.postDelayed(this, ARActivity.VOICE_MESSAGES_UPDATE_INTERVAL)
    }
  }
}

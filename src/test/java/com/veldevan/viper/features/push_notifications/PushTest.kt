/*
 * Signs in, starts the Firebase messaging service under Robolectric and hands it a new token. The
 * test then waits until that token appears in the held pushConfigs, and the single config there
 * must name this phone's device id. Next the service gets two messages built by message. The
 * data-only one must post no notification. The one with a title must post exactly one
 * notification, whose content intent carries notification id 903 and opens the main screen.
 */
package com.veldevan.viper.features.push_notifications

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.viper.features.DrivingScreens
import com.veldevan.viper.features.shared.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 20: push notifications: the token registered with the portal, a message shown, and opened in the main screen. */
class PushTest : DrivingScreens() {

    /** A message as Firebase hands it to the service: [title] and [body] make it a notification. */
    private fun message(title: String?, body: String?) = RemoteMessage(Bundle().apply {
        putString("type", "GroupMessage")
        putString("notificationId", "903")
        // The notification keys are added only when title is not null, and body may still be null
        // then; with both null, only the two data keys above are set.
        if (title != null) { putString("gcm.n.e", "1"); putString("gcm.n.title", title); putString("gcm.n.body", body) }
    })

    @Test
    fun theTokenIsRegisteredAndAMessageOpensTheMainScreen() {
        signInToMain()
        val service = Robolectric.setupService(ScopeFirebaseMessagingService::class.java)
        service.onNewToken("fcm-anna-new")
        waitUntil("the token at the portal") { "fcm-anna-new" in held("pushConfigs").toString() }
        val config = held("pushConfigs").single().asJsonObject
        assertEquals(PortalApiClient.getInstance().deviceId, config["Device"].asString)

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // A data-only message shows nothing.
        service.onMessageReceived(message(null, null))
        assertTrue(notifications.allNotifications.isEmpty())
        service.onMessageReceived(message("Group message", "Winter tyres are now 20% off."))
        val shown = notifications.allNotifications.single()
        assertEquals("Group message", shadowOf(shown).contentTitle)
        val tapped = shadowOf(shown.contentIntent).savedIntent
        // 903 comes from the notificationId data key that message puts in every message it builds.
        assertEquals(903, tapped.getIntExtra("notification_id", 0))
        assertTrue(open(tapped) is MainActivity)
    }
}

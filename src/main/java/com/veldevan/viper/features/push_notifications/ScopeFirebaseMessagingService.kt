/*
 * Shows push notifications from Firebase Cloud Messaging and keeps the device's token registered
 * with the Portal backend. The companion functions handle the token: configureFCM turns auto-init
 * on or off from configuration and registers a stored token once per login,
 * sendRegistrationToServer records success in shared preferences, and logout clears that state.
 * onNewToken stores each new token and registers it when a user is logged in. onMessageReceived
 * picks a category constant from the message's "type" field and hands the title, body, URL and id
 * to sendNotification, which builds the tap intent and posts the notification.
 */
package com.veldevan.viper.features.push_notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veldevan.common.utils.NotificationUtil
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceError
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.viper.features.push_notifications.models.Command
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.shared.MainActivity
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.PrefUtil
import com.veldevan.viper.utils.checkPlayServices

import timber.log.Timber

class ScopeFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "ScopeFCMService"
        /**
         * These category values are passed to sendNotification and attached to the MainActivity
         * intent as the "notification_type" extra; they do not set the posted notification's id.
         */
        private const val NOTIFICATION_ID_LOCAL = 100001
        private const val NOTIFICATION_ID_LOCAL_TRIAL_FINISHED = 100002
        private const val NOTIFICATION_ID_PORTAL = 100003

        /**
         * Does nothing until a user is logged in, and leaves FCM untouched when Play Services are
         * missing.
         */
        fun configureFCM(context: Context) {
            val apiClient = PortalApiClient.getInstance()
            if (!apiClient.isUserLoggedIn) {
                Timber.i("Can't configure FCM - user is not logged in yet!")
                return
            }
            val pushNotificationsEnabled = ConfigHelper.isPushNotificationsEnabled()
            Timber.i("Enabling push notifications based on configuration: $pushNotificationsEnabled")
            val playServicesAvailable = context.checkPlayServices()
            if (playServicesAvailable) {
                val fcm = FirebaseMessaging.getInstance()
                fcm.isAutoInitEnabled = pushNotificationsEnabled
                if (pushNotificationsEnabled) {
                    val pushNotificationToken: String? = MyApp.sharedPreferencesManager.getFcmToken()
                    val notificationsRegisteredInPortal: Boolean = MyApp.sharedPreferencesManager.getFcmNotificationRegisteredState()
                    // Registers only a stored token that is not yet registered: token "abc" with
                    // the flag false is sent; an empty or null token, or a true flag, is only
                    // logged.
                    if (TextUtils.isEmpty(pushNotificationToken) || notificationsRegisteredInPortal) {
                        Timber.i("Didn't register push notifications: notificationsRegisteredInPortal - " + notificationsRegisteredInPortal + ", pushNotificationToken - " + pushNotificationToken)
                    } else {
                        sendRegistrationToServer(context, pushNotificationToken)
                    }
                }
            }
        }

        /**
         * Called from configureFCM and onNewToken; the result arrives asynchronously in the
         * callback.
         */
        fun sendRegistrationToServer(context: Context, token: String?) {
            Timber.i("Registering push notifications to Portal with token: $token")
            val callback = ServiceCallback<ServiceResponse<Void?>> { response ->
                if (response.isSuccessful) {
                    Timber.i("Push notifications registration successful!")
                    // A stored true flag makes later configureFCM calls skip registration until
                    // logout resets it; a failure leaves the flag unchanged, so the next
                    // configureFCM call tries again.
                    MyApp.sharedPreferencesManager.setFcmNotificationRegisteredState(true)
                    val registrationComplete = Intent("com.Scope.Driver.REGISTRATION_COMPLETE")
                    LocalBroadcastManager.getInstance(MyApp.getContext()).sendBroadcast(registrationComplete)
                } else {
                    var errorMessage: String? = response.getErrorMessage()
                    // Falls back to the text mapped from the error code when the response has no
                    // message of its own.
                    errorMessage = if (errorMessage == null) ServiceError.getErrorText(context, response.errorCode) else errorMessage
                    Timber.i("Push notifications registration failed: $errorMessage!")
                }
            }
            val portalApiClient = PortalApiClient.getInstance()
            portalApiClient.pushNotificationConfig(token, callback)
        }

        /**
         * With the token and flag cleared, configureFCM will not register again until onNewToken
         * stores a new token.
         */
        fun logout() {
            Timber.i("logout")
            val sharedPreferencesManager = MyApp.sharedPreferencesManager
            sharedPreferencesManager.setFcmToken(null)
            sharedPreferencesManager.setFcmNotificationRegisteredState(false)
            val fcm = FirebaseMessaging.getInstance()
            fcm.isAutoInitEnabled = false
            fcm.deleteToken()
        }
    }

    override fun onNewToken(refreshedToken: String) {
        super.onNewToken(refreshedToken)
        Timber.d("Refreshed token: %s", refreshedToken)
        // The token is stored even when no one is logged in, so configureFCM can register it after
        // login.
        MyApp.sharedPreferencesManager.setFcmToken(refreshedToken)
        val portalApiClient = PortalApiClient.getInstance()
        if (portalApiClient.isUserLoggedIn) {
            // Unlike configureFCM, this path does not check the registered flag, so every
            // refreshed token is sent.
            sendRegistrationToServer(this, refreshedToken)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.i("onMessageReceived from: " + remoteMessage.from + " data: " + remoteMessage.data + " " +
                " notification: " + remoteMessage.notification)
        var notificationTitle: String? = null
        var notificationBody: String? = null
        // These keys are read from the data payload, while the title and body come only from the
        // notification payload.
        val notificationUrl: String? = remoteMessage.data["url"]
        val typeId: String? = remoteMessage.data["type"]
        val notificationIdValue: String? = remoteMessage.data["notificationId"]
        // A missing "notificationId" becomes 0, so such messages all share one notification id and
        // one PendingIntent request code.
        val notificationId =
            if (notificationIdValue == null) 0 else Integer.parseInt(notificationIdValue)
        // A data-only message leaves the title and body null, so no notification is shown for it.
        if (remoteMessage.notification != null) {
            notificationTitle =
            if (remoteMessage.notification?.title == null) notificationTitle else remoteMessage.notification!!.title
            notificationBody =
            if (remoteMessage.notification?.body == null) notificationBody else remoteMessage.notification!!.body
        }
        // A missing title or missing body also suppresses the notification.
        if (notificationTitle != null && notificationBody != null) {
            // typeId may be null; String?.equals then returns false in every branch, so an untyped
            // message falls to the final else and uses NOTIFICATION_ID_PORTAL.
            if (typeId.equals(NotificationType.GROUP_MESSAGE.label)) {
                sendNotification(
                    notificationId,
                    notificationTitle,
                    notificationBody,
                    notificationUrl,
                    NOTIFICATION_ID_LOCAL
                )
            } else if (typeId.equals(NotificationType.TRIAL_FINISHED.label)) {
                sendNotification(
                    notificationId,
                    notificationTitle,
                    notificationBody,
                    notificationUrl,
                    NOTIFICATION_ID_LOCAL_TRIAL_FINISHED
                )
            } else if (typeId.equals(NotificationType.SOCIAL_CONNECTION_REQUEST_TO_KNOWN_USER.label) ||
                    typeId.equals(NotificationType.SOCIAL_CONNECTION_REQUEST_ACCEPTED.label) ||
                    typeId.equals(NotificationType.SOCIAL_CONNECTION_REQUEST_REJECTED.label) ||
                    typeId.equals(NotificationType.SOCIAL_CONNECTION_REQUEST_DEACTIVATED.label)) {

                // The four social-connection types are posted only when this preference is
                // enabled; otherwise the message is dropped without a notification.
                val socialConnectionRequestNotificationUrl: Boolean = PrefUtil.isPushNotificationEnabled(
                    "PREF_SOCIAL_CONNECTION_REQUEST_PUSH_NOTIFICATION"
                )
                if (socialConnectionRequestNotificationUrl) {
                    sendNotification(
                        notificationId,
                        notificationTitle,
                        notificationBody,
                        notificationUrl,
                        NOTIFICATION_ID_PORTAL
                    )
                }
            } else {
                // Every other label, including the plug and POI types in NotificationType, lands
                // here.
                sendNotification(
                    notificationId,
                    notificationTitle,
                    notificationBody,
                    notificationUrl,
                    NOTIFICATION_ID_PORTAL
                )
            }
        }
        val commandsObject: String? = remoteMessage.data["Commands"]
        if (commandsObject != null && !TextUtils.isEmpty(commandsObject)) {
            val gson: Gson = GsonHelper.create()
            val commandTypeToken = object : TypeToken<List<Command?>>() {}
            val list: List<Command?> = gson.fromJson<List<Command?>>(commandsObject, commandTypeToken.type)
        }
    }

    /**
     * typeId here is one of the NOTIFICATION_ID_* constants, not NotificationType.code.
     */
    private fun sendNotification(notificationId: Int, notificationTitle: String, notificationBody: String, notificationUrl: String?, typeId: Int) {
        Timber.i(
            "sendNotification id: " + notificationId + " title: " + notificationTitle + " body: " + notificationBody + " url: " + notificationUrl +
                    " typeId: " + typeId
        )
        val notificationIntent: Intent
        // A non-empty URL opens that URI in whatever app handles ACTION_VIEW; otherwise the tap
        // returns to MainActivity with the id and category as extras.
        if (notificationUrl != null && !TextUtils.isEmpty(notificationUrl)) {
            notificationIntent = Intent(Intent.ACTION_VIEW)
            notificationIntent.data = Uri.parse(notificationUrl)
        } else {
            notificationIntent = Intent(this, MainActivity::class.java)
            // CLEAR_TOP reuses an existing MainActivity in the task and removes the activities
            // above it.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            notificationIntent.putExtra("notification_id", notificationId)
            notificationIntent.putExtra("notification_type", typeId)
        }
        // A local broadcast carrying the notification id goes out before the system notification
        // is built; the same string is both the action and the extra key.
        val pushBroadcastIntent = Intent("com.veldevan.PUSH_FOREGROUND_BROADCAST_KEY")
        pushBroadcastIntent.putExtra(
            "com.veldevan.PUSH_FOREGROUND_BROADCAST_KEY",
            notificationId
        )
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushBroadcastIntent)
        val notificationUtil = NotificationUtil(this)
        // Using notificationId as the request code keeps PendingIntents for different ids apart;
        // for a repeated id, FLAG_UPDATE_CURRENT replaces the earlier intent's extras.
        val pendingIntent = PendingIntent.getActivity(this, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder: NotificationCompat.Builder = notificationUtil.getNotification(notificationTitle, notificationBody, R.mipmap.ic_launcher)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationBody))
        notificationUtil.notify(notificationId, notificationBuilder)
    }

    /**
     * label is compared with the message's "type" value; onMessageReceived checks only the
     * group-message, trial-finished and four social-connection labels.
     */
    enum class NotificationType(val label: String, val code: Int) {
        GROUP_MESSAGE("GroupMessage", 32),
        TRIAL_FINISHED("TrialFinished", 33),
        PLUGGED_OUT("PluggedOut", 10),
        PLUGGED_IN("PluggedIn", 11),
        PLACE_ENTRY("POIPlaceEntry", 56),
        PLACE_EXIT("POIPlaceExit", 57),
        DO_NOT_ENTER_PLACE("POIDoNotEnterPlace", 53),
        DO_NOT_EXIT_PLACE("POIDoNotExitPlace", 54),
        MUST_LEAVE_BY_TIME_RANGE("POIMustLeaveByTimeRange", 55),
        ARRIVE_IN_GIVEN_TIME("POIArriveInGivenTime", 52),
        SOCIAL_CONNECTION_REQUEST_TO_KNOWN_USER("SocialConnectionRequestToKnownUser", 75),
        SOCIAL_CONNECTION_REQUEST_ACCEPTED("SocialConnectionRequestAccepted", 77),
        SOCIAL_CONNECTION_REQUEST_REJECTED("SocialConnectionRequestRejected", 78),
        SOCIAL_CONNECTION_REQUEST_DEACTIVATED("SocialConnectionDeactivated", 79)
    }
}

/*
 * Lists photo sessions and uploads them to the portal. Unsent sessions come from Room with their
 * photos in each session's imagesDir, and sent ones are fetched from the portal. Sending first
 * reads the user account and stores its first access group id. Each session is then created on the
 * portal, its photos are uploaded, processing is started, and the session is moved to the sent
 * store. portal() turns each callback call into a suspend call, so all steps run in order inside
 * viewModelScope, and outcomes are reported through SingleLiveEvents and LiveData.
 */
package com.veldevan.viper

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.veldevan.common.models.ImageClassifierResult
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.image_recognition.Account
import com.veldevan.portalapiclient.models.image_recognition.SentSessionsResult
import com.veldevan.portalapiclient.models.image_recognition.Session
import com.veldevan.viper.features.shared.BaseAndroidViewModel
import com.veldevan.viper.repository.room.SentSessionRoom
import com.veldevan.viper.repository.room.UnsentSessionRoom
import com.veldevan.viper.repository.room.entity.SentSession
import com.veldevan.viper.repository.room.entity.UnsentSession

import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

open class SessionViewModel(val app: Application) : BaseAndroidViewModel(app) {

    val changeSessionMode = MutableLiveData<SessionMode>()
    val sessionRemoved = MutableLiveData<UnsentSession>()
    var sessionsContent = MutableLiveData<ArrayList<Any>>()
    val processingProgress = MutableLiveData<Int>()

    private val _showProcessingLoader: SingleLiveEvent<Void> = SingleLiveEvent()
    private val _showImagesSuccessfullyUploaded: SingleLiveEvent<Void> = SingleLiveEvent()
    private val _showImagesProcessingFailed: SingleLiveEvent<Void> = SingleLiveEvent()
    private val _showAtLeastOneImageUploadFailed: SingleLiveEvent<Void> = SingleLiveEvent()
    private val _showSessionCreationError: SingleLiveEvent<Void> = SingleLiveEvent()
    private val _showErrorRefreshingAccessGroupId: SingleLiveEvent<Void> = SingleLiveEvent()
    private val _showCannotRetrieveSentSessions: SingleLiveEvent<Void> = SingleLiveEvent()

    var currentSessionMode: SessionMode = SessionMode.UNSENT

    val showSendingSessionContentLoader: LiveData<Void>
        get() = _showProcessingLoader

    val showImagesSuccessfullyUploaded: LiveData<Void>
        get() = _showImagesSuccessfullyUploaded

    val showImagesProcessingFailed: LiveData<Void>
        get() = _showImagesProcessingFailed

    val showAtLeastOneImageUploadFailed: LiveData<Void>
        get() = _showAtLeastOneImageUploadFailed

    val showSessionCreationError: LiveData<Void>
        get() = _showSessionCreationError

    val showErrorRefreshingAccessGroupId: LiveData<Void>
        get() = _showErrorRefreshingAccessGroupId

    val showCouldNotRetrieveSentSessions: LiveData<Void>
        get() = _showCannotRetrieveSentSessions

    init {
        // currentSessionMode starts as UNSENT, so the first load reads Room.
        viewModelScope.launch { loadSessions() }
    }

    /** The tapped tab's tag names the mode (SENT / UNSENT); its sessions are loaded. */
    fun onSessionModeChanged(sessionModeTag: String) {
        // uppercase lets "sent" or "Sent" match, while any other tag makes valueOf throw.
        currentSessionMode = SessionMode.valueOf(sessionModeTag.uppercase())
        changeSessionMode.value = currentSessionMode
        viewModelScope.launch { loadSessions() }
    }

    /** Unsent sessions come from Room, sent ones from the portal. */
    private suspend fun loadSessions() {
        if (currentSessionMode == SessionMode.UNSENT) {
            sessionsContent.value = ArrayList(UnsentSessionRoom.getAll())
            return
        }
        val response = portal<ServiceResponse<SentSessionsResult>> { PortalApiClient.getInstance().getSentSessions(it) }
        // The mode may have changed while the request was pending, and then the stale result is
        // dropped.
        if (currentSessionMode != SessionMode.SENT) return
        // A successful response with no result shows an empty list.
        if (response.isSuccessful) sessionsContent.value = ArrayList(response.result?.sessions ?: listOf<Session>())
        else _showCannotRetrieveSentSessions.call()
    }

    /** Forgets the swiped unsent session and its photos; the screen removes the row itself. */
    fun onSessionDeletedByUser(sessionDeletedAt: Int) {
        (sessionsContent.value?.getOrNull(sessionDeletedAt) as? UnsentSession)?.let {
            UnsentSessionRoom.delete(it)
            it.imagesDir(app).deleteRecursively()
        }
    }

    fun onSendAllSessionsClicked() {
        sendSessions(null)
    }

    fun onSendSessionClicked(session: UnsentSession) {
        sendSessions(listOf(session))
    }

    /** Sends the given sessions (all unsent ones for null) one after another, stopping at the first failure. */
    private fun sendSessions(sessions: List<UnsentSession>?) = viewModelScope.launch {
        _showProcessingLoader.call()
        val account = portal<ServiceResponse<Account>> { PortalApiClient.getInstance().getUserAccount(it) }
        // Only the first access group is used.
        val accessGroupId = account.result?.accessGroups?.firstOrNull()?.id
        if (!account.isSuccessful || accessGroupId == null) return@launch _showErrorRefreshingAccessGroupId.call()
        PortalApiClient.getInstance().storeUserAccountGroupId(accessGroupId)
        // With null, the unsent sessions are read from Room once, before any are sent.
        for (session in sessions ?: UnsentSessionRoom.getAll()) {
            // Sessions sent earlier in the loop stay sent when a later one fails.
            if (!send(session, accessGroupId)) return@launch
        }
        _showImagesSuccessfullyUploaded.call()
    }

    /**
     * Creates the session on the portal, uploads its photos, has the portal process them and
     * moves the session from unsent to sent.
     */
    private suspend fun send(session: UnsentSession, accessGroupId: Int): Boolean {
        val client = PortalApiClient.getInstance()
        val created = portal<ServiceResponse<Session>> { client.createImageRecognitionSession(accessGroupId, it) }
        val serverId = created.result?.sessionId
        if (!created.isSuccessful || serverId == null) {
            _showSessionCreationError.call()
            return false
        }
        // A null parse yields no images, and the loop and progress updates are then skipped.
        val images = Gson().fromJson(session.images, Array<ImageClassifierResult>::class.java) ?: arrayOf()
        var failed = 0
        // Every photo is attempted even after failures, and the progress is integer percent, for
        // example 3 images give 33, 66 and 100.
        images.forEachIndexed { index, image ->
            val side = image.label.toString()
            val photo = File(session.imagesDir(app), SessionUtils.getImageFileName(image.label))
            if (!portal<ServiceResponse<Session>> { client.sendImageRecognitionPicture(serverId, side, side, image.percentage.toString(), photo, it) }.isSuccessful) failed++
            processingProgress.value = (index + 1) * 100 / images.size
        }
        // A session with a failed upload stays in Room with its photos.
        if (failed > 0) {
            _showAtLeastOneImageUploadFailed.call()
            return false
        }
        // Processing is requested only after all uploads succeed.
        if (!portal<ServiceResponse<Void>> { client.startProcessingSessionImagesOnServer(serverId, it) }.isSuccessful) {
            _showImagesProcessingFailed.call()
            return false
        }
        UnsentSessionRoom.delete(session)
        session.imagesDir(app).deleteRecursively()
        // The sent record keeps the local sessionId, not the portal's serverId.
        SentSessionRoom.store(SentSession(session.sessionId))
        // Tells the screen which row to drop.
        sessionRemoved.value = session
        return true
    }

    /** A PortalApiClient call awaited in a coroutine. */
    private suspend fun <T> portal(call: (ServiceCallback<T>) -> Unit): T =
        suspendCoroutine { continuation -> call(ServiceCallback { continuation.resume(it) }) }

    enum class SessionMode {
        SENT, UNSENT
    }
}

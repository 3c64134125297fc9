package com.veldevan.viper

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.viper.features.shared.BaseAndroidViewModel
import com.veldevan.viper.repository.room.entity.UnsentSession

open class SessionViewModel(val app: Application) : BaseAndroidViewModel(app) {

    val changeSessionMode = MutableLiveData<SessionMode>()
    val sessionRemoved = MutableLiveData<UnsentSession>()
    /**
     * This is a var, so assigning a new MutableLiveData leaves observers attached to the old
     * instance without updates.
     */
    var sessionsContent = MutableLiveData<ArrayList<Any>>()
    val processingProgress = MutableLiveData<Int>()

    private val _showProcessingLoader: SingleLiveEvent<Void> = SingleLiveEvent()
    private val _showImagesSuccessfullyUploaded: SingleLiveEvent<Void> = SingleLiveEvent()
    private val _showImagesProcessingFailed: SingleLiveEvent<Void> = SingleLiveEvent()
    private val _showAtLeastOneImageUploadFailed: SingleLiveEvent<Void> = SingleLiveEvent()
    private val _showSessionCreationError: SingleLiveEvent<Void> = SingleLiveEvent()
    private val _showErrorRefreshingAccessGroupId: SingleLiveEvent<Void> = SingleLiveEvent()
    private val _showCannotRetrieveSentSessions: SingleLiveEvent<Void> = SingleLiveEvent()

    /**
     * Starts as UNSENT. changeSessionMode has no initial value, so its observers receive nothing
     * until it is set.
     */
    var currentSessionMode: SessionMode = SessionMode.UNSENT

    /**
     * Exposes _showProcessingLoader under a different name; both refer to the same event.
     */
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

    /**
     * Backed by _showCannotRetrieveSentSessions despite the differing name.
     */
    val showCouldNotRetrieveSentSessions: LiveData<Void>
        get() = _showCannotRetrieveSentSessions

    fun onSessionModeChanged(sessionModeTag: String) {
    }

    fun onSessionDeletedByUser(sessionDeletedAt: Int) {
    }

    fun onSendAllSessionsClicked() {
    }

    fun onSendSessionClicked(session: UnsentSession) {
    }

    enum class SessionMode {
        SENT, UNSENT
    }
}

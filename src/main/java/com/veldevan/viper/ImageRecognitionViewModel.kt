package com.veldevan.viper

import android.app.Application
import android.graphics.Bitmap
import android.media.Image

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veldevan.common.models.ImageClassifierResult
import com.veldevan.common.models.ImageClassifierResult.ImageClassifierLabel
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.viper.features.shared.BaseAndroidViewModel

import de.hdodenhof.circleimageview.CircleImageView

import kotlin.Pair

open class ImageRecognitionViewModel(val app: Application) : BaseAndroidViewModel(app) {

    val imageRecognitionResults: MutableLiveData<ArrayList<ImageClassifierResult>> =
        MutableLiveData()
    val carSideRecognizedResult: MutableLiveData<Pair<Bitmap, ImageClassifierResult>> =
        MutableLiveData()

    private var savedCarSideImages: ArrayList<Pair<Bitmap, ImageClassifierResult>> = ArrayList()
    val carSideRecognizedFromPreview: MutableLiveData<Pair<Bitmap, ImageClassifierResult>> =
        MutableLiveData()

    /**
     * Void events carry no payload, so observers react to the signal alone.
     */
    private val _showSessionIsMissingImagesError: SingleLiveEvent<Void> = SingleLiveEvent()
    private val _showSessionDoneButton: SingleLiveEvent<Void> = SingleLiveEvent()
    private val _openSessionsTab: SingleLiveEvent<Void> = SingleLiveEvent()

    /**
     * Volatile so a write from one thread is seen by readyToAnalyzeImage on another. With
     * READY_TO_ANALYZE the only value, readyToAnalyzeImage always returns true.
     */
    @Volatile
    private var analyzeMode = AnalyzeMode.READY_TO_ANALYZE
    private var cameraMode = CameraMode.AUTO
    /**
     * Stays NegativeVehicle until assigned; getChosenCarSide returns this value.
     */
    var manuallyChosenCarSide = ImageClassifierLabel.NegativeVehicle
    var alreadyRecognizedCarSides = ArrayList<ImageClassifierResult>()

    /**
     * Read-only view, so observers cannot push events themselves.
     */
    val showSessionIsMissingImagesError: LiveData<Void>
        get() = _showSessionIsMissingImagesError

    val showSessionDoneButton: LiveData<Void>
        get() = _showSessionDoneButton

    val openSessionsTab: LiveData<Void>
        get() = _openSessionsTab

    fun onSessionDoneButtonClicked() {
    }

    fun isCarSidePhotoNotTakenAlready(carSideTag: String): Boolean {
        return false
    }

    fun changeModelRecognitionState() {
    }

    fun onImageCaptured(
        imageRecognizedPair: Pair<Bitmap, ImageClassifierResult>,
        bitmap: Bitmap,
        rotationDegrees: Int
    ) {
    }

    fun onDeviceOrientationChanged(orientationInDegrees: Int) {
    }

    fun onCameraModeChanges(manualModeOn: Boolean) {
    }

    fun getCameraMode(): CameraMode {
        return cameraMode
    }

    fun onCarSideManuallyChosenChanges(carSideTag: String) {
    }

    fun getChosenCarSide(): ImageClassifierLabel {
        return manuallyChosenCarSide
    }

    fun onManualCameraModeAnalysis(bitmap: Bitmap, cameraRotationDegrees: Int) {
    }

    fun onAutoCameraModeAnalysis(image: Image, cameraRotationDegrees: Int) {
    }

    fun readyToAnalyzeImage() = analyzeMode == AnalyzeMode.READY_TO_ANALYZE

    fun carSideRecognized(imageRecognizedResult: ImageClassifierResult) {
    }

    fun getCarSidesWithoutPhotoTaken(): ArrayList<ImageClassifierLabel> {
        return ArrayList()
    }

    /**
     * Returns the stored list itself, not a copy, so callers that change it change the saved
     * images.
     */
    fun getPersistedCarSideImages(): ArrayList<Pair<Bitmap, ImageClassifierResult>> {
        return savedCarSideImages
    }

    fun persistCarSideImages(carSideImages: ArrayList<CircleImageView>) {
    }

    enum class AnalyzeMode {
        READY_TO_ANALYZE
    }

    enum class CameraMode {
        MANUAL, AUTO
    }

    /**
     * Empties whichever list alreadyRecognizedCarSides holds when the ViewModel is discarded.
     * Because the property is a public var, that may be a list shared with a caller.
     */
    override fun onCleared() {
        super.onCleared()
        alreadyRecognizedCarSides.clear()
    }
}

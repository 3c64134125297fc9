/*
 * Drives the car-side photo capture screen, in automatic or manual camera mode. In auto mode,
 * preview frames are rotated, classified and published, and a confident, not yet taken side is
 * offered for capture. In manual mode, the photo is credited to the side the user picked. Each
 * captured side is kept in alreadyRecognizedCarSides, one entry per label, which the done check,
 * the missing-sides list and button-image persistence all read. When the session is finished, the
 * side photos in the cache directory are moved into a new unsent session's folder, and both side
 * lists are reset.
 */
package com.veldevan.viper

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.graphics.drawable.BitmapDrawable
import android.media.Image

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.veldevan.common.models.ImageClassifierResult
import com.veldevan.common.models.ImageClassifierResult.ImageClassifierLabel
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.viper.features.image_recognition.utils.CarSideClassifier
import com.veldevan.viper.features.image_recognition.utils.ImageUtils
import com.veldevan.viper.features.shared.BaseAndroidViewModel
import com.veldevan.viper.repository.room.UnsentSessionRoom
import com.veldevan.viper.repository.room.entity.UnsentSession

import de.hdodenhof.circleimageview.CircleImageView

import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.Pair

open class ImageRecognitionViewModel(val app: Application) : BaseAndroidViewModel(app) {

    /**
     * Filled with postValue so the analysis methods can publish from a background thread.
     */
    val imageRecognitionResults: MutableLiveData<ArrayList<ImageClassifierResult>> =
        MutableLiveData()
    val carSideRecognizedResult: MutableLiveData<Pair<Bitmap, ImageClassifierResult>> =
        MutableLiveData()

    /**
     * Rebuilt by persistCarSideImages and emptied when a session is stored.
     */
    private var savedCarSideImages: ArrayList<Pair<Bitmap, ImageClassifierResult>> = ArrayList()
    val carSideRecognizedFromPreview: MutableLiveData<Pair<Bitmap, ImageClassifierResult>> =
        MutableLiveData()

    private val _showSessionIsMissingImagesError: SingleLiveEvent<Void> = SingleLiveEvent()
    private val _showSessionDoneButton: SingleLiveEvent<Void> = SingleLiveEvent()
    private val _openSessionsTab: SingleLiveEvent<Void> = SingleLiveEvent()

    @Volatile
    private var analyzeMode = AnalyzeMode.READY_TO_ANALYZE
    private var cameraMode = CameraMode.AUTO
    var manuallyChosenCarSide = ImageClassifierLabel.NegativeVehicle
    var alreadyRecognizedCarSides = ArrayList<ImageClassifierResult>()

    val showSessionIsMissingImagesError: LiveData<Void>
        get() = _showSessionIsMissingImagesError

    val showSessionDoneButton: LiveData<Void>
        get() = _showSessionDoneButton

    val openSessionsTab: LiveData<Void>
        get() = _openSessionsTab

    /**
     * With a photo of every side, stores them as an unsent session (named by its date and time)
     * and starts a new one; otherwise reports the missing images.
     */
    fun onSessionDoneButtonClicked() {
        // Photos are expected as "<label name>.jpg" in the cache directory, one per recognized
        // side.
        val photos = alreadyRecognizedCarSides.map { File(app.cacheDir, SessionUtils.getImageFileName(it.label)) }
        // Both a side without a result and a result whose photo file is gone block the save.
        if (getCarSidesWithoutPhotoTaken().isNotEmpty() || photos.any { !it.exists() }) {
            _showSessionIsMissingImagesError.call()
            return
        }
        // The results are saved as Gson JSON, and SessionViewModel.send parses them back into
        // ImageClassifierResult objects.
        val session = UnsentSession(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()), Gson().toJson(alreadyRecognizedCarSides))
        val dir = session.imagesDir(app).apply { mkdirs() }
        // Copies each photo with overwrite and then deletes the cache file, which moves it into
        // the session folder.
        photos.forEach { it.copyTo(File(dir, it.name), true); it.delete() }
        UnsentSessionRoom.store(session)
        // Clearing both lists starts the next session from scratch.
        alreadyRecognizedCarSides.clear()
        savedCarSideImages.clear()
        _openSessionsTab.call()
    }

    fun isCarSidePhotoNotTakenAlready(carSideTag: String): Boolean {
        // Tags compare against the label's toString, so the tag strings must match it exactly.
        return alreadyRecognizedCarSides.none { it.label.toString() == carSideTag }
    }

    fun changeModelRecognitionState() {
        analyzeMode = AnalyzeMode.READY_TO_ANALYZE
    }

    fun onImageCaptured(
        imageRecognizedPair: Pair<Bitmap, ImageClassifierResult>,
        bitmap: Bitmap,
        rotationDegrees: Int
    ) {
        // Only the classification is kept from the pair; the picture is the new bitmap, rotated.
        carSideRecognizedResult.postValue(Pair(ImageUtils.rotate(bitmap, rotationDegrees), imageRecognizedPair.second))
    }

    fun onDeviceOrientationChanged(orientationInDegrees: Int) {
    }

    fun onCameraModeChanges(manualModeOn: Boolean) {
        cameraMode = if (manualModeOn) CameraMode.MANUAL else CameraMode.AUTO
    }

    fun getCameraMode(): CameraMode {
        return cameraMode
    }

    fun onCarSideManuallyChosenChanges(carSideTag: String) {
        manuallyChosenCarSide = ImageClassifierLabel.valueOf(carSideTag)
    }

    fun getChosenCarSide(): ImageClassifierLabel {
        return manuallyChosenCarSide
    }

    /** The photo taken for the chosen side becomes that side's image, with the classifier's confidence for it. */
    fun onManualCameraModeAnalysis(bitmap: Bitmap, cameraRotationDegrees: Int) {
        val photo = ImageUtils.rotate(bitmap, cameraRotationDegrees)
        // This relies on classify returning an entry for the chosen label, since first throws when
        // none matches.
        val confidence = CarSideClassifier.classify(photo, manuallyChosenCarSide).first { it.label == manuallyChosenCarSide }.percentage
        carSideRecognizedResult.postValue(Pair(photo, ImageClassifierResult(manuallyChosenCarSide, confidence)))
    }

    /**
     * Classifies a preview frame; a side not taken yet that is recognized with at least 90%
     * confidence asks the screen to take its picture.
     */
    fun onAutoCameraModeAnalysis(image: Image, cameraRotationDegrees: Int) {
        // Frames arriving in manual mode are dropped before any conversion work.
        if (cameraMode != CameraMode.AUTO) return
        val frame = ImageUtils.rotate(image.toBitmap(), cameraRotationDegrees)
        val results = CarSideClassifier.classify(frame, manuallyChosenCarSide)
        imageRecognitionResults.postValue(results)
        // When classify returns an empty list, the empty list is still posted and nothing else
        // happens.
        val best = results.maxByOrNull { it.percentage } ?: return
        // For example, a best score of 0.93 for a side not yet taken is posted, while 0.89 or a
        // repeat of a taken side is not, and NegativeVehicle never is.
        if (best.label != ImageClassifierLabel.NegativeVehicle && best.percentage >= 0.9f && isCarSidePhotoNotTakenAlready(best.label.toString())) {
            carSideRecognizedFromPreview.postValue(Pair(frame, best))
        }
    }

    /** A YUV_420_888 camera frame as a bitmap (through NV21 and JPEG). */
    private fun Image.toBitmap(): Bitmap {
        // Copies the Y, V and U plane buffers back to back into one array in that order, encodes
        // it as NV21 to JPEG at quality 90 and decodes the JPEG.
        val (y, u, v) = planes.map { it.buffer }
        val (ySize, uSize, vSize) = listOf(y.remaining(), u.remaining(), v.remaining())
        val nv21 = ByteArray(ySize + uSize + vSize)
        y.get(nv21, 0, ySize)
        v.get(nv21, ySize, vSize)
        u.get(nv21, ySize + vSize, uSize)
        val jpeg = ByteArrayOutputStream()
        YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(Rect(0, 0, width, height), 90, jpeg)
        return BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size())
    }

    fun readyToAnalyzeImage() = analyzeMode == AnalyzeMode.READY_TO_ANALYZE

    /** Keeps the side's latest result; once every side has one, the 'done' button is shown. */
    fun carSideRecognized(imageRecognizedResult: ImageClassifierResult) {
        // Removing any earlier entry first keeps one result per label, and a retaken side moves to
        // the end.
        alreadyRecognizedCarSides.removeAll { it.label == imageRecognizedResult.label }
        alreadyRecognizedCarSides.add(imageRecognizedResult)
        if (getCarSidesWithoutPhotoTaken().isEmpty()) _showSessionDoneButton.call()
    }

    fun getCarSidesWithoutPhotoTaken(): ArrayList<ImageClassifierLabel> {
        // Every label except NegativeVehicle counts as a required side.
        return ImageClassifierLabel.values().filterTo(ArrayList()) { label ->
            label != ImageClassifierLabel.NegativeVehicle && isCarSidePhotoNotTakenAlready(label.toString())
        }
    }

    fun getPersistedCarSideImages(): ArrayList<Pair<Bitmap, ImageClassifierResult>> {
        // Returns the live list itself, so changes made by the caller affect this model's state.
        return savedCarSideImages
    }

    /** Keeps the image each recognized side's button (tagged with the side) shows. */
    fun persistCarSideImages(carSideImages: ArrayList<CircleImageView>) {
        // Sides whose button has no matching tag or no BitmapDrawable are left out of the rebuilt
        // list.
        savedCarSideImages.clear()
        alreadyRecognizedCarSides.forEach { result ->
            val image = carSideImages.find { it.tag == result.label.toString() }?.drawable as? BitmapDrawable
            image?.bitmap?.let { savedCarSideImages.add(Pair(it, result)) }
        }
    }

    enum class AnalyzeMode {
        READY_TO_ANALYZE
    }

    enum class CameraMode {
        MANUAL, AUTO
    }

    override fun onCleared() {
        super.onCleared()
        // Only the recognized sides are reset here, while savedCarSideImages is left as it is.
        alreadyRecognizedCarSides.clear()
    }
}

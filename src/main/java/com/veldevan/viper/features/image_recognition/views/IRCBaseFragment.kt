/*
 * Runs a landscape camera screen that collects photos of the eight sides of a car, either
 * automatically while frames are analysed or manually after the user picks a side. On each resume
 * it checks the camera permission and, once granted, waits two seconds and binds preview, analysis
 * and capture use cases to the fragment's lifecycle, using one shared single-thread executor.
 * Results come back through the view model's LiveData, observed in setObservables: they fade or
 * color the side buttons, put captured photos into them and move a triangle shadow to the current
 * side. Subclasses supply the menu listener and the navigation adapter used to switch tabs.
 */
package com.veldevan.viper.features.image_recognition.views

import android.Manifest
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Rational
import android.util.Size
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCaptureException
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageAnalysisConfig
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureConfig
import androidx.camera.core.Preview
import androidx.camera.core.PreviewConfig
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.github.florent37.shapeofview.shapes.TriangleView
import com.veldevan.common.models.ImageClassifierResult
import com.veldevan.common.models.ImageClassifierResult.ImageClassifierLabel
import com.veldevan.viper.ImageRecognitionViewModel
import com.veldevan.viper.R
import com.veldevan.viper.SessionUtils
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.image_recognition.utils.CameraConfiguration
import com.veldevan.viper.features.image_recognition.utils.ImageRecognitionAnalyzer
import com.veldevan.viper.features.navigation.NavigationAdapter
import com.veldevan.viper.model.ScreenType
import com.veldevan.viper.utils.FileUtil

import de.hdodenhof.circleimageview.CircleImageView

import es.dmoral.toasty.Toasty

import java.io.File
import java.util.concurrent.Executors

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

import unnamed.AutoFitPreviewBuilder

/**
 * Per view, the steps run in this order: onCreateView inflates the layout, onViewCreated builds
 * the UI and restores saved side photos, onActivityCreated registers the observers, and onResume
 * asks for the permission and starts the camera.
 */
@Suppress("MemberVisibilityCanBePrivate")
abstract class IRCBaseFragment : AbsFragment() {

    /**
     * Set in onCreateView; startCamera uses it to check that the camera texture view exists before
     * binding.
     */
    private var rootView: View? = null
    /**
     * Shared by the analyzer and both takePicture callbacks, so those callbacks run one at a time
     * off the main thread; it is shut down only in onDestroy.
     */
    internal val executor = Executors.newSingleThreadExecutor() // Single thread executor for the camera use cases
    /**
     * Assigned only in startCamera; reading it earlier throws
     * UninitializedPropertyAccessException, so the automatic-capture observer depends on the
     * camera having started.
     */
    private lateinit var imageCapture: ImageCapture // The camera 'Take a Photo' use case
    private lateinit var config: CameraConfiguration // The camera configuration

    /**
     * Filled once on the first startCamera and reused after that, because the retained instance
     * keeps it and the orientation stays locked to landscape.
     */
    private var metrics: DisplayMetrics? = null // The screen metrics (Used for the camera configuration)
    /**
     * Holds the eight side buttons in a fixed order; each button's tag must match its label's
     * toString, because tags are compared with labels in setGrayCirclesToCarSidesThatAreNotTaken
     * and passed as the chosen side.
     */
    private var carSideButtons = arrayListOf<CircleImageView>()
    /**
     * Set after a denial so that later resumes don't show the permission dialog again; it is
     * checked only while the permission is still missing.
     */
    private var cameraPermissionDenied = false
    private var deviceOrientationListener: OrientationEventListener? = null

    /**
     * Scoped to this fragment through ViewModelProvider(this), so recreated views read the same
     * recognition state and persisted images.
     */
    internal val viewModel: ImageRecognitionViewModel by lazy {
        ViewModelProvider(this).get(ImageRecognitionViewModel::class.java)
    }

    /**
     * Called from setListeners during onViewCreated, once per view.
     */
    abstract fun setMenuClickListener()

    /**
     * Used to jump to the New Session or Sessions tab from the observers.
     */
    abstract fun retrieveNavigationAdapter(): NavigationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retained instance keeps the executor, cached metrics and button list across
        // configuration changes, so onCreate and onDestroy aren't repeated then.
        this.retainInstance = true
    }

    override fun onPause() {
        super.onPause()
        // Saves the current side images so that onViewCreated can put them back when the view is
        // recreated.
        viewModel.persistCarSideImages(carSideButtons)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so viewLifecycleOwner already exists for the observers.
        setObservables()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeUI()

        // Set the car sides that were already captured
        if (viewModel.getPersistedCarSideImages().isNotEmpty()) {
            // Each saved pair goes through onImageRecognized, which restores the bitmap, green
            // border and shadow and reports the side to the view model again.
            viewModel.getPersistedCarSideImages().forEach {
                onImageRecognized(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? {
        // Force landscape mode
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        rootView = inflater.inflate(R.layout.fragment_image_recognition_camera, container, false)

        return rootView
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the camera is set up again each time the screen comes back
        // while the permission is granted.
        requestCameraPermission()
        viewModel.changeModelRecognitionState()
    }

    private fun requestCameraPermission() {
        val cameraAccess =
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)

        if (cameraAccess != PackageManager.PERMISSION_GRANTED) {
            // Without this guard, the pause and resume caused by the permission dialog would
            // prompt again right after each denial.
            if (cameraPermissionDenied) {
                return
            }
            // The request code 101 must match the branch in onRequestPermissionsResult.
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                101
            )
        } else {
            onPermissionGranted()
        }
    }

    private fun onPermissionGranted() {
        val cameraTextureView = requireView().findViewById<TextureView>(R.id.cameraTextureView)
        // The camera starts two seconds after the grant; the progress bar stays visible until
        // then.
        cameraTextureView.postDelayed( {
            // The view can be destroyed during the delay, so the callback stops instead of calling
            // requireView on a missing view.
            if (view == null) {
                return@postDelayed
            }
            requireView().findViewById<ProgressBar>(R.id.cameraProgressBar)?.visibility = View.GONE
            startCamera()
        }, 2000)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            101 -> {
                // An empty grantResults array means the request was interrupted, and it is treated
                // the same as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted()
                } else {
                    // Blocks further prompts from requestCameraPermission until this instance is
                    // destroyed.
                    cameraPermissionDenied = true
                    Toasty.warning(
                        requireContext(),
                        R.string.image_recognition_camera_permission_error,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    override fun onDestroyView() {
        // Stops sensor callbacks to the view model once the view is gone; setOrientationListener
        // creates a new listener for the next view.
        deviceOrientationListener?.disable()
        deviceOrientationListener = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // get() blocks until the camera provider is available. Unbinding here, before the executor
        // is shut down, stops analysis and capture from handing more work to it.
        ProcessCameraProvider.getInstance(requireContext()).get().unbindAll()
        executor.shutdown()
    }


    //=========================//
    //          SETUP          //
    //=========================//

    private fun initializeUI() {
        // Must run before setListeners, which attaches click listeners to the buttons collected
        // here.
        setupCarSideButtons()
        setListeners()
        setupUIPreview()
    }

    /**
     * Initial state: the take-photo button is disabled, NegativeVehicle shows the unknown-side
     * text, and the done button is hidden until the view model asks for it.
     */
    private fun setupUIPreview() {
        disableTakePhotoButton()
        setCarSideRecognitionLabel(ImageClassifierLabel.NegativeVehicle)
        val doneButton = requireView().findViewById<TextView>(R.id.sessionDoneButton)
        doneButton.visibility = View.GONE
    }

    private fun setupCarSideButtons() {
        val frontLeftCar = requireView().findViewById<CircleImageView>(R.id.FrontLeft)
        val frontCar = requireView().findViewById<CircleImageView>(R.id.Front)
        val frontRightCar = requireView().findViewById<CircleImageView>(R.id.FrontRight)
        val rightCar = requireView().findViewById<CircleImageView>(R.id.Right)
        val backRightCar = requireView().findViewById<CircleImageView>(R.id.BackRight)
        val backCar = requireView().findViewById<CircleImageView>(R.id.Back)
        val backLeftCar = requireView().findViewById<CircleImageView>(R.id.BackLeft)
        val leftCar = requireView().findViewById<CircleImageView>(R.id.Left)

        // The retained instance keeps this list, so buttons from a previous view are dropped
        // before the new view's buttons are added.
        carSideButtons.clear()
        carSideButtons.addAll(
            listOf<CircleImageView>(
                frontLeftCar,
                frontCar,
                frontRightCar,
                rightCar,
                backRightCar,
                backCar,
                backLeftCar,
                leftCar
            )
        )
    }

    private fun setObservables() {

        // After an image is captured from the camera, we observe for the Machine Learning results
        viewModel.imageRecognitionResults.observe(viewLifecycleOwner, Observer {
            // Null results are skipped; an empty list still counts and resets the label to
            // unknown.
            if (it != null) {
                onImageClassifierResultsReceived(it)
            }
        })

        // After receiving a result that the car's side is proper, we observe for the car side details
        viewModel.carSideRecognizedResult.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                onImageRecognized(it)
                setCarSideRecognitionLabel(it.second.label)
                // Side buttons are disabled during a manual capture and only come back here or on
                // a capture error.
                enableCarSideButtons()
            }
        })

        // When the session can proceed, show the 'done' button instead of the vehicle
        viewModel.showSessionDoneButton.observe(viewLifecycleOwner, Observer {
            // The vehicle image becomes invisible, so it keeps its layout space for the done
            // button's constraints.
            val carSideModeVehicle = requireView().findViewById<ImageView>(R.id.carSideModeVehicle)
            carSideModeVehicle.visibility = View.INVISIBLE

            val doneButton = requireView().findViewById<TextView>(R.id.sessionDoneButton)
            doneButton.visibility = View.VISIBLE

            // Hide any shadows on the car side recognition view
            hideAllCarSideShadows()
        })

        // Show an error when some of the car side images are missing
        viewModel.showSessionIsMissingImagesError.observe(viewLifecycleOwner, Observer {
            // After the error toast, the app moves to the New Session tab.
            Toasty.error(
                requireContext(),
                R.string.session_missing_images_error,
                Toast.LENGTH_SHORT
            ).show()

            // Go to the 'New Session' tab
            retrieveNavigationAdapter().performClick(ScreenType.NEW_SESSION)
        })

        // Send the app to the next step - the 'Sessions' tab
        viewModel.openSessionsTab.observe(viewLifecycleOwner, Observer {
            // Send the user to the next step
            retrieveNavigationAdapter().performClick(ScreenType.SESSIONS)

            // Re-enable the 'done' button
            enableDoneButton()
        })

        // On preview 'Automatic Camera Mode', when a vehicle is first recognized, a picture of the
        // vehicle is taken
        viewModel.carSideRecognizedFromPreview.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }

            // The photo goes to the app cache directory under a file name derived from the
            // recognized label.
            val file =
                File(MyApp.getInstance().cacheDir, SessionUtils.getImageFileName(it.second.label))

            // Callbacks arrive on the single executor thread rather than the main thread, which is
            // why onError uses runOnUiThread.
            imageCapture.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), executor, object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // Decoding runs in the view model's scope on its heavy background dispatcher,
                    // so it is tied to the view model rather than to this view.
                    viewModel.viewModelScope.launch {
                        withContext(viewModel.dispatcherProvider.backgroundHeavy) {

                            val imageBitmap =  BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply {
                                // A sample size of 8 decodes at one eighth of the width and
                                // height, e.g. a 2560 x 1920 JPEG becomes 320 x 240, keeping the
                                // bitmap small.
                                inSampleSize = 8
                            })
                            val rotationInDegrees = FileUtil.exifOrientationToRotationDegrees(file.absolutePath)
                            // The original recognition pair, the decoded bitmap and the file's
                            // rotation are passed back to the view model together.
                            viewModel.onImageCaptured(it, imageBitmap, rotationInDegrees)
                        }
                    }
                }

                override fun onError(exception: ImageCaptureException) {
                    // The callback can arrive after the fragment has detached; with no activity,
                    // the warning is skipped.
                    val hostActivity = activity ?: return
                    hostActivity.runOnUiThread {
                        Toasty.warning(
                            hostActivity,
                            R.string.image_recognition_photo_capture_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
        })
    }

    //=========================//
    //          LOGIC          //
    //=========================//

    private fun onImageClassifierResultsReceived(imageRecognitionResponse: ArrayList<ImageClassifierResult>) {
        if (imageRecognitionResponse.isNotEmpty()) {
            // Any non-empty result goes through the two coloring passes; only an empty list resets
            // the label.
            colorSidesOfCar(imageRecognitionResponse)
        } else {
            setCarSideRecognitionLabel(ImageClassifierLabel.NegativeVehicle)
        }
    }

    private fun onImageRecognized(result: Pair<Bitmap, ImageClassifierResult>) {
        val carSideResult = result.second
        val carSideImage = result.first
        // The view id is looked up by the label's name, so layout ids must equal label names; an
        // unknown name gives id 0, findViewById returns null, and the image and border steps are
        // skipped.
        val resID: Int = resources.getIdentifier(
            carSideResult.label.toString(),
            "id",
            activity?.packageName
        )
        // The lookup goes through the activity, so the button is found only once this fragment's
        // view is attached to it.
        val carSide: CircleImageView? = activity?.findViewById(resID)
        carSide?.apply {
            setImageBitmap(carSideImage)
            setBorderColor(ContextCompat.getColor(requireContext(), R.color.green_light))
        }

        showCarSideShadow(carSideResult.label)

        // The view model is told about the side even when no matching button exists.
        viewModel.carSideRecognized(result.second)
    }

    /**
     * Confidence 0.6 gives alpha 0.5 and a green circle, and 0.05 gives alpha 1.0 and a gray
     * circle. Exactly 0.1 passes neither filter and leaves the button unchanged. Sides already
     * recognized are skipped in both passes, so they keep their photo.
     */
    private fun colorSidesOfCar(imageRecognitionResponse: List<ImageClassifierResult>) {
        // Only values above 0.1 reach this pass, so the 0.25 band here covers 0.1 to 0.5, and the
        // 0.1 alpha fallback applies only to values above 1.0.
        imageRecognitionResponse.filter {
            (it.percentage > 0.1f)
        }.forEach {
            // Car side already recognized
            if (viewModel.alreadyRecognizedCarSides.any { recognizedCarSide ->
                    recognizedCarSide.label == it.label
                }) {
                // Works like continue: only this label is skipped.
                return@forEach
            }

            val resID: Int =
                resources.getIdentifier(it.label.toString(), "id", activity?.packageName)
            val carSide: CircleImageView? = activity?.findViewById(resID)
            carSide?.apply {
                // A more confident guess makes its side button more opaque while it is shown in
                // green.
                alpha = convertImageRecognitionPercentToAlpha(it.percentage)
                colorCarSideCircleButton(this, false)
            }
        }

        imageRecognitionResponse.filter {
            (it.percentage < 0.1f)
        }.forEach {
            // Car side already recognized
            if (viewModel.alreadyRecognizedCarSides.any { recognizedCarSide ->
                    recognizedCarSide.label == it.label
                }) {
                return@forEach
            }

            val resID: Int =
                resources.getIdentifier(it.label.toString(), "id", activity?.packageName)
            val carSide: CircleImageView? = activity?.findViewById(resID)
            carSide?.apply {
                // Low-confidence sides go back to full opacity but show the gray not-yet-seen
                // look.
                alpha = 1.0f
                colorCarSideCircleButton(this, true)
            }
        }
    }

    private fun setCarSideRecognitionLabel(label: ImageClassifierLabel) {
        val labelText = when (label) {
            ImageClassifierLabel.Back -> getString(R.string.car_side_recognition_mode_back)
            ImageClassifierLabel.BackLeft -> getString(R.string.car_side_recognition_mode_back_left)
            ImageClassifierLabel.BackRight -> getString(R.string.car_side_recognition_mode_back_right)
            ImageClassifierLabel.Front -> getString(R.string.car_side_recognition_mode_front)
            ImageClassifierLabel.FrontLeft -> getString(R.string.car_side_recognition_mode_front_left)
            ImageClassifierLabel.FrontRight -> getString(R.string.car_side_recognition_mode_front_right)
            ImageClassifierLabel.Right -> getString(R.string.car_side_recognition_mode_right)
            ImageClassifierLabel.Left -> getString(R.string.car_side_recognition_mode_left)
            // NegativeVehicle and every other label without its own string show the unknown text.
            ImageClassifierLabel.NegativeVehicle -> getString(R.string.car_side_recognition_mode_unknown)
            else -> getString(R.string.car_side_recognition_mode_unknown)
        }

        val label = requireView().findViewById<TextView>(R.id.carSideModeLabel)
        // The side name is inserted into the car_side_recognition_label template.
        label.text = getString(R.string.car_side_recognition_label, labelText)
    }

    //=========================//
    //       LISTENERS         //
    //=========================//

    private fun setListeners() {
        setOrientationListener()
        setCarSideButtonListeners()
        // The subclass hook runs after the built-in listeners are attached, during the same
        // onViewCreated.
        setMenuClickListener()

        val doneButton = requireView().findViewById<TextView>(R.id.sessionDoneButton)
        doneButton.setOnClickListener {
            // Disabled at once to stop repeated taps; the openSessionsTab observer enables it
            // again.
            disableDoneButton()
            viewModel.onSessionDoneButtonClicked()
        }

        val cameraModeSwitch = requireView().findViewById<SwitchCompat>(R.id.manualModeSwitch)
        cameraModeSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onCameraModeChanges(isChecked)
            // Checked means manual mode; the view model hears about the change before the UI
            // switches.
            if (isChecked) {
                onManualModeEnabled()
            } else {
                onManualModeDisabled()
            }
        }
    }

    private fun setCarSideButtonListeners() {
        carSideButtons.forEach { carSideButton ->
            carSideButton.setOnClickListener {
                // performClick toggles the switch and fires its change listener, so tapping a side
                // while in AUTO first switches to manual mode, then handles the choice.
                if (viewModel.getCameraMode() == ImageRecognitionViewModel.CameraMode.AUTO) {
                    val cameraModeSwitch =
                        requireView().findViewById<SwitchCompat>(R.id.manualModeSwitch)
                    cameraModeSwitch.performClick()
                }

                // The button's tag string is used as the chosen side's name.
                onCarSideManuallyChosen(it as CircleImageView, it.tag.toString())
            }
        }
    }

    private fun onCarSideManuallyChosen(carSide: CircleImageView, manuallyChosenCarSide: String) {
        val manualCameraLabel =
            requireView().findViewById<TextView>(R.id.manualModeTakePhotoLabel)
        manualCameraLabel.text = getString(R.string.please_take_a_photo_title)
        // The view model gets the choice first; getChosenCarSide below supplies the label that
        // drives the shadow and the label text.
        viewModel.onCarSideManuallyChosenChanges(manuallyChosenCarSide)

        val isCarSidePhotoNotTaken = viewModel.isCarSidePhotoNotTakenAlready(manuallyChosenCarSide)

        val chosenCarSide = viewModel.getChosenCarSide()

        showCarSideShadow(chosenCarSide)

        setCarSideRecognitionLabel(chosenCarSide)

        setAllCarSideButtonDefaultBorderWidth()

        // This step comes before the highlight below, so an untaken chosen side is grayed first
        // and then turned green; reversing the order would leave it gray.
        setGrayCirclesToCarSidesThatAreNotTaken()

        // Enable 'Take a Photo' button since we selected a car side from the manual mode
        enableTakePhotoButton()

        // A side that already has a photo keeps its look and is not highlighted.
        if (isCarSidePhotoNotTaken) { // Highlight the selected car side that has no photo yet
            colorCarSideCircleButton(carSide, false)
        }
    }

    private fun showCarSideShadow(chosenCarSide: ImageClassifierLabel) {
        // Clearing first means at most one shadow is ever visible.
        hideAllCarSideShadows()

        // All car sides were mapped
        if (viewModel.alreadyRecognizedCarSides.size == 8) {
            // Once eight sides, as many as there are buttons, are recognized, every shadow stays
            // hidden.
            return
        }

        // Labels without a shadow view, such as NegativeVehicle, reach else and leave all shadows
        // hidden.
        when (chosenCarSide) {
            ImageClassifierLabel.Back -> {
                requireView().findViewById<TriangleView>(R.id.BackShadow).visibility = View.VISIBLE
            }
            ImageClassifierLabel.BackLeft -> {
                requireView().findViewById<TriangleView>(R.id.BackLeftShadow).visibility =
                    View.VISIBLE
            }
            ImageClassifierLabel.BackRight -> {
                requireView().findViewById<TriangleView>(R.id.BackRightShadow).visibility =
                    View.VISIBLE
            }
            ImageClassifierLabel.Front -> {
                requireView().findViewById<TriangleView>(R.id.FrontShadow).visibility =
                    View.VISIBLE
            }
            ImageClassifierLabel.FrontLeft -> {
                requireView().findViewById<TriangleView>(R.id.FrontLeftShadow).visibility =
                    View.VISIBLE
            }
            ImageClassifierLabel.FrontRight -> {
                requireView().findViewById<TriangleView>(R.id.FrontRightShadow).visibility =
                    View.VISIBLE
            }
            ImageClassifierLabel.Left -> {
                requireView().findViewById<TriangleView>(R.id.LeftShadow).visibility = View.VISIBLE
            }
            ImageClassifierLabel.Right -> {
                requireView().findViewById<TriangleView>(R.id.RightShadow).visibility = View.VISIBLE
            }
            else -> {
                //Nothing to do here
            }
        }
    }

    private fun hideAllCarSideShadows() {
        requireView().findViewById<TriangleView>(R.id.FrontLeftShadow).visibility = View.GONE
        requireView().findViewById<TriangleView>(R.id.BackLeftShadow).visibility = View.GONE
        requireView().findViewById<TriangleView>(R.id.BackRightShadow).visibility = View.GONE
        requireView().findViewById<TriangleView>(R.id.FrontRightShadow).visibility = View.GONE
        requireView().findViewById<TriangleView>(R.id.FrontShadow).visibility = View.GONE
        requireView().findViewById<TriangleView>(R.id.RightShadow).visibility = View.GONE
        requireView().findViewById<TriangleView>(R.id.LeftShadow).visibility = View.GONE
        requireView().findViewById<TriangleView>(R.id.BackShadow).visibility = View.GONE
    }

    private fun setGrayCirclesToCarSidesThatAreNotTaken() {
        // Labels whose name matches no button tag are skipped.
        viewModel.getCarSidesWithoutPhotoTaken().forEach { carSideLabel ->
            carSideButtons.find {
                it.tag == carSideLabel.toString()
            }?.let { button ->
                colorCarSideCircleButton(button, true)
            }
        }
    }

    private fun setAllCarSideButtonDefaultBorderWidth() {
        carSideButtons.forEach {
            it.borderWidth = 3
        }
    }

    private fun onManualModeEnabled() {
        showManualModeContainer()
        // Stays disabled until a side is picked in onCarSideManuallyChosen.
        disableTakePhotoButton()
        enableCarSideButtons()
        // Automatic mode fades buttons by confidence; manual mode shows them all at full opacity.
        resetCarSideViewsAlpha()
    }

    private fun resetCarSideViewsAlpha() {
        carSideButtons.forEach {
            it.alpha = 1.0f
        }
    }

    private fun onManualModeDisabled() {
        hideManualModeContainer()
        hideAllCarSideShadows()
        // Alpha isn't reset here, because automatic coloring sets it again when results arrive.
        setGrayCirclesToCarSidesThatAreNotTaken()
    }


    //=========================//
    //         UTILITIES       //
    //=========================//


    /**
     * Setup a listener that forwards device orientation changes to the view model
     */
    private fun setOrientationListener() {
        val orientationListener = object : OrientationEventListener(requireContext()) {
            override fun onOrientationChanged(orientation: Int) {
                viewModel.onDeviceOrientationChanged(orientation)
            }
        }

        // Any listener from an earlier view is disabled before it is replaced, so only one stays
        // active.
        deviceOrientationListener?.disable()
        deviceOrientationListener = orientationListener
        // Without an orientation sensor the listener is stored but never enabled, and the view
        // model gets no orientation updates.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable()
        }
    }

    private fun startCamera() {
        // The delayed start can fire after the fragment is removed; requireActivity and
        // requireContext would then throw.
        if (!isAdded) {
            return
        }

        // Only start once the camera texture view exists
        if (rootView?.findViewById<TextureView>(com.veldevan.lifeDriveBLE.R.id.cameraTextureView) != null) {
            // Get the device's size (considering any system bars or cutouts)
            val display =
                (requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            if (metrics == null) {
                metrics = DisplayMetrics().also {
                    display.getRealMetrics(it)
                }
            }

            // A 2340 x 1080 screen gives a 2340:1080 aspect ratio and a 2340 x 1080 size for the
            // camera configuration.
            val screenAspectRatio = Rational(metrics!!.widthPixels, metrics!!.heightPixels)
            val screenSize = Size(metrics!!.widthPixels, metrics!!.heightPixels)

            config = CameraConfiguration(screenAspectRatio, screenSize)

            val provider = ProcessCameraProvider.getInstance(requireContext()).get()
            // Every resume with the permission granted comes here, so the earlier use cases are
            // unbound before new ones are bound instead of being added to them.
            provider.unbindAll()

            // The new capture use case is stored before binding, so the automatic-capture observer
            // uses the same instance that is bound. Binding to the fragment, not its view
            // lifecycle, ties the camera to the fragment's start and stop.
            imageCapture = buildImageCaptureUseCase()

            // Bind use cases to lifecycle
            provider.bindToLifecycle(
                this, CameraSelector.Builder().requireLensFacing(config.lensFacing).build(), buildPreviewUseCase(), buildImageAnalysisUseCase(),
                imageCapture
            )
        }
    }

    private fun buildPreviewUseCase(): Preview {
        val previewConfig = PreviewConfig.Builder().apply {
            setTargetAspectRatio(AspectRatio.RATIO_4_3)
            // Uses the same lens as the CameraSelector in startCamera, so preview and capture come
            // from one camera.
            setLensFacing(config.lensFacing)
        }.build()

        return AutoFitPreviewBuilder.build(
            previewConfig,
            requireView().findViewById(R.id.cameraTextureView)
        )
    }

    private fun buildImageCaptureUseCase(): ImageCapture {
            val imageCaptureConfig = ImageCaptureConfig.Builder().apply {
                setTargetAspectRatio(AspectRatio.RATIO_4_3)
                // The result of getMaxResolution caps the still size; for example, it stays at or
                // below 2560 pixels wide when a camera lists such a JPEG size.
                setMaxResolution(getMaxResolution())
                setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
            }.build()

            val imageCapture = ImageCapture(imageCaptureConfig)

            // Each build replaces the take-photo click listener, so a tap always captures with the
            // newest bound instance.
            requireView().findViewById<ImageView>(R.id.manualModeTakePhotoButton).setOnClickListener {
                // Both controls stay off while a photo is being taken, so the user can't switch
                // sides or tap twice; side buttons come back on error or when a recognized side
                // arrives.
                disableCarSideButtons()
                disableTakePhotoButton()

                // Named after the side currently chosen in the view model, not after a recognition
                // result.
                val file = File(
                    MyApp.getInstance().cacheDir,
                    SessionUtils.getImageFileName(viewModel.manuallyChosenCarSide)
                )

                imageCapture.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), executor,
                    object : ImageCapture.OnImageSavedCallback {
                        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                            viewModel.viewModelScope.launch {
                                withContext(viewModel.dispatcherProvider.backgroundHeavy) {
                                    val imageBitmap = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply {
                                        inSampleSize = 8
                                    })
                                    val rotationInDegrees = FileUtil.exifOrientationToRotationDegrees(file.absolutePath)
                                    // Unlike automatic mode, only the bitmap and rotation are
                                    // passed; the view model already holds the chosen side.
                                    viewModel.onManualCameraModeAnalysis(imageBitmap, rotationInDegrees)
                                }
                            }
                        }

                        override fun onError(exception: ImageCaptureException) {
                            Timber.i("Failed capturing image")
                            val hostActivity = activity ?: return
                            hostActivity.runOnUiThread {
                                // Side buttons are enabled again on failure, but the take-photo
                                // button stays disabled until a side is picked again.
                                enableCarSideButtons()
                                Toasty.warning(hostActivity, R.string.image_recognition_photo_capture_error, Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
            }


            return imageCapture
    }

    private fun buildImageAnalysisUseCase(): ImageAnalysis {
        val analyzerConfig = ImageAnalysisConfig.Builder().apply {
            setTargetAspectRatio(AspectRatio.RATIO_4_3)
            setImageReaderMode(config.readerMode)
            // Reader mode and queue depth come from the configuration built in startCamera, which
            // must run first.
            setImageQueueDepth(config.queueDepth)
        }.build()


        return ImageAnalysis(analyzerConfig).apply {
            // Runs on the same single thread as the capture callbacks, so analysis and capture
            // callbacks never overlap.
            setAnalyzer(executor, ImageRecognitionAnalyzer(viewModel))
        }
    }

    /** Returns the widest JPEG output size of the first camera that has one no wider than
     * 2560 pixels, falling back to 1280 x 720.
     */
    private fun getMaxResolution(): Size {
        val defaultResolution = Size(1280, 720)
        (context?.getSystemService(Context.CAMERA_SERVICE) as? CameraManager)?.let { manager ->
            manager.cameraIdList.forEach { id ->
                val characteristics = manager.getCameraCharacteristics(id)
                // With JPEG sizes 4032x3024, 2560x1920 and 1920x1080, the filter drops 4032x3024
                // and the sort puts 2560x1920 first, so it is returned.
                characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    ?.getOutputSizes(ImageFormat.JPEG)
                    ?.filter { it.width <= 2560 }
                    ?.sortedByDescending { it.width }
                    ?.let {
                        if (it.isNotEmpty()) {
                            // This return leaves getMaxResolution itself, since the lambdas are
                            // inline, so later cameras in cameraIdList are never examined.
                            return it.first()
                        }
                    }
            }
        }

        // Used when there is no camera service, no camera lists a JPEG size, or every size is
        // wider than 2560.
        return defaultResolution
    }


    //=========================//
    //      VIEW UTILITIES     //
    //=========================//

    private fun colorCarSideCircleButton(button: CircleImageView, grayColor: Boolean) {
        val circleColor: Drawable?
        if (grayColor) {
            circleColor = ContextCompat.getDrawable(requireContext(), R.drawable.gray_circle)
        } else {
            circleColor = ContextCompat.getDrawable(requireContext(), R.drawable.green_circle)
        }

        val colorId = if (grayColor) {
            R.color.gray_dark
        } else {
            R.color.green_light
        }

        // When the drawable can't be loaded, the button is left as it was, including its border
        // width.
        if (circleColor != null) {
            button.borderWidth = 3
            button.background = circleColor
            button.setBorderColor(ContextCompat.getColor(requireContext(), colorId))
        }
    }

    private fun convertImageRecognitionPercentToAlpha(imageRecognitionPercent: Float): Float {
        return when {
            // Each range runs from its lower bound up to the next range, e.g. 0.3 -> 0.25,
            // 0.6 -> 0.5, 0.85 -> 0.85, 0.95 -> 1.0. Any
            // value outside all four ranges, such as 0.005, gets 0.1.
            imageRecognitionPercent >= 0.01f && imageRecognitionPercent < 0.50f -> {
                0.25f
            }

            imageRecognitionPercent >= 0.50f && imageRecognitionPercent < 0.80f -> {
                0.5f
            }

            imageRecognitionPercent >= 0.80f && imageRecognitionPercent < 0.90f -> {
                0.85f
            }

            // The closed range includes 1.0, so exactly 1.0 gives 1.0, while 1.01 falls to else
            // and gives 0.1.
            imageRecognitionPercent in 0.90f..1.0f -> {
                1.0f
            }

            else -> {
                0.1f
            }
        }
    }

    private fun onCarSideButtonStateChanges(
        image: CircleImageView,
        enabled: Boolean
    ) {
        image.apply {
            // Both flags are set, so a disabled button ignores taps and isn't treated as
            // clickable.
            isEnabled = enabled
            isClickable = enabled
        }
    }

    private fun disableDoneButton() {
        requireView().findViewById<TextView>(R.id.sessionDoneButton).apply {
            isEnabled = false
            isClickable = false
            // An alpha of 0.2 is the visual cue for the disabled state; enableDoneButton restores
            // 1.0.
            alpha = 0.2f
        }
    }

    private fun enableDoneButton() {
        requireView().findViewById<TextView>(R.id.sessionDoneButton).apply {
            isEnabled = true
            isClickable = true
            alpha = 1.0f
        }
    }

    internal fun enableCarSideButtons() {
        carSideButtons.forEach { carSide ->
            onCarSideButtonStateChanges(carSide, true)
        }
    }

    internal fun disableCarSideButtons() {
        carSideButtons.forEach { carSide ->
            onCarSideButtonStateChanges(carSide, false)
        }
    }

    internal fun disableTakePhotoButton() {
        requireView().findViewById<ImageView>(R.id.manualModeTakePhotoButton).apply {
            isEnabled = false
            isClickable = false
            // Same disabled look as the done button; only enableTakePhotoButton reverses it.
            alpha = 0.2f
        }
    }

    private fun enableTakePhotoButton() {
        requireView().findViewById<ImageView>(R.id.manualModeTakePhotoButton).apply {
            isEnabled = true
            isClickable = true
            alpha = 1.0f
        }
    }

    private fun showManualModeContainer() {
        requireView().findViewById<ConstraintLayout>(R.id.bottomController).apply {
            // Manual mode uses a bottom-rounded background, so the bottom bar joins the top
            // controller shown below.
            background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.round_rectangle_bottom_background
            )
        }

        requireView().findViewById<View>(R.id.carSideContainerSeparator).visibility = View.VISIBLE

        requireView().findViewById<ConstraintLayout>(R.id.topController).visibility = View.VISIBLE
    }

    private fun hideManualModeContainer() {
        requireView().findViewById<ConstraintLayout>(R.id.bottomController).apply {
            background =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.round_rectangle_background
                )
        }

        // INVISIBLE keeps the separator's space in the layout, while the top controller uses GONE
        // and gives up its space.
        requireView().findViewById<View>(R.id.carSideContainerSeparator).visibility =
            View.INVISIBLE

        requireView().findViewById<ConstraintLayout>(R.id.topController).visibility = View.GONE
    }
}

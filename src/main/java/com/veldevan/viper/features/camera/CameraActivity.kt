/*
 * Shows a camera preview with an optional framing overlay, takes one picture and returns the name
 * of an app-private file holding it. Callers start it through the companion's open functions,
 * which put the title, header, target config as JSON and a crop flag into the intent; onCreate
 * reads them back. onStart checks hardware and permissions, then opens the camera and attaches a
 * CameraPreview, and onStop releases the camera, so it is held only between those two callbacks.
 * On capture, handlePicture saves the JPEG, rotates it for EXIF and screen rotation, optionally
 * crops it to the target and returns the file name as the result.
 */
package com.veldevan.viper.features.camera

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.hardware.Camera
import android.media.ExifInterface
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseActivity
import com.veldevan.viper.utils.HardwareChecker
import com.veldevan.viper.utils.setupStatusBar

import android.view.ViewGroup
import com.veldevan.viper.databinding.ActivityCameraBinding

import java.io.FileNotFoundException
import java.io.IOException

// The layout's views as the removed kotlinx.android.synthetic import gave them, through its view binding
// (the layout sits in BaseActivity's contentLayout container).
private val CameraActivity.ui get() = ActivityCameraBinding.bind(findViewById<ViewGroup>(R.id.contentLayout).getChildAt(0))
/**
 * Each of these accessors calls ui, so each access binds the layout again rather than reusing one
 * binding.
 */
private val CameraActivity.headerView get() = ui.headerView
private val CameraActivity.targetView get() = ui.targetView
private val CameraActivity.captureButton get() = ui.captureButton
private val CameraActivity.previewLayout get() = ui.previewLayout
private val CameraActivity.rootLayout get() = ui.rootLayout

class CameraActivity : BaseActivity() {
    override val showTopBgImage = false

    /**
     * Log tag used for the capture and save failures logged below.
     */
    private val TAG = CameraActivity::class.java.simpleName
    /**
     * Request code that onRequestPermissionsResult matches to recognise its own permission
     * request.
     */
    private val REQUEST_PERMISSIONS = 1

    override val contentLayout = R.layout.activity_camera

    /**
     * The preview view currently attached to previewLayout; initCamera replaces it, and
     * cropToTarget reads its pictureScale.
     */
    private var preview: CameraPreview? = null

    /**
     * Null until initCamera opens the camera and again after onStop, so a tap on capture while it
     * is null does nothing.
     */
    var camera: Camera? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupStatusBar()

        intent.getStringExtra(KEY_TITLE)?.let { title = it }

        intent.getStringExtra(KEY_HEADER)?.let { headerView.text = it }

        // open always stores Gson().toJson(targetConfig), and a null config serialises to "null",
        // which fromJson turns back into null, so the block below is skipped and the view keeps
        // its default config.
        intent.getStringExtra(KEY_TARGET_CONFIG)?.let {
            (Gson().fromJson(it, TargetView.Config::class.java))?.let { targetViewConfig ->
                (targetView as TargetView).apply {
                    // The cast needs targetView to sit directly in a ConstraintLayout; an aspect
                    // ratio such as 1.5f becomes the dimension ratio string "1.5".
                    layoutParams =
                        (layoutParams as ConstraintLayout.LayoutParams).apply {
                            targetViewConfig.aspectRatio?.let { ratio -> dimensionRatio = ratio.toString() }
                        }
                    config = targetViewConfig
                }
            }
        }


        captureButton.setOnClickListener {
            try {
            // Only the JPEG callback, the third argument, is given, so data holds the compressed
            // picture bytes.
            camera?.takePicture(
                null,
                null,
                Camera.PictureCallback { data, camera ->

                    try {
                        // The result carries a file name, not a path; the caller resolves it in
                        // this app's private files directory.
                        setResult(RESULT_OK, Intent().putExtra(KEY_FILE_NAME, handlePicture(data)))
                        finish()
                    } catch (e: IOException) {
                        Log.d(TAG, "Saving picture failed: ${e.message}")
                    }
                }

            )
            } catch (e: RuntimeException) {
                // A picture is already being taken.
                Log.d(TAG, "Capture failed: ${e.message}")
            }
        }
    }


    override fun onStart() {
        super.onStart()

        // With no camera hardware the activity closes itself at once instead of asking for
        // permissions.
        if (HardwareChecker.checkCameraHardware(this)) {
            checkPermissions()
        } else {
            onBackPressed()
        }
    }

    override fun onStop() {
        super.onStop()

        // Releasing here lets other apps use the camera while this one is stopped; onStart opens
        // it again through checkPermissions.
        camera?.release()
        camera = null
    }


    @Throws(FileNotFoundException::class)
    fun handlePicture(data: ByteArray): String {
        // The raw JPEG is written to disk first because ExifInterface reads the orientation tag
        // from a file path.
        var fileName = "captured_original"

        openFileOutput(fileName, Context.MODE_PRIVATE).use {
            it.write(data)
        }

        val file = getFileStreamPath(fileName)

        var path = file.path

        val exif = ExifInterface(path)
        val bitmap = BitmapFactory.decodeFile(path)

        val orientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )

        val display = windowManager.defaultDisplay
        // Screen rotation comes from the default display at capture time, so turning the device
        // changes how much rotate turns the bitmap.
        var finalBitmap = rotate(bitmap, orientation, display.rotation)

        if (intent.getBooleanExtra(KEY_CROP_TO_TARGET, false)) {
            finalBitmap =
                cropToTarget(
                    finalBitmap
                )
        }

        // sameAs compares size, config and pixels; when neither rotation nor crop changed the
        // picture, the original JPEG file is returned and no PNG is written.
        if (!finalBitmap.sameAs(bitmap)) {
            fileName = "captured_processed"

            openFileOutput(fileName, Context.MODE_PRIVATE).use {
                // PNG ignores the quality value of 100, since it is lossless.
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }

        return fileName
    }

    // Rotates by the EXIF orientation angle minus the current screen rotation angle.
    private fun rotate(bitmap: Bitmap, orientation: Int, screenRotation: Int): Bitmap {
        var width = bitmap.width
        var height = bitmap.height
        var rotationAngle = 0

        // Display rotation constants 0 to 3 map to quarter turns; for example, rotation 1 gives 90
        // degrees.
        rotationAngle = when (screenRotation) {
            0 -> 0
            1 -> 90
            2 -> 180
            3 -> 270
            else -> 0
        }

        // Worked example: EXIF ROTATE_90 with screen rotation 1 gives 90 minus 90, so 0 and no
        // rotation; EXIF NORMAL with rotation 3 gives -270, which the matrix turns the same way as
        // 90.
        rotationAngle = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        } - rotationAngle

        if (rotationAngle != 0) {
            val matrix = Matrix().apply { setRotate(rotationAngle.toFloat()) }

            // Rotating by 90 or 270 swaps the result's width and height; the last argument asks
            // for filtering while resampling.
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        }

        return bitmap
    }

    /**
     * Returns the bitmap unchanged when no preview exists. Worked example with pictureScale 2: a
     * 3000 by 4000 picture, target top 300 and bottom 700 in a root 1000 high gives a centre
     * offset of 0, so cropPoint is 1500, 2000; a 400 by 400 target becomes an 800 by 800 crop
     * starting at 1100, 1600.
     */
    private fun cropToTarget(bitmap: Bitmap): Bitmap {
        preview?.let { preview ->
            // Centre of the target, offset from the layout centre and scaled to picture pixels.
            val cropPoint =
                Point(
                    bitmap.width / 2,
                    (bitmap.height / 2 + ((targetView.bottom + targetView.top) / 2 - rootLayout.height / 2) * preview.pictureScale).toInt()
                )
            val size =
                Size(
                    (targetView.width * preview.pictureScale).toInt(),
                    (targetView.height * preview.pictureScale).toInt()
                )

            Bitmap.createBitmap(
                bitmap,
                cropPoint.x - size.width / 2,
                cropPoint.y - size.height / 2,
                size.width,
                size.height
            )?.let {
                return it
            }
        }

        return bitmap
    }

    private fun checkPermissions() {
        // Both permissions must already be granted to open the camera straight away; otherwise
        // both are requested together.
        if (ContextCompat.checkSelfPermission(
                this@CameraActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this@CameraActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        ) {
            initCamera()
        } else {

            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ),
                REQUEST_PERMISSIONS
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        when (requestCode) {
            REQUEST_PERMISSIONS -> {

                val externalStorePermissionIndex =
                    permissions.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                val cameraPermissionIndex =
                    permissions.indexOf(Manifest.permission.CAMERA)

                // The camera is opened only when both permissions appear in the result and both
                // were granted; if either is denied, camera stays null and capture does nothing.
                if (
                    (externalStorePermissionIndex >= 0 && grantResults[externalStorePermissionIndex] == PackageManager.PERMISSION_GRANTED)
                    &&

                    (cameraPermissionIndex >= 0 && grantResults[cameraPermissionIndex] == PackageManager.PERMISSION_GRANTED)
                ) {

                    initCamera()
                }
            }
        }
    }

    private fun initCamera() {
        // Removing the old preview first keeps repeated onStart calls from stacking preview views
        // in previewLayout.
        preview?.let { previewLayout.removeView(it) }
        preview = null
        try {

            // Camera.open opens the first back-facing camera; failure, for example when another
            // app holds the camera, is printed and leaves preview null.
            camera = Camera.open()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        preview =
            CameraPreview(
                this@CameraActivity,
                camera!!
            )
        previewLayout.addView(preview)
    }

    class TargetView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

        /**
         * Starts with no aspect ratio and sizes from dimension resources; onCreate replaces it
         * when the caller passes a config.
         */
        var config: Config

        init {
            resources.getDimensionPixelSize(R.dimen.camera_target_line_width).also {
                config =
                    Config(
                        aspectRatio = null,
                        lineWidth = it,
                        horizontalLineLength = resources.getDimensionPixelSize(R.dimen.camera_target_line_length),
                        verticalLineLength = resources.getDimensionPixelSize(R.dimen.camera_target_line_length)
                    )
            }
        }

        /**
         * Draws eight lines forming an L-shaped bracket in each corner. Each line is inset by half
         * the stroke width so the whole stroke stays inside the view; with lineWidth 4 the
         * top-left horizontal line runs from 0, 2 to hL + 2, 2.
         */
        override fun onDraw(canvas: Canvas?) {
            super.onDraw(canvas)

            canvas?.let {
                val borderHalfWidth = config.lineWidth.toFloat() / 2
                val hL = config.horizontalLineLength.toFloat()
                val vL = config.verticalLineLength.toFloat()

                Paint().apply {
                    color = Color.BLACK
                    strokeWidth = borderHalfWidth * 2
                }.let { paint ->

                    canvas.drawLine(
                        0f,
                        borderHalfWidth,
                        hL + borderHalfWidth,
                        borderHalfWidth,
                        paint
                    )
                    canvas.drawLine(
                        borderHalfWidth,
                        0f,
                        borderHalfWidth,
                        vL + borderHalfWidth,
                        paint
                    )

                    canvas.drawLine(
                        canvas.width.toFloat(),
                        borderHalfWidth,
                        canvas.width.toFloat() - hL - borderHalfWidth,
                        borderHalfWidth,
                        paint
                    )
                    canvas.drawLine(
                        canvas.width.toFloat() - borderHalfWidth,
                        0f,
                        canvas.width.toFloat() - borderHalfWidth,
                        vL + borderHalfWidth,
                        paint
                    )

                    canvas.drawLine(
                        canvas.width.toFloat(),
                        canvas.height.toFloat() - borderHalfWidth,
                        canvas.width.toFloat() - hL - borderHalfWidth,
                        canvas.height.toFloat() - borderHalfWidth,
                        paint
                    )
                    canvas.drawLine(
                        canvas.width.toFloat() - borderHalfWidth,
                        canvas.height.toFloat(),
                        canvas.width.toFloat() - borderHalfWidth,
                        canvas.height.toFloat() - vL - borderHalfWidth,
                        paint
                    )

                    canvas.drawLine(
                        0f,
                        canvas.height.toFloat() - borderHalfWidth,
                        hL + borderHalfWidth,
                        canvas.height.toFloat() - borderHalfWidth,
                        paint
                    )
                    canvas.drawLine(
                        borderHalfWidth,
                        canvas.height.toFloat(),
                        borderHalfWidth,
                        canvas.height.toFloat() - vL - borderHalfWidth,
                        paint
                    )
                }
            }
        }


        /**
         * Line width and lengths are in pixels; aspectRatio, when set, constrains the view's shape
         * through its layout params.
         */
        class Config(
            val aspectRatio: Float?,
            val lineWidth: Int,
            val horizontalLineLength: Int,
            val verticalLineLength: Int
        )
    }

    companion object {

        private const val KEY_TITLE = "KEY_TITLE"

        private const val KEY_HEADER = "KEY_HEADER"

        private const val KEY_TARGET_CONFIG = "KEY_TARGET_CONFIG"

        private const val KEY_CROP_TO_TARGET = "KEY_CROP_TO_TARGET"

        const val KEY_FILE_NAME = "KEY_FILE_NAME"

        /**
         * Boxed null defaults still go into the intent, and onCreate reads a missing or null crop
         * flag as false.
         */
        fun open(
            activity: FragmentActivity,
            requestCode: Int,
            title: String,
            header: String? = null,
            targetConfig: CameraActivity.TargetView.Config? = null,
            cropToTarget: Boolean? = null
        ) {

            activity.startActivityForResult(
                Intent(activity, CameraActivity::class.java)
                    .putExtra(KEY_TITLE, title)
                    .putExtra(KEY_HEADER, header)
                    .putExtra(KEY_TARGET_CONFIG, Gson().toJson(targetConfig))
                    .putExtra(KEY_CROP_TO_TARGET, cropToTarget),
                requestCode
            )
        }

        /**
         * Unlike the activity variant, this one adds FLAG_ACTIVITY_REORDER_TO_FRONT, which brings
         * an existing CameraActivity in the task to the front instead of starting another.
         */
        fun open(
            fragment: Fragment,
            requestCode: Int,
            title: String,
            header: String? = null,
            targetConfig: CameraActivity.TargetView.Config? = null,
            cropToTarget: Boolean? = null
        ) {

            fragment.startActivityForResult(
                Intent(fragment.context, CameraActivity::class.java)
                    .putExtra(KEY_TITLE, title)
                    .putExtra(KEY_HEADER, header)
                    .putExtra(KEY_TARGET_CONFIG, Gson().toJson(targetConfig))
                    .putExtra(KEY_CROP_TO_TARGET, cropToTarget)
                    .apply { addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) },
                requestCode
            )
        }
    }
}

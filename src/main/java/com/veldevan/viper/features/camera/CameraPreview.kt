/*
 * A SurfaceView that shows the live preview of a legacy android.hardware.Camera and sizes itself
 * to match the preview frame. Surface callbacks registered in init drive the camera.
 * surfaceCreated attaches the surface and starts the preview. surfaceChanged stops the preview,
 * sets orientation, focus mode, preview size and picture size, then restarts it. onMeasure picks
 * the same preview size and scales the view so it covers the space offered while keeping the
 * frame's aspect ratio. Orientation comes from the back-facing camera and the Activity's display
 * rotation, so the context must be an Activity.
 */
package com.veldevan.viper.features.camera

import android.app.Activity
import android.content.Context
import android.hardware.Camera
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import java.io.IOException

class CameraPreview(context: Context, private val camera: Camera) : SurfaceView(context), SurfaceHolder.Callback {

    private val TAG = CameraPreview::class.simpleName
    /**
     * Picture width in screen orientation divided by the surface width, and 0 until surfaceChanged
     * succeeds; for example, a 2560x1440 picture with a rotated frame and w = 1080 gives 1440 /
     * 1080 ≈ 1.33.
     */
    public var pictureScale: Float = 0f

    init {
        // The push-buffer type is what camera previews need on old Android releases; newer ones
        // set it on their own.
        holder.addCallback(this)
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        try{
            // An IOException here is only logged, so the preview stays stopped until
            // surfaceChanged tries again.
            camera.setPreviewDisplay(holder)
            camera.startPreview()
        }catch(e: IOException){
            Log.d(TAG, "Error setting camera preview: ${e.message}")
        }

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {

    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {

        if(holder.surface == null){
            return
        }
        try{
            // Parameters must not change while the preview runs; stopping when no preview is
            // running may throw, and that is ignored.
            camera.stopPreview()
        }catch(e: Exception){
            // Ignore
        }
        try{
            camera.setPreviewDisplay(holder)

            val parameters = camera.parameters
            val orientation = calculateCameraPreviewOrientation()
            if (orientation >= 0) {
                camera.setDisplayOrientation(orientation)
                // Tags saved pictures with the same angle as the on-screen preview.
                parameters.setRotation(orientation)
            }
            if (parameters.supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            }
            val shouldRotateFrame = shouldRotateFrame()
            //preview raw frame
            val previewSizes = parameters.supportedPreviewSizes
            val previewFrameSize = getOptimalFrameSize(previewSizes, w, h, shouldRotateFrame)
            parameters.setPreviewSize(previewFrameSize.width, previewFrameSize.height)

            //final picture
            val pictureSizes = parameters.supportedPictureSizes
            val pictureFrameSize = getOptimalFrameSize(pictureSizes, w, h, shouldRotateFrame)
            parameters.setPictureSize(pictureFrameSize.width, pictureFrameSize.height)

            val scaledWidth: Float = if (shouldRotateFrame) {
                pictureFrameSize.height.toFloat()
            } else {
                pictureFrameSize.width.toFloat()
            }
            pictureScale = scaledWidth/w

            // Edits to the Parameters copy only take effect when it is assigned back here, before
            // the preview restarts.
            camera.parameters = parameters
            camera.startPreview()
        }catch(e: Exception){
            Log.d(TAG, "Error starting camera preview: ${e.message}")
        }
    }

    /**
     * Swaps the available sides when the frame is rotated, then takes the smallest-area size that
     * is strictly larger on both sides; for example, 1080x1920 rotated needs more than 1920x1080,
     * so 1920x1080 is skipped and 2560x1440 is chosen.
     */
    private fun getOptimalFrameSize(sizes: List<Camera.Size>, availableWidth: Int, availableHeight: Int, shouldRotate: Boolean): Camera.Size {

        val necessaryWidth = if(shouldRotate) availableHeight else availableWidth
        val necessaryHeight = if(shouldRotate) availableWidth else availableHeight
        // Sorted smaller to larger; the first one bigger than the available area wins
        val minimumSize = sizes.sortedBy { it.width * it.height }
        minimumSize.forEach {
            if (it.width > necessaryWidth && it.height > necessaryHeight) {
                return it
            }
        }
        // If no size is large enough, the largest by area wins; an empty list makes last() throw,
        // which both callers catch.
        return minimumSize.last()
    }

    private fun calculateCameraPreviewOrientation(): Int {
        val info = Camera.CameraInfo()
        var displayO = -1
        // Scans every camera; the last back-facing one sets the result, and -1 stays if there is
        // none. Example: sensor 90 with ROTATION_0 gives (90 - 0 + 360) % 360 = 90.
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                val rotation = info.orientation
                val windowManager = (context as Activity).windowManager
                val display = windowManager.defaultDisplay
                var degrees = 0
                when (display.rotation) {
                    Surface.ROTATION_0 -> degrees = 0
                    Surface.ROTATION_90 -> degrees = 90
                    Surface.ROTATION_180 -> degrees = 180
                    Surface.ROTATION_270 -> degrees = 270
                    else -> degrees = 0
                }
                displayO = (rotation - degrees + 360) % 360
            }
        }
        return displayO
    }

    private fun shouldRotateFrame(): Boolean {
        val displayO = calculateCameraPreviewOrientation()
        // True for 90 or 270, where the frame's width and height swap relative to the screen.
        return displayO >= 0 && displayO % 180 == 90
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            val width = View.MeasureSpec.getSize(widthMeasureSpec)
            val height = View.MeasureSpec.getSize(heightMeasureSpec)
            val shouldRotateFrame = shouldRotateFrame()

            val params = camera.parameters
            val optimalFrameSize = getOptimalFrameSize(params.supportedPreviewSizes, width, height, shouldRotateFrame)
            val optimalSurfaceSize = calculateSurfaceSize(optimalFrameSize.width, optimalFrameSize.height, width, height, shouldRotateFrame)
            // Overrides the measured size with one that may be larger than the spec on one axis,
            // so the preview fills the view without stretching.
            setMeasuredDimension(optimalSurfaceSize.width, optimalSurfaceSize.height)
        } catch (ise: RuntimeException) {
            //catch exception when getParameter when camera is in mid of resume/pause
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
    }

    /**
     * Fits the frame's width-to-height ratio to the available width or height, whichever makes it
     * overflow the other. Example: a rotated 1920x1080 frame gives ratio 0.5625; with 1200x1920
     * available (ratio 0.625) the result is 1200x2133.
     */
    private fun calculateSurfaceSize(previewWidth: Int, previewHeight: Int, availableWidth: Int, availableHeight: Int, shouldRotate: Boolean): Camera.Size {
        val previewRatio = (if(shouldRotate) previewHeight else previewWidth).toFloat() / if(shouldRotate) previewWidth else previewHeight
        val availableRatio = availableWidth.toFloat() / availableHeight
        if (previewRatio < availableRatio) {
            return camera.Size(availableWidth, (availableWidth / previewRatio).toInt())
        } else {
            return camera.Size((availableHeight * previewRatio).toInt(), availableHeight)
        }
    }
}

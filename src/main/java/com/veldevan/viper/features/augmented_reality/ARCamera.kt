/*
 * Shows a live camera preview on a SurfaceView using the android.hardware.Camera API and takes
 * ownership of the camera it is given. setCamera swaps cameras, releasing the previous one, turns
 * on auto focus when supported and starts the preview. The surface callbacks registered in init
 * keep the preview in step with the surface: creation sets orientation and restarts the preview, a
 * change resizes it, and destruction releases the camera and clears the field.
 */
package com.veldevan.viper.features.augmented_reality

import android.app.Activity
import android.hardware.Camera
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import java.io.IOException
import timber.log.Timber

class ARCamera(private val activity: Activity) : SurfaceView(activity), SurfaceHolder.Callback {
    private var camera: Camera? = null
    
    /**
     * Passing the current instance does nothing; otherwise the old camera is stopped and released
     * before the new one is stored, and passing null just frees the old one.
     */
    fun setCamera(camera: Camera?) {
        if (this.camera == camera) {
            return
        }
        stopPreviewAndFreeCamera()
        this.camera = camera
        
        if (this.camera != null) {
            requestLayout()
            val params: Camera.Parameters = this.camera!!.parameters
            val focusModes: List<String> = params.supportedFocusModes
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
                this.camera!!.parameters = params
            }
            try {
                this.camera!!.setPreviewDisplay(holder)
            } catch (e: IOException) {
                Timber.e(e, "IOException caused by setCamera()")
            }
            this.camera?.startPreview()
        }
    }
    
    private fun stopPreviewAndFreeCamera() {
        if (this.camera != null) {
            this.camera?.stopPreview()
            this.camera?.release()
            this.camera = null
        }
    }
    
    /**
     * Registers this view for surface events so the three callbacks below run.
     */
    init {
        holder.addCallback(this)
    }
    
    /**
     * Turns the display rotation into the clockwise degrees passed to setDisplayOrientation and
     * setRotation. Example for the non-front branch: sensor orientation 90 with the display at
     * ROTATION_90 gives (90 - 90 + 360) % 360 = 0.
     */
    private fun getCameraOrientation(): Int {
        val camInfo = Camera.CameraInfo()
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, camInfo)
        val rotation = activity.windowManager.defaultDisplay.rotation
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }
        var result: Int
        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (camInfo.orientation + degrees)
            result %= 360
            result = (360 - result) % 360
        } else {
            // Adding 360 before the modulo keeps the result in 0 to 359 when degrees exceeds the
            // sensor orientation.
            result = (camInfo.orientation - degrees + 360)
            result %= 360
        }
        return result
    }
    
    override fun surfaceCreated(holder: SurfaceHolder) {
        if (camera != null) {
            val orientation = getCameraOrientation()
            camera?.setDisplayOrientation(orientation)
            camera?.let { cam -> cam.parameters = cam.parameters.also { p -> p.setRotation(orientation) } }
            try {
                camera?.setPreviewDisplay(holder)
                camera?.startPreview()
            } catch (e: IOException) {
                Timber.e(e, "IOException caused by setPreviewDisplay()")
            }
        }
    }
    
    /**
     * After this the field is null, so every callback skips the camera until setCamera supplies a
     * new one.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        if (camera != null) {
            camera?.setPreviewCallback(null)
            camera?.stopPreview()
            camera?.release()
            camera = null
        }
    }
    
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (holder.surface == null) {
            return
        }
        
        // Preview is stopped before its parameters change and restarted at the end.
        camera?.stopPreview()
        
        // Use the first supported preview size
        val previewSize = camera?.parameters?.supportedPreviewSizes?.get(0)
        // The chosen size ignores the width and height passed in, so the preview size never
        // follows the surface size.
        if (previewSize != null) {
            camera?.let { cam -> cam.parameters = cam.parameters.also { p -> p.setPreviewSize(previewSize.width, previewSize.height) } }
        }
        try {
            camera?.setPreviewDisplay(holder)
            camera?.startPreview()
        } catch (e: IOException) {
            Timber.d(e, "Error starting camera preview: ")
        }
    }
}

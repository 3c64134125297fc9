/*
 * Lets the user record a vehicle's odometer reading by photographing it and picking a recognized
 * number. The take-photo button opens CameraActivity, onActivityResult hands the saved file's path
 * to the view model, and the bitmap observer shows the image and calls scan after 500 ms. The
 * texts observer then draws the bitmap through OCRBitmapDrawable, which outlines every recognized
 * text, and fills the input with the digits of the longest text. Tapping an outline replaces the
 * input with that text's digits, and submit validates the input against the current reading from
 * the model before saving it.
 */
package com.veldevan.viper.features.odometer

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.util.SparseArray
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider

import com.github.chrisbanes.photoview.PhotoView
import com.google.android.gms.vision.text.TextBlock
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import com.veldevan.viper.features.camera.CameraActivity

import es.dmoral.toasty.Toasty

class OdometerFragment : BaseFragment() {
    override val contentLayout = R.layout.fragment_odometer
    override val headerTitleResId = R.string.title_odometer
    override val showTopBgImage = false

    /**
     * Set in onCreate, which runs before onViewCreated, so the click and tap handlers can use it.
     */
    private lateinit var model: OdometerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        model = ViewModelProvider(this).get(OdometerViewModel::class.java).apply {
            jobInProgress.observe(this@OdometerFragment) {
                // A null progress value is ignored rather than hiding the loader.
                it?.let { showLoader(it) }
            }

            odometerSaved.observe(this@OdometerFragment) {
                Toasty.success(requireContext(), R.string.msg_odometer_saved, Toast.LENGTH_SHORT, true).show()
                Toasty.success(requireContext(), R.string.data_saved_after_message, Toast.LENGTH_LONG, true).show()
            }

            bitmap.observe(this@OdometerFragment) { bmp ->
                val ctx = context
                // Skipped when the fragment has no context or the model clears the bitmap. The
                // context is captured here so the delayed call uses it.
                if (bmp != null && ctx != null) {
                    requireView().findViewById<PhotoView>(R.id.photoView).let {
                        it.visibility = View.VISIBLE
                        it.setImageBitmap(bmp)
                    }

                    requireView().findViewById<TextView>(R.id.emptyPhotoView).visibility =
                        View.GONE
                    // Give the image a moment to be shown before running text recognition
                    Handler().postDelayed({
                        scan(ctx)
                    }, 500)
                }
            }

            getTexts().observe(this@OdometerFragment) {
                if (it != null) {
                    // Recognized texts are only drawn when a bitmap is still held, since the
                    // drawable needs both.
                    bitmap.value?.let { bmp -> handleTexts(it, bmp) }
                }
            }

            error.observe(this@OdometerFragment) {
                it?.let { showError(it) }
            }

            odometer.observe(this@OdometerFragment) { odometer ->
                odometer?.let {
                    requireView().findViewById<TextView>(R.id.currentValueView).let {
                        it.text = odometer.toString()
                    }
                    requireView().findViewById<AppCompatButton>(R.id.takePhotoBtn).let {
                        // Photos can only be taken once a current reading is known.
                        it.isEnabled = true
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<PhotoView>(R.id.photoView).let {
            // x and y are fractions of the displayed image. Scaling by the bitmap size and by
            // textPositionFactor maps them back into the boxes' coordinates, the inverse of the
            // division in draw: width 1000, x 0.5 and factor 2 give 1000. Every containing box
            // calls setValue, so with overlapping boxes the last one wins.
            it.setOnPhotoTapListener { view, x, y ->
                model.getTexts().value?.let { texts ->
                    for (i in 0 until texts.size()) {
                        texts.valueAt(i).components.forEach { text ->
                            val drawable = view.drawable as OCRBitmapDrawable

                            model.bitmap.value?.let { bitmap ->
                                if (text.boundingBox.contains(
                                        (bitmap.width * x * drawable.textPositionFactor).toInt(),
                                        (bitmap.height * y * drawable.textPositionFactor).toInt()
                                    )
                                ) {
                                    setValue(text.value)
                                }
                            }
                        }
                    }
                }
            }
        }

        requireView().findViewById<AppCompatButton>(R.id.takePhotoBtn).let {
            it.setOnClickListener {
                openCamera()
            }
        }

        requireView().findViewById<AppCompatButton>(R.id.submitBtn).let {
            it.setOnClickListener {
                // The parse below only runs after checkData has confirmed the text converts to an
                // Int.
                if (checkData())
                    model.saveOdometer(
                        requireView().findViewById<EditText>(R.id.newValueView).text.toString()
                            .toInt()
                    )
            }
        }

        model.loadOdometer()
    }

    override fun onVehicleSelected(vehicle: InsuredVehicle) {
        super.onVehicleSelected(vehicle)
        // Switching vehicles reloads the reading, which the submit check uses as its lower bound.
        model.loadOdometer()
    }

    private fun openCamera() {
        // Line width and line lengths come from dimension resources.
        val config = CameraActivity.TargetView.Config(
            3f,
            resources.getDimensionPixelSize(R.dimen.camera_target_line_width),
            resources.getDimensionPixelSize(R.dimen.odometer_target_horizontal_line_length),
            resources.getDimensionPixelSize(R.dimen.odometer_target_vertical_line_length)
        )

        CameraActivity.open(
            this,
            REQUEST_CODE_CAMERA,
            getString(R.string.title_odometer),
            getString(R.string.odometer_camera_header),
            config,
            true
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results and other request codes are ignored.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            requireView().findViewById<PhotoView>(R.id.photoView).let {
                it.visibility = View.VISIBLE
                // The extra holds a file name, which getFileStreamPath resolves inside the app's
                // private files directory. Nothing happens if it is missing.
                data?.getStringExtra("KEY_FILE_NAME")?.let {
                    requireContext().getFileStreamPath(it).let {
                        val filePath = it.path
                        model.setBitmap(filePath)
                    }
                }
            }
        }
    }

    private fun handleTexts(texts: SparseArray<TextBlock>, bitmap: Bitmap) {
        requireView().findViewById<PhotoView>(R.id.photoView).let {
            // The model's scaleFactor becomes the drawable's textPositionFactor, used both for
            // outlines and for tap hit-testing.
            it.setImageDrawable(
                OCRBitmapDrawable(
                    resources,
                    bitmap,
                    texts,
                    model.scaleFactor.toFloat()
                )
            )
        }

        // The longest recognized text is suggested as the new value
        var longestSeq: CharSequence? = null

        // Length counts every character, not just digits, and ties keep the first text found.
        // "Total 9" (7 characters) therefore beats "12345" (5), and setValue then reduces it to
        // "9".
        for (i in 0 until texts.size()) {
            texts.valueAt(i)?.let {
                it.components.forEach { text ->
                    text.value?.let {
                        // The -1 fallback only keeps the comparison defined. The null check has
                        // already handled the first text.
                        if (longestSeq == null || it.length > longestSeq?.length ?: -1) {
                            longestSeq = it
                        }
                    }
                }
            }
        }

        // Null when nothing was recognized, which empties the field.
        setValue(longestSeq)
    }

    private fun setValue(value: CharSequence?) {
        // Only digit characters survive, so "12,345 km" becomes "12345".
        val str = if (value != null) CharArray(value.length) { value[it] }.let {
            val s = StringBuilder()
            it.forEach {
                if (Character.isDigit(it)) {
                    s.append(it)
                }
            }

            s
        } else null

        requireView().findViewById<EditText>(R.id.newValueView).let {
            it.setText(str)
        }
    }

    /**
     * Checks run in order: not empty, parses as an Int, not below the current reading. A value
     * beyond the Int range, such as "99999999999", fails the parse and gets the invalid-format
     * message.
     */
    private fun checkData(): Boolean {
        if (requireView().findViewById<EditText>(R.id.newValueView).text.isNullOrEmpty()) {
            showError(R.string.msg_fill_data)
            return false
        }

        var value: Int

        try {
            value = requireView().findViewById<EditText>(R.id.newValueView).text.toString().toInt()
        } catch (e: NumberFormatException) {
            showError(
                getString(R.string.msg_invalid_format_value, requireView().findViewById<EditText>(R.id.newValueView).text)
            )
            return false
        }

        // Only enforced when a current reading is known. An equal value passes.
        model.odometer.value?.let {
            value = requireView().findViewById<EditText>(R.id.newValueView).text.toString().toInt()
            if (value < it) {
                showError(R.string.vehicle_details_mileage_error)
                return false
            }
        }

        return true
    }

    /**
     * Draws the photo, then a translucent rectangle over each recognized text. Boxes are in
     * recognition coordinates, and textPositionFactor converts them to the bitmap's.
     */
    private class OCRBitmapDrawable(res: Resources, bitmap: Bitmap, var texts: SparseArray<TextBlock>, var textPositionFactor: Float) :
        BitmapDrawable(res, bitmap) {


        override fun draw(canvas: Canvas) {
            super.draw(canvas)

            // Highlight every recognized text, scaled back to the drawable's size
            for (i in 0 until texts.size()) {
                texts.valueAt(i)?.components?.forEach {
                    it.boundingBox
                        .let { box ->
                            Rect().let {
                                // With factor 2, a box left edge of 400 is drawn at 200.
                                it.top = (box.top / textPositionFactor).toInt()
                                it.bottom = (box.bottom / textPositionFactor).toInt()
                                it.left = (box.left / textPositionFactor).toInt()
                                it.right = (box.right / textPositionFactor).toInt()
                                it
                            }
                        }
                        .run { canvas.drawRect(this, rectPaint) }
                }
            }
        }

        /**
         * Alpha 80 out of 255 gives a translucent green, so the text beneath stays readable. It is
         * initialized at construction, before any draw call.
         */
        private val rectPaint = Paint().apply {
            color = Color.argb(80, 0, 255, 0)
        }

    }

    companion object {
        /**
         * Matched in onActivityResult to recognize the camera's result.
         */
        private const val REQUEST_CODE_CAMERA = 1
    }
}

/*
 * Walks the user through a list of receipt fields, one step per field, over a photo whose text is
 * recognised on the device. onCreate builds an ordered map from the field names in the intent,
 * decodes the named file into a bitmap and schedules scan half a second later. scan enlarges the
 * bitmap, runs the recognizer off the main thread, stores the result in texts and swaps in an
 * OCRBitmapDrawable that shades each recognised line. Tapping a shaded line copies its text into
 * the edit box. Next saves the box into the current field, and on the last step returns every
 * field with the file name.
 */
package com.veldevan.viper.features.fuel

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.InputType
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.text.TextBlock
import com.google.android.gms.vision.text.TextRecognizer
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseActivity
import com.veldevan.viper.dialog.DialogFragmentBase
import com.veldevan.viper.utils.PrefUtil
import com.veldevan.viper.utils.setupStatusBar
import com.veldevan.viper.view.WizardStepIndicator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.veldevan.viper.databinding.ActivityScannedReceiptBinding

// The layout's views as the removed kotlinx.android.synthetic import gave them, through its view binding.
private val ScannedReceiptActivity.binding get() = ActivityScannedReceiptBinding.bind(findViewById<android.view.ViewGroup>(R.id.contentLayout).getChildAt(0))
private val ScannedReceiptActivity.btn_back get() = binding.btnBack
private val ScannedReceiptActivity.btn_next get() = binding.btnNext
private val ScannedReceiptActivity.etext_value get() = binding.etextValue
private val ScannedReceiptActivity.indicator get() = binding.indicator
private val ScannedReceiptActivity.iv_photo get() = binding.ivPhoto
private val ScannedReceiptActivity.layout_progress get() = binding.layoutProgress
private val ScannedReceiptActivity.tv_name get() = binding.tvName

/**
 * Expects KEY_FILE_NAME to name a file in the app's files directory and KEY_FIELDS to hold a
 * String array; the same keys carry the result Intent.
 */
class ScannedReceiptActivity : BaseActivity() {
    companion object {
        const val KEY_FILE_NAME = "KEY_FILE_NAME"
        const val KEY_FIELDS = "KEY_FIELDS"
        const val DLG_TIP = "DLG_TIP"
    }

    private val TAG = ScannedReceiptActivity::class.simpleName
    override val contentLayout = R.layout.activity_scanned_receipt
    override val showTopBgImage = false
    private var bitmap: Bitmap? = null
    /**
     * Empty until the scan finishes, so a tap before then loops zero times and never reaches the
     * OCRBitmapDrawable cast.
     */
    private var texts = SparseArray<TextBlock>()
    private var scanJob: Job? = null
    /**
     * mutableMapOf keeps insertion order, so step index s maps to keys.elementAt(s). Duplicate
     * names in the intent collapse into one step.
     */
    private var fields = mutableMapOf<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (intent.getSerializableExtra(KEY_FIELDS) as Array<String>)?.forEach {
            fields[it] = ""
        }
        // Counted after duplicates collapse, so the indicator matches the number of steps.
        indicator.count = fields.size

        val fileName = intent.getStringExtra(KEY_FILE_NAME)
        val file = getFileStreamPath(fileName)
        bitmap = BitmapFactory.decodeFile(file.path)

        iv_photo.visibility = View.VISIBLE
        iv_photo.setImageBitmap(bitmap)
        Handler().postDelayed({ scan(bitmap!!) }, 500)

        // x and y are scaled by the bitmap size and the scan factor to reach the enlarged bitmap's
        // coordinates, where the boxes live. For example, x = 0.5 on a 400-wide bitmap with factor
        // 5 gives 1000. If several lines contain the point, the last one checked wins.
        iv_photo.setOnPhotoTapListener { view, x, y ->
            texts?.let {
                for (i in 0 until it.size()) {
                    texts.valueAt(i).components.forEach { t ->
                        val factor = (view.drawable as OCRBitmapDrawable).textPositionFactor
                        if (t.boundingBox.contains(
                                        (bitmap!!.width * x * factor).toInt(),
                                        (bitmap!!.height * y * factor).toInt())) {
                            // Line breaks become spaces so the value stays on one line.
                            val value = t.value.replace("\n", " ").replace("\r", " ")
                            etext_value.setText(value)
                        }
                    }
                }
            }
        }

        btn_back.setOnClickListener {
            // Back does not store the current edit; only Next writes into fields.
            var s = indicator.current
            if (s > 0) {
                s -= 1
                setCurrentField(s)
            }
        }

        btn_next.setOnClickListener {
            var s = indicator.current
            // Stored before moving, so returning to this step later shows the saved text through
            // setCurrentField.
            fields[fields.keys.elementAt(s)] = etext_value.text.toString()
            if (s < fields.size - 1) {
                s += 1
                setCurrentField(s)
            } else {
                // The cast holds because mutableMapOf builds a LinkedHashMap, which is a HashMap.
                setResult(Activity.RESULT_OK, Intent()
                        .putExtra(KEY_FILE_NAME, fileName)
                        .putExtra(KEY_FIELDS, fields as HashMap<String, String>))
                finish()
            }
        }

        setCurrentField(0)

        setupStatusBar()
    }

    override fun onDestroy() {
        // Cancelling stops the main-thread coroutine at its await, so no views are touched after
        // destroy. The async block runs in its own scope and still reaches its finally.
        scanJob?.cancel()
        super.onDestroy()
    }

    private fun scan(bitmap: Bitmap) {
        val arg = bitmap.width * bitmap.height
        // Smaller images are scaled up more before recognition
        val factor = when (arg) {
            in 0..262144 -> 5
            in 262144..1048576 -> 3
            in 1048576..4194304 -> 2
            else -> 1
        }
        layout_progress.visibility = View.VISIBLE
        scanJob = GlobalScope.launch(Dispatchers.Main) {
            val textRecognizer = TextRecognizer.Builder(this@ScannedReceiptActivity).build()

            // Runs on the default dispatcher. The recognizer is released in finally even if detect
            // throws.
            val textsAsync = GlobalScope.async {
                // No filtering, so pixels are enlarged by plain repetition.
                val scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width * factor, bitmap.height * factor, false)
                val frame = Frame.Builder().setBitmap(scaledBitmap).build()
                try {
                    textRecognizer.detect(frame)
                } finally {
                    textRecognizer.release()
                }
            }

            // Boxes in texts are in the enlarged bitmap's coordinates; the drawable and the tap
            // listener both divide or multiply by factor.
            texts = textsAsync.await()
            layout_progress.visibility = View.GONE
            iv_photo.setImageDrawable(OCRBitmapDrawable(resources, bitmap, texts, factor.toFloat()))
            when {
                // Showing a dialog after state is saved would throw, so the tip waits for a later
                // scan. Clearing the preference makes it a one-time tip that names the first
                // field.
                PrefUtil.getShowReceiptOcrTip() && !supportFragmentManager.isStateSaved -> {
                    TipDialog.newInstance(fields.keys.first()).show(supportFragmentManager, DLG_TIP)
                    PrefUtil.setShowReceiptOcrTip(false)
                }
            }
        }
    }

    /**
     * s must lie in 0 until fields.size; elementAt throws otherwise, including for an empty field
     * list at the first call.
     */
    private fun setCurrentField(s: Int) {
        val field = fields.keys.elementAt(s)
        tv_name.text = field
        etext_value.setText(fields[field])
        // The first matching substring wins, so a name containing both "Amount" and "Date" gets a
        // numeric keyboard.
        when {
            field.contains("Price total") ->
                etext_value.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            field.contains("Amount") ->
                etext_value.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            field.contains("Date") ->
                etext_value.inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
            else ->
                etext_value.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_NORMAL
        }
        // INVISIBLE rather than GONE keeps the layout from shifting on the first step.
        btn_back.visibility = if (s == 0) View.INVISIBLE else View.VISIBLE
        if (s == fields.size - 1) btn_next.setText(R.string.scan_receipt_btn_finish)
        else btn_next.setText(R.string.scan_receipt_btn_next)
        indicator.current = s
    }

    /**
     * textPositionFactor is the scan factor; the tap listener reads it back from the shown
     * drawable.
     */
    private class OCRBitmapDrawable(res: Resources,
                                    bitmap: Bitmap,
                                    var texts: SparseArray<TextBlock>,
                                    var textPositionFactor: Float) : BitmapDrawable(res, bitmap) {
        /**
         * Alpha 80 of 255 gives a translucent green, so the receipt stays readable under the
         * boxes.
         */
        private val rectPaint = Paint().apply { color = Color.argb(80, 0, 255, 0) }

        override fun draw(canvas: Canvas) {
            super.draw(canvas)
            texts?.let {
                for (j in 0 until it.size()) {
                    texts.valueAt(j).components.forEach { t ->
                        // Map boxes from the scaled OCR bitmap back to the original size
                        val rect = Rect().apply {
                            // Dividing maps enlarged coordinates back onto the shown bitmap; a
                            // left of 1000 with factor 5 becomes 200.
                            top = (t.boundingBox.top / textPositionFactor).toInt()
                            bottom = (t.boundingBox.bottom / textPositionFactor).toInt()
                            left = (t.boundingBox.left / textPositionFactor).toInt()
                            right = (t.boundingBox.right / textPositionFactor).toInt()
                        }
                        canvas.drawRect(rect, rectPaint)
                    }
                }
            }
        }
    }

    class TipDialog : DialogFragmentBase() {
        companion object {
            private const val KEY_FIELD_NAME = "KEY_FIELD_NAME"
            /**
             * The field name travels in arguments, so it survives the fragment being recreated.
             */
            fun newInstance(msg: String): TipDialog {
                val d = TipDialog()
                val args = Bundle()
                args.putString(KEY_FIELD_NAME, msg)
                d.arguments = args
                return d
            }
        }
        override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {
            val v = inflater.inflate(R.layout.dialog_ocr_tip, container, false)
            arguments?.let { args ->
                v.findViewById<TextView>(R.id.tv_msg).text = Html.fromHtml(getString(R.string.scan_receipt_dlg_tip_msg, args.getString(KEY_FIELD_NAME)))
                v.findViewById<View>(R.id.tv_got_it).setOnClickListener { dismiss() }
            }
            return v
        }
    }
}

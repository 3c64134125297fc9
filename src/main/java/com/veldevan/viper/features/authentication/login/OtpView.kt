/*
 * Shows a six-digit code as six separate cells that mirror one EditText. A TextWatcher copies each
 * character of the edit text into the cell at the same index and clears the rest. It calls the
 * listener when the text grows to six characters or shrinks back to five. text joins the six cells
 * together, and isFilled treats exactly six characters as complete.
 */
package com.veldevan.viper.features.authentication.login

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.veldevan.viper.R

class OtpView : FrameLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr) {

        // Inflates the layout into this FrameLayout itself, so the findViewById calls below search
        // its children.
        inflate(context, R.layout.otp_view, this)
        // The order of this list decides which cell shows which character index.
        items = listOf(
            findViewById<TextView>(R.id.digitView1),
            findViewById<TextView>(R.id.digitView2),
            findViewById<TextView>(R.id.digitView3),
            findViewById<TextView>(R.id.digitView4),
            findViewById<TextView>(R.id.digitView5),
            findViewById<TextView>(R.id.digitView6)
        )

        // Property initializers run before this constructor body, so textWatcher is already set
        // here, and items is not reset after being assigned above.
        findViewById<EditText>(R.id.editText).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.editText).requestFocus()
    }


    private var items: List<TextView> = listOf()
    var listener : Listener?  = null

    val text: String
        get() {
            // The leading empty string makes the expression String concatenation of the cells'
            // CharSequences.
            return "" + findViewById<TextView>(R.id.digitView1).text +
                    findViewById<TextView>(R.id.digitView2).text +
                    findViewById<TextView>(R.id.digitView3).text +
                    findViewById<TextView>(R.id.digitView4).text +
                    findViewById<TextView>(R.id.digitView5).text +
                    findViewById<TextView>(R.id.digitView6).text
        }

    interface Listener {
        fun onFilled()
        fun onUnFilled()
    }

    fun setTextColor(color: Int) {
        items.forEach {
            it.setTextColor(color)
        }
    }

    fun setItemBackground(resId: Int) {
        items.forEach {
            it.setBackgroundResource(resId)
        }
    }

    fun clear() {
        findViewById<EditText>(R.id.editText).text.clear()
    }

    fun isFilled(): Boolean {
        // Each cell holds at most one character, so a length of 6 means every cell is set.
        return text.length == 6
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // This runs before the loop updates the cells, so an empty last cell shows the text
            // has just reached full length. For example, typing the sixth digit gives a length of
            // 6 while the last cell is still empty, so onFilled fires.
            if (s.length == items.size) {
                if (items.last().text.isEmpty()) {
                    listener?.onFilled()
                }
            }

            // Likewise, a length of 5 with the last cell still set means a digit was just removed
            // from a full code.
            if (s.length == items.size - 1) {
                if (items.last().text.isNotEmpty()) {
                    listener?.onUnFilled()
                }
            }

            items.forEachIndexed { index, item ->
                val targetText = if (index < s.length) {
                    s[index].toString()
                } else {
                    ""
                }
                // Only changed cells are written, which leaves untouched cells alone on each edit.
                if (item.text != targetText) {
                    item.text = targetText
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }


}

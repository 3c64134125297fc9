/*
 * Shows a list of labelled buttons wrapped into horizontally centred rows and reports clicks by
 * action id. setActions adds the buttons as direct children. The next measure pass with a known
 * width moves them into row layouts and measures again. A flag stops that regrouping from
 * repeating until setActions is called again.
 */
package com.veldevan.viper.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatButton
import com.veldevan.viper.R

class ActionPanel(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var structureInvalidated = false
    var listener: Listener? = null

    init {
        orientation = VERTICAL
    }

    fun setActions(actions: List<Action>) {
        // Resetting the flag lets the next onMeasure regroup the new buttons. Without it they
        // would stay stacked one per line in this vertical layout.
        structureInvalidated = false
        removeAllViews()
        for (action in actions) {
            addAction(action)
        }
    }

    fun clearActions() {
        setActions(emptyList())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The first pass supplies each button's measured width for the row split; the second pass
        // measures the new rows.
        if (measuredWidth > 0 && !structureInvalidated) {
            invalidateStructure()
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    // Redistributes the action buttons into centered rows that fit the measured width
    private fun invalidateStructure() {
        structureInvalidated = true
        var rows = mutableListOf<LinearLayout>()
        var row = createRow()
        rows.add(row)

        val children = ArrayList<View>()
        for (i in 0 until childCount) {
            children.add(getChildAt(i))
        }
        removeAllViews()

        var remainingSpace = 0
        for (view in children) {
            val layoutParams = view.layoutParams as MarginLayoutParams
            val requiredSpace = view.measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin
            // The check adds the running row width to the next button's width, including margins.
            // With 300 px free and 120 px buttons, 120 and 240 fit but 360 does not. The third
            // button therefore opens a new row, whose width restarts at 0 and then becomes 120.
            if (remainingSpace + requiredSpace >= measuredWidth - paddingLeft - paddingRight) {
                row = createRow()
                row.addView(view)
                rows.add(row)
                remainingSpace = 0
            } else {
                rows.last().addView(view)
            }
            remainingSpace += requiredSpace
        }

        for (rowView in rows) {
            addView(rowView)
        }
    }

    private fun createRow(): LinearLayout {
        val row = LinearLayout(context)
        row.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        row.orientation = HORIZONTAL
        row.gravity = Gravity.CENTER_HORIZONTAL
        return row
    }

    private fun addAction(action: Action) {
        val button =
            LayoutInflater.from(context).inflate(R.layout.action_button, this, false) as AppCompatButton
        button.id = action.id
        button.text = action.title
        button.setOnClickListener {
            listener?.onActionClicked(action.id)
        }
        addView(button)
    }

    data class Action(
        @IdRes val id: Int,
        val title: String
    )

    interface Listener {

        fun onActionClicked(@IdRes id: Int) {

        }
    }

}

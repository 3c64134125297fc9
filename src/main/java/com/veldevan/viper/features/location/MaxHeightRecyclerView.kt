/*
 * A RecyclerView capped at the search_list_height dimension. onMeasure replaces the incoming
 * height spec with AT_MOST that size, so the list shrinks to fit short content but never grows
 * past the cap. The parent's height spec is not consulted.
 */
package com.veldevan.viper.features.location

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R

class MaxHeightRecyclerView : RecyclerView {
    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(
            widthSpec,
            MeasureSpec.makeMeasureSpec(
                context.resources.getDimensionPixelSize(R.dimen.search_list_height),
                MeasureSpec.AT_MOST
            )
        )
    }
}

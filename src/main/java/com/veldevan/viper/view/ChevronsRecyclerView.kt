/*
 * Wraps a horizontal RecyclerView between left and right chevron views inflated from a layout,
 * with a divider between items. A scroll listener shows or hides each chevron depending on whether
 * the first or last item is fully in view.
 */
package com.veldevan.viper.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R

class ChevronsRecyclerView(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {


    val recyclerView:RecyclerView
    val leftChevron:View
    val rightChevron:View

    init {
        LayoutInflater.from(context).inflate(R.layout.view_chevrons_recycler, this)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.setHasFixedSize(true)
        // The divider's orientation comes from this LinearLayout's own orientation, not from the
        // list's horizontal layout manager.
        val dividerItemDecoration = DividerItemDecoration(context, orientation)
        val drawable = recyclerView.resources.getDrawable(R.drawable.fuel_monthly_divider, context?.theme)
        dividerItemDecoration.setDrawable(drawable)
        recyclerView.addItemDecoration(dividerItemDecoration)
        // The local recyclerView shadows the property, which is assigned only here, after setup.
        this.recyclerView=recyclerView
        leftChevron= findViewById(R.id.iv_chevron_left)
        rightChevron= findViewById(R.id.iv_chevron_right)
        // Hide each chevron once the list is scrolled fully to that end
        this.recyclerView.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx:Int,dy:Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstItemVisiblePos =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                val lastItemVisiblePos =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()

                // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible,
                // which leaves the left chevron shown. INVISIBLE keeps the chevron's space, so the
                // list does not shift.
                if (firstItemVisiblePos == 0) {
                    leftChevron.visibility = View.INVISIBLE
                } else {
                    leftChevron.visibility = View.VISIBLE
                }

                // An adapter must be set before any scroll, or the !! throws. With 10 items, a
                // last fully visible position of 9 hides the right chevron.
                if (lastItemVisiblePos == recyclerView.adapter!!.itemCount - 1) {
                    rightChevron.visibility = View.INVISIBLE
                } else {
                    rightChevron.visibility = View.VISIBLE
                }
            }
        })
    }

}

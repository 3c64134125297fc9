/*
 * Hosts a collapsible list of ParallaxPickerItemView entries. setPickerContent copies the entries
 * into a list that the adapter shares, and a tap reaches onClick, which makes that item selected,
 * redraws the list and informs the registered SpinnerClickedCallback. Once the view exists, a
 * one-shot global layout listener records the list's measured height and then hides the list.
 * show() then animates the height from 0 up to that recorded value, and hide() animates from the
 * current measured height down to 0. Content may be set before the view is created.
 */
package com.veldevan.viper.features.parallax_picker

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.interfaces.ItemClickListener

/**
 * A [Fragment] that shows parallax picker list.
 */
class ParallaxPickerFragment : Fragment(), ItemClickListener {

    //region Public members
    interface SpinnerClickedCallback {
        fun onSpinnerItemClicked(item: ParallaxPickerItemView)
    }
    //endregion

    //region Private members
    private val pickerContent = ArrayList<ParallaxPickerItemView>()
    private lateinit var parallaxPickerAdapter: ParallaxPickerAdapter

    private var spinnerClickedCallback: SpinnerClickedCallback? = null

    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Filled by the first global layout pass and 0 until then, so calling show() earlier animates
     * to a height of 0.
     */
    private var expectedBodyHeight: Int = 0

    //endregion

    //region Lifecycle
    /**
     * Add parallax picker content to be displayed in the drop down picker
     * @param content A List of [ParallaxPickerItemView] to be displayed
     */
    fun setPickerContent(content: ArrayList<ParallaxPickerItemView>) {
        pickerContent.clear()
        pickerContent.addAll(content)
        // The guard allows content to arrive before onViewCreated, which later builds the adapter
        // over the already filled list.
        if (::parallaxPickerAdapter.isInitialized) parallaxPickerAdapter.notifyDataSetChanged()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.view_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager and the adapter must be set before the layout listener measures the
        // list, and all three rely on requireView(), so they are valid only after onCreateView.
        setLinearLayout()
        setupAdapter()
        setupGlobalListener()
    }
    //endregion

    //region Private Helpers
    private fun setupAdapter() {
        parallaxPickerAdapter = ParallaxPickerAdapter(pickerContent, this)
        requireView().findViewById<RecyclerView>(R.id.bodyPart).adapter = parallaxPickerAdapter
    }

    private fun setLinearLayout() {
        val layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.bodyPart).layoutManager = layoutManager
    }
    //endregion

    /**
     * Mark the selected Parallax Picker item
     * @param position The index of the selected item in the picker content list
     */
    override fun onClick(position: Int) {
        val selectedItem = pickerContent[position]
        // Clearing every flag before setting one leaves exactly one item selected after a tap. For
        // example, with A selected and B tapped, A becomes false and B becomes true.
        clearSelectedState()
        selectedItem.apply { selected = true }

        // A full refresh is used because two rows, the old and the new selection, change colour.
        parallaxPickerAdapter.notifyDataSetChanged()
        spinnerClickedCallback?.onSpinnerItemClicked(selectedItem)
    }

    private fun clearSelectedState() {
        pickerContent.forEach { it.selected = false }
    }

    /**
     * Display selectable Days Content
     */
    fun show() {
        val parallaxPickerBody = requireView().findViewById<RecyclerView>(R.id.bodyPart)
        parallaxPickerBody.visibility = View.VISIBLE
        expandRecyclerView()
    }

    /**
     * Hide selectable Days Content
     */
    fun hide() {
        val parallaxPickerBody = requireView().findViewById<RecyclerView>(R.id.bodyPart)
        parallaxPickerBody.visibility = View.GONE
        collapseRecyclerView()
    }

    private fun expandRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.bodyPart)
        // Each frame writes the animated value into layoutParams.height. Reassigning layoutParams
        // requests a new layout, so the list grows over 200 ms.
        val anim = ValueAnimator.ofInt(0, expectedBodyHeight)
        anim.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            val layoutParams = recyclerView.layoutParams
            layoutParams.height = value
            recyclerView.layoutParams = layoutParams
        }
        anim.duration = 200
        anim.start()
    }

    private fun collapseRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.bodyPart)
        // The start value is the list's height at the moment of the call, so the collapse begins
        // from whatever size it currently shows.
        val originalHeight = recyclerView.measuredHeight
        val anim = ValueAnimator.ofInt(originalHeight, 0)
        anim.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            val layoutParams = recyclerView.layoutParams
            layoutParams.height = value
            recyclerView.layoutParams = layoutParams
        }
        anim.duration = 200
        anim.start()
    }

    private fun setupGlobalListener() {
         globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.bodyPart)
                if(recyclerView != null) {
                    // The height is captured on the first layout. The listener then removes itself
                    // so that later layouts cannot overwrite the height, and the list starts out
                    // hidden.
                    expectedBodyHeight = requireView().findViewById<RecyclerView>(R.id.bodyPart).measuredHeight
                    requireView().findViewById<RecyclerView>(R.id.bodyPart).viewTreeObserver
                        .removeOnGlobalLayoutListener(globalLayoutListener)
                    requireView().findViewById<RecyclerView>(R.id.bodyPart).visibility = View.GONE
                }

            }
        }

        requireView().findViewById<RecyclerView>(R.id.bodyPart).viewTreeObserver
            .addOnGlobalLayoutListener(globalLayoutListener)
    }


    fun getParallaxPickerSelectedItem(): ParallaxPickerItemView? {
        // Returns the first item whose flag is set, or null when none is, for example before any
        // tap when the content arrived unselected.
        return pickerContent.find {
            it.selected
        }
    }

    fun setSpinnerCallback(spinnerClickedCallback: SpinnerClickedCallback) {
        this.spinnerClickedCallback = spinnerClickedCallback
    }
}

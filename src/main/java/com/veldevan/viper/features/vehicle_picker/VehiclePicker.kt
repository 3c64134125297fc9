/*
 * Shows a list of insured vehicles as a dropdown, stores the one the user taps as the client's
 * selected vehicle, then collapses and finishes. onCreate attaches a layout manager and calls
 * initVehiclePickerContent, which loads vehicles off the main thread and binds the adapter on it.
 * setupListeners then waits for the first layout to record the list height in expectedBodyHeight,
 * and show grows the list from zero to that height. Picking an item or tapping the header,
 * background or dropdown calls hide, which shrinks the list to zero and ends the activity once
 * that animation finishes.
 */
package com.veldevan.viper.features.vehicle_picker

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsActivity
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.repository.data.vehicle.VehicleRepository
import com.veldevan.viper.utils.ColorHelper
import com.veldevan.viper.utils.setupStatusBar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VehiclePicker: AbsActivity() {

    companion object {
        /**
         * Starts the activity; the instance show below only runs the open animation.
         */
        fun show(context: Context) {
            context.startActivity(Intent(context, VehiclePicker::class.java))
        }
    }

    lateinit var vehiclePickerAdapter: VehiclePickerAdapter

    /**
     * Height of the filled list after its first layout; it stays 0 until the layout listener runs,
     * and show animates from 0 up to this value.
     */
    var expectedBodyHeight = 0

    /**
     * Kept in a field so the listener can remove itself from inside its own callback.
     */
    var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private val vehiclePickerClickListener = object : VehiclePickerAdapter.OnItemClickListener {
        override fun onItemClick(item: InsuredVehicle) {
            PortalApiClient.getInstance().selectedVehicle = item

            hide()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.view_vehicle_picker)

        setupStatusBar()

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.bodyPart).layoutManager = layoutManager

        initVehiclePickerContent()
    }

    private fun initVehiclePickerContent() {
        GlobalScope.launch {
            // Runs on GlobalScope's default dispatcher, so the repository call is off the main
            // thread.
            val vehicles = VehicleRepository().getInsuredVehicleList()

            val selectedVehicle = PortalApiClient.getInstance().selectedVehicle
            // With no selected vehicle, no adapter or listeners are set, so the list never opens
            // and closing is left to onSelectedVehicleNull.
            if (selectedVehicle != null) {
                GlobalScope.launch(Dispatchers.Main) {
                    vehiclePickerAdapter = VehiclePickerAdapter(vehicles, selectedVehicle, vehiclePickerClickListener)
                    findViewById<RecyclerView>(R.id.bodyPart).adapter = vehiclePickerAdapter

                    // The header gets the name of the list entry whose vehicle id matches the
                    // selection; if several match, the last one wins.
                    for (vehicle in vehicles) {
                        if (vehicle.vehicle.id == selectedVehicle.vehicle.id) {
                            findViewById<TextView>(R.id.headerPart).text = vehicle.fullFriendlyName
                        }
                    }
                    // When no entry matched, or the match had an empty name, the header falls back
                    // to the selected vehicle's own name.
                    if (findViewById<TextView>(R.id.headerPart).text.isNullOrEmpty()) {
                        if (findViewById<TextView>(R.id.headerPart).text.isNullOrEmpty()) {
                            findViewById<TextView>(R.id.headerPart).text = selectedVehicle.fullFriendlyName
                        }
                    }

                    // This runs only after the adapter is attached, so the layout listener
                    // measures the list with its items in place.
                    setupListeners()
                }
            } else {
                MyApp.getInstance().onSelectedVehicleNull()
            }
        }
    }

    fun show() {

        findViewById<LinearLayout>(R.id.dropdownLayout).visibility = View.VISIBLE

        findViewById<TextView>(R.id.headerPart).apply {
            visibility = View.VISIBLE
            alpha = 1f

            // The arrow drawable is tinted for the header, and its level is animated across the
            // full Drawable range of 0 to 10000 over 200 ms.
            val drawable: Drawable? = ColorHelper.tintedDrawable(MyApp.context, R.drawable.rotate_180, R.color.vehicle_picker_header_text_color)
            setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                drawable,
                null
            )
            ObjectAnimator.ofInt(drawable, "level", 0, 10000).setDuration(200).start()
        }
        // Each animation frame writes a new height into the layout params, which forces a
        // relayout. For example, with expectedBodyHeight 600 the list grows from 0 to 600 px over
        // 200 ms.
        findViewById<RecyclerView>(R.id.bodyPart)?.let { bodyRecycler ->
            ValueAnimator.ofInt(0, expectedBodyHeight).let { anim ->
                anim.addUpdateListener { valueAnimator ->
                    bodyRecycler.visibility = View.VISIBLE
                    val value = valueAnimator.getAnimatedValue() as Int
                    val layoutParams = bodyRecycler.layoutParams
                    layoutParams.height = value
                    bodyRecycler.setLayoutParams(layoutParams)
                }
                anim.duration = 200
                anim.start()
            }
        }


    }

    fun hide() {
        findViewById<RecyclerView>(R.id.bodyPart)?.let { bodyRecycler ->

            bodyRecycler.visibility = View.VISIBLE

            // This drawable is not tinted, unlike the one set in show.
            val drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.rotate_180)
            val headerTextView = findViewById<TextView>(R.id.headerPart)
            headerTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                drawable,
                null
            )
            // reverse runs the level from 10000 back to 0, turning the arrow the other way.
            ObjectAnimator.ofInt(drawable, "level", 0, 10000).setDuration(200).reverse()

            // The collapse starts from the current measured height rather than expectedBodyHeight,
            // so it closes from whatever size the list has now.
            ValueAnimator.ofInt(bodyRecycler.measuredHeight, 0).let { anim ->
                anim.addUpdateListener { valueAnimator ->
                    val value = valueAnimator.getAnimatedValue() as Int
                    val layoutParams = bodyRecycler.layoutParams
                    layoutParams.height = value
                    bodyRecycler.layoutParams = layoutParams
                }
                anim.duration = 200
                anim.start()
                // The listener is added after start, but animation frames arrive later on the main
                // thread, so onAnimationEnd still fires. It hides the header and finishes the
                // activity.
                anim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        findViewById<TextView>(R.id.headerPart).visibility = View.GONE
                        endActivity()
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
        }
    }




    fun setupListeners() {
        // A global layout listener fires on every layout pass until it is removed; only the first
        // pass records the height.
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            findViewById<RecyclerView>(R.id.bodyPart).also { bodyView ->
                expectedBodyHeight = bodyView.measuredHeight

                // Ensure this only happens once:
                bodyView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)

                // show is posted to the main thread instead of being called inside the layout
                // callback.
                GlobalScope.launch(Dispatchers.Main) {
                    show()
                }
            }
        }

        findViewById<RecyclerView>(R.id.bodyPart).viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

        findViewById<TextView>(R.id.headerPart).setOnClickListener {
            hide()
        }

        findViewById<ConstraintLayout>(R.id.backgroundLayout).setOnClickListener {
            hide()
        }

        findViewById<LinearLayout>(R.id.dropdownLayout).setOnClickListener {
            hide()
        }
    }

    private fun endActivity() {
        finish()
        // Passing zero for both transition animations turns off the window exit animation, so only
        // the collapse animation is seen.
        overridePendingTransition(0, 0)
    }
}

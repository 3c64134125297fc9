/*
 * Shows one page of an intro flow. The page's kind is a PageType name that onCreate reads from the
 * fragment arguments under ARG_PAGE_TYPE. onCreateView inflates a shared page layout and, by
 * switching on that type, fills in the title, description, image and an extra description view,
 * then wires one button. The start, battery optimization and finish pages show the next/finish
 * button, while each permission page shows the grant button, which hands the matching Manifest
 * permission names to the listener. The host must set arguments before creation and should call
 * setPageEventsListener, because clicks do nothing while no listener is set.
 */
package com.veldevan.viper.features.intro

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.app.MyApp

class IntroPagerFragment : AbsFragment() {

    companion object {
        /**
         * Key whose value must be the exact name of a PageType constant, since onCreate parses it
         * with valueOf.
         */
        const val ARG_PAGE_TYPE = "ARG_PAGE_TYPE"
    }

    enum class PageType {
        TYPE_START,
        TYPE_FINISH,
        TYPE_PERM_ACCESS_FINE_LOCATION,
        TYPE_PERM_ACCESS_BACKGROUND_LOCATION,
        TYPE_PERM_RECORD_AUDIO,
        TYPE_PERM_CAMERA,
        TYPE_BATTERY_OPTIMIZATION,
        TYPE_ACTIVITY_RECOGNITION,
        TYPE_BLUETOOTH
    }

    /**
     * Not kept in the saved state, so after the fragment is recreated it stays null until the host
     * sets it again; every click handler uses a safe call, so such clicks are ignored.
     */
    private var eventsListener: IntroPageListener? = null
    private lateinit var pageType: PageType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when there are no arguments, the !! throws when the key is
        // absent, and valueOf throws on an unknown name: "TYPE_PERM_CAMERA" works, "TYPE_CAMERA"
        // does not.
        pageType = PageType.valueOf(requireArguments().getString(ARG_PAGE_TYPE)!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_intro_page, container, false)

        val titleTextView = view.findViewById<TextView>(R.id.page_title)
        titleTextView?.text = getPageTitle()

        val content = view.findViewById<ViewGroup>(R.id.layout_content)
        // Places the extra description view right after the title; if the title is not a direct
        // child of content, indexOfChild gives -1 and the view lands at index 0.
        content.addView(
            getDescriptionView(content),
            content.indexOfChild(titleTextView) + 1
        )

        // Looked up after the insertion above, so a page_description view inside the inflated
        // description layout can be found too; on the battery page the text is set to null.
        view.findViewById<TextView>(R.id.page_description)?.text = getPageDescription()
        view.findViewById<ImageView>(R.id.page_ImageView)?.apply {
            setImageDrawable(
                ContextCompat.getDrawable(
                    requireActivity(),
                    getPageImage()
                )
            )
        }

        val btnPermissions = view.findViewById<View>(R.id.button_grant_permissions)
        val btnNextFinish = view.findViewById<Button>(R.id.button_next_finish)

        // The when covers every PageType, so a new constant must be given a branch here and in the
        // other switches below.
        when (pageType) {
            PageType.TYPE_START -> {
                btnNextFinish?.text = view.context.getString(R.string.intro_next)
                btnNextFinish?.visibility = View.VISIBLE
                btnNextFinish?.setOnClickListener {
                    eventsListener?.onNextClicked()
                }
            }
            PageType.TYPE_BATTERY_OPTIMIZATION -> {
                btnNextFinish?.text = view.context.getString(R.string.intro_understood)
                btnNextFinish?.visibility = View.VISIBLE
                btnNextFinish?.setOnClickListener {
                    // Runs before advancing, so the app-level battery step happens even when no
                    // listener is set.
                    MyApp.instance.onIgnoreBatteryOptimization(requireContext())
                    eventsListener?.onNextClicked()
                }
            }
            PageType.TYPE_FINISH -> {
                btnNextFinish?.text = view.context.getString(R.string.intro_finish)
                btnNextFinish?.visibility = View.VISIBLE
                btnNextFinish?.setOnClickListener {
                    eventsListener?.onFinishClicked()
                }
            }
            PageType.TYPE_PERM_ACCESS_FINE_LOCATION,
            PageType.TYPE_PERM_ACCESS_BACKGROUND_LOCATION,
            PageType.TYPE_PERM_RECORD_AUDIO,
            PageType.TYPE_PERM_CAMERA,
            PageType.TYPE_ACTIVITY_RECOGNITION,
            PageType.TYPE_BLUETOOTH -> {
                btnPermissions?.visibility = View.VISIBLE
                btnPermissions?.setOnClickListener {
                    eventsListener?.onPermissionRequested(getPermissionString())
                }
            }
        }
        return view
    }

    fun setPageEventsListener(pageEventsListener: IntroPageListener) {
        eventsListener = pageEventsListener
    }

    private fun getDescriptionView(root: ViewGroup): View {
        // Passing root with attachToRoot false gives the view layout params without attaching it;
        // onCreateView then adds it at the chosen index. This uses the fragment's own
        // layoutInflater, not the one passed to onCreateView.
        return layoutInflater.inflate(
            if (pageType == PageType.TYPE_BATTERY_OPTIMIZATION) R.layout.intro_battery_optimization
            else R.layout.intro_desctription, root, false
        )
    }

    private fun getPageTitle(): String {
        return when (pageType) {
            PageType.TYPE_START -> getString(R.string.intro_title_start)
            PageType.TYPE_FINISH -> getString(R.string.intro_title_finish)
            PageType.TYPE_PERM_ACCESS_FINE_LOCATION -> getString(R.string.intro_title_location)
            PageType.TYPE_PERM_ACCESS_BACKGROUND_LOCATION -> getString(R.string.intro_title_location_background)
            PageType.TYPE_PERM_RECORD_AUDIO -> getString(R.string.intro_title_audio)
            PageType.TYPE_PERM_CAMERA -> getString(R.string.intro_title_camera)
            PageType.TYPE_BATTERY_OPTIMIZATION -> getString(R.string.intro_title_battery_optimization)
            PageType.TYPE_ACTIVITY_RECOGNITION -> getString(R.string.intro_title_motion)
            PageType.TYPE_BLUETOOTH -> getString(R.string.intro_title_bluetooth)
        }
    }

    private fun getPageDescription(): String? {
        // Every type except TYPE_BATTERY_OPTIMIZATION is listed, so null is returned only for that
        // page.
        return when (pageType) {
            PageType.TYPE_START -> getString(R.string.intro_description_start)
            PageType.TYPE_FINISH -> getString(R.string.intro_description_finish)
            PageType.TYPE_PERM_ACCESS_FINE_LOCATION -> getString(R.string.intro_description_location)
            PageType.TYPE_PERM_ACCESS_BACKGROUND_LOCATION -> getString(R.string.intro_description_location_background)
            PageType.TYPE_PERM_RECORD_AUDIO -> getString(R.string.intro_description_audio)
            PageType.TYPE_PERM_CAMERA -> getString(R.string.intro_description_camera)
            PageType.TYPE_ACTIVITY_RECOGNITION -> getString(R.string.intro_description_motion)
            PageType.TYPE_BLUETOOTH -> getString(R.string.intro_description_bluetooth)
            else -> null
        }
    }

    private fun getPageImage(): Int {
        // Returns a drawable resource id; Bluetooth shares the location image and battery
        // optimization shares the motion image.
        return when (pageType) {
            PageType.TYPE_START -> R.drawable.welcome_permission
            PageType.TYPE_FINISH -> R.drawable.finish_permission
            PageType.TYPE_PERM_ACCESS_FINE_LOCATION,
            PageType.TYPE_PERM_ACCESS_BACKGROUND_LOCATION,
            PageType.TYPE_BLUETOOTH -> R.drawable.location_permission
            PageType.TYPE_PERM_RECORD_AUDIO,
            PageType.TYPE_PERM_CAMERA,
            PageType.TYPE_BATTERY_OPTIMIZATION,
            PageType.TYPE_ACTIVITY_RECOGNITION -> R.drawable.motion_fitness_permission
        }
    }

    private fun getPermissionString(): Array<String> {
        // Only reached from the grant button, which is wired for permission pages only, so the
        // else branch covers the start, finish and battery pages, which never call it. The
        // Bluetooth page requests scan and connect together in one array.
        return when (pageType) {
            PageType.TYPE_PERM_ACCESS_FINE_LOCATION -> arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            PageType.TYPE_PERM_ACCESS_BACKGROUND_LOCATION -> arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            PageType.TYPE_PERM_RECORD_AUDIO -> arrayOf(Manifest.permission.RECORD_AUDIO)
            PageType.TYPE_PERM_CAMERA -> arrayOf(Manifest.permission.CAMERA)
            PageType.TYPE_ACTIVITY_RECOGNITION -> arrayOf(Manifest.permission.ACTIVITY_RECOGNITION)
            PageType.TYPE_BLUETOOTH -> arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)

            else -> arrayOf("")
        }
    }
}

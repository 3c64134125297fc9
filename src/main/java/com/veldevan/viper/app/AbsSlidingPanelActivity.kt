/*
 * Base activity that wraps a subclass layout inside a shared screen with a toolbar, a sliding
 * action panel and a curtain overlay. onCreate inflates the shared frame, nests mainLayout in its
 * mainContainer and lets subclasses adjust the tree through onContentViewInflated. It then sets
 * the content view, wires the toolbar and panel listener, and installs the actions from
 * getActions. It also observes the portal client's selected vehicle for the activity's lifetime
 * and passes each non-null one to onVehicleSelected. The panel, loader and message helpers look
 * views up by id, so they depend on the content view set in onCreate.
 */
package com.veldevan.viper.app

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.viper.R
import com.veldevan.viper.dialog.InfoDialog
import com.veldevan.viper.utils.ColorHelper
import com.veldevan.viper.utils.setupStatusBar
import com.veldevan.viper.view.ActionPanel
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import es.dmoral.toasty.Toasty
import timber.log.Timber

abstract class AbsSlidingPanelActivity : MainObserverActivity(), ActionPanel.Listener {

    /**
     * The actions installed at creation. The default empty list makes configureActionPanel hide
     * the panel and clear its listener.
     */
    protected open fun getActions(): List<ActionPanel.Action> {
        return emptyList()
    }

    override fun onActionClicked(action: Int) {
        super.onActionClicked(action)
    }

    /**
     * Layout resource nested into the shared frame's mainContainer during onCreate.
     */
    @get:LayoutRes
    protected abstract val mainLayout: Int

    /**
     * Id of a view inside the content that showLoader shows or hides.
     */
    @get:IdRes
    protected abstract val loaderViewId: Int

    /**
     * Called for each non-null vehicle the selected-vehicle LiveData delivers while the activity
     * is at least started. The default does nothing.
     */
    protected open fun onVehicleSelected(vehicle: InsuredVehicle) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The shared frame is inflated without a parent and becomes the content view only after
        // the subclass layout and the onContentViewInflated hook have run.
        val view = layoutInflater.inflate(R.layout.activity_abs_sliding_panel, null)

        layoutInflater.inflate(mainLayout, view.findViewById<ViewGroup>(R.id.mainContainer), true)

        // The cast throws if the root is not a ViewGroup. Subclasses see the combined tree here,
        // before any toolbar or panel setup.
        onContentViewInflated(view as ViewGroup)

        setContentView(view)

        // The toolbar and panel lookups below need the content view set just above.
        setupStatusBar()
        setupActionBar()

        findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout).addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {

            }

            override fun onPanelStateChanged(panel: View?, previousState: SlidingUpPanelLayout.PanelState?, newState: SlidingUpPanelLayout.PanelState?) {
                // The curtain is visible only while the panel is fully expanded. Every other
                // state, including null, hides it.
                findViewById<FrameLayout>(R.id.curtainView).visibility = if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) View.VISIBLE else View.GONE
            }
        })

        configureActionPanel(getActions())

        // The activity is the lifecycle owner, so delivery follows its lifecycle. Null selections
        // are logged and otherwise ignored.
        PortalApiClient.getInstance().selectedInsuredVehicleLive.observe(this, Observer { insuredVehicle: InsuredVehicle? ->
            Timber.d("Selected vehicle: ${insuredVehicle?.fullFriendlyName}")
            insuredVehicle?.let {
                onVehicleSelected(insuredVehicle)

                // The smart-drive check runs after the subclass hook for each non-null selection.
                MyApp.getInstance().checkSmartDrive()
            }
        })

    }

    /**
     * Hook run once with the combined root before setContentView. The default does nothing.
     */
    protected open fun onContentViewInflated(view: ViewGroup) {}

    private fun setupActionBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.let {

            it.setDisplayHomeAsUpEnabled(true)

            // The back icon, tinted with actionMenuTextColor, replaces the default up indicator.
            it.setHomeAsUpIndicator(
                    ColorHelper.tintedDrawable(
                            MyApp.getContext(),
                            R.drawable.ic_back,
                            R.color.actionMenuTextColor))
        }
    }

    /**
     * The up button finishes the activity. Any other item returns false without calling super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return false
    }

    /**
     * With actions, it installs them, makes this activity the listener, and collapses the panel or
     * expands it 300 ms later when openPanel is true. With none, it drops the listener and hides
     * the panel.
     */
    protected fun configureActionPanel(actions: List<ActionPanel.Action>, openPanel: Boolean = false) {
        if(actions.isNotEmpty()) {
            findViewById<ActionPanel>(R.id.actionPanel).setActions(actions)
            findViewById<ActionPanel>(R.id.actionPanel).listener = this
            if(openPanel)
                findViewById<ActionPanel>(R.id.actionPanel).postDelayed({ openActionPanel() }, 300)
            else
                closeActionPanel()
        } else {
            findViewById<ActionPanel>(R.id.actionPanel).listener = null
            hideActionPanel()
        }
    }

    protected fun closeActionPanel() {
        findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout).panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
    }

    protected fun openActionPanel() {
        findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout).panelState = SlidingUpPanelLayout.PanelState.EXPANDED
    }

    protected fun hideActionPanel() {
        findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout).panelState = SlidingUpPanelLayout.PanelState.HIDDEN
    }

    protected fun showLoader(show: Boolean) {
        // Nothing happens when no view with loaderViewId is found.
        findViewById<View>(loaderViewId)?.let { view: View? ->
            view?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    protected fun showMsg(@StringRes msgResId: Int) {
        Toasty.normal(this, getString(msgResId), Toast.LENGTH_LONG).show()
    }

    /**
     * A zero id, which is the default, falls back to generic_error. The resolved text is shown in
     * an InfoDialog.
     */
    protected fun showError(@StringRes resId: Int = 0) {
        showError(getString(if (resId != 0) resId else R.string.generic_error))
    }

    protected fun showError(msg: String) {
        InfoDialog.show(this, null, null, msg)
    }

    protected fun showWarning(msg: String) {
        Toasty.warning(this, msg, Toast.LENGTH_LONG).show()
    }
}

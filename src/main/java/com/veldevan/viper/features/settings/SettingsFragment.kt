/*
 * Shows one SettingsItem group as a list and handles each tapped item according to its type.
 * Groups and custom screens open SettingsSubitemActivity; links, phone numbers and PDFs go to
 * helper functions; custom items open confirm, info, choice, list or slider dialogs. Those dialogs
 * report back through the listener overrides here, matched by dialog tag, which run logout, policy
 * termination, app-type switching and the hidden actions. The version-item tap counter lives in
 * the companion object, so every instance shares it, and onDestroy resets it.
 */
package com.veldevan.viper.features.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.processphoenix.ProcessPhoenix
import com.veldevan.portalapiclient.PortalApi
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceError
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.InsuredPerson
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.dialog.ConfirmDialog
import com.veldevan.viper.dialog.InfoDialog
import com.veldevan.viper.dialog.ItemListDialog
import com.veldevan.viper.dialog.SettingsSliderDialog
import com.veldevan.viper.dialog.SingleChoiceDialog
import com.veldevan.viper.features.settings.models.SettingsItem
import com.veldevan.viper.features.settings.models.SettingsItemType
import com.veldevan.viper.features.settings.utils.SettingsUtil
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.ConfigType
import com.veldevan.viper.utils.FileUtil
import com.veldevan.viper.utils.PrefUtil
import com.veldevan.viper.utils.SmartDriveHelper
import com.veldevan.viper.utils.call
import com.veldevan.viper.utils.callPhonePermissionGranted
import com.veldevan.viper.utils.openFirmwareUpgradeDialog
import com.veldevan.viper.utils.openUri
import com.veldevan.viper.utils.openUrl
import com.veldevan.viper.utils.requestCallPhonePermission
import com.veldevan.viper.utils.sendLogFiles
import kotlinx.coroutines.launch

/**
 * The fragment implements the listener interface of the adapter and of each dialog it opens, and
 * passes itself when showing them, so every result comes back to the overrides below.
 */
class SettingsFragment : BaseFragment(), SettingsAdapter.OnItemClickListener, ConfirmDialog.Listener, SettingsSliderDialog.Listener,
    SingleChoiceDialog.Listener, InfoDialog.Listener, ItemListDialog.Listener {
    // region Variables
    lateinit var settingsAdapter: SettingsAdapter
    /**
     * Group whose children are listed. While it is null, setupRecyclerView installs no adapter.
     */
    var settingsGroup: SettingsItem? = null

    override val contentLayout: Int = R.layout.fragment_settings

    override val showTopBgImage: Boolean = false
    // endregion

    // region Lifecycle Methods
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The root group is used only when no group was assigned before the view was created, so
        // an assigned group is kept.
        if (settingsGroup == null) {

            settingsGroup = ConfigHelper.getRootSettingsItem()
        }

        // setupRecyclerView calls requireView(), so it must run after super has created the view.
        setupRecyclerView()
    }
    // endregion

    // region Implemented Members
    override fun onItemClick(item: SettingsItem) {
        // Group and CustomFragment items both open SettingsSubitemActivity with the item's title;
        // they differ only in the fragment-type extra they add.
        if (item.type == SettingsItemType.Group || item.type == SettingsItemType.CustomFragment) {
            val bundle = Bundle()
            bundle.putString("SettingsSubitemActivity.TITLE_KEY", SettingsUtil.getTitle(item.id))

            if (item.type == SettingsItemType.Group) {
                // A group passes this fragment's FRAGMENT_KEY as the type and its own id under
                // VALUE_KEY.
                bundle.putString(
                    "SettingsSubitemActivity.FRAGMENT_TYPE_KEY", FRAGMENT_KEY)
                bundle.putString("SettingsSubitemActivity.VALUE_KEY", item.id)
                startActivity(Intent(requireContext(), SettingsSubitemActivity::class.java).putExtras(bundle))
            } else {
                // Maps a known item id to a fragment name; for any other id the name stays null
                // and the tap does nothing.
                var fragment: String? = null
                when (item.id) {
                    "SettingsItemChangePassword" -> fragment = "ChangePasswordFragment"
                    "SettingsItemTargetServer" -> fragment = "LoginPreferencesParentFragment"
                    "ScreenItemConsents" -> fragment = "ConsentsFragment"
                    "ScreenDiagnostics" -> fragment = "DiagnosticsFragment"
                }
                if (fragment != null) {
                    bundle.putString("SettingsSubitemActivity.FRAGMENT_TYPE_KEY", fragment)
                    startActivity(Intent(requireContext(), SettingsSubitemActivity::class.java).putExtras(bundle))
                }
            }
        } else if (item.type == SettingsItemType.ReadOnly) {
            // Repeated taps on the version item open the hidden actions dialog
            if (item.id ==
                "SettingsItemVersion") {
                // With a threshold of 5, taps one to four only count. The fifth resets the counter
                // to 0 and may show the dialog, so each new dialog needs five more taps.
                userClickedVersionTab++
                if (userClickedVersionTab >= showConfigurableTestingScreenThreshold) {
                    userClickedVersionTab = 0
                    // The counter is reset whether or not this flag allows the dialog.
                    if(resources.getBoolean((R.bool.show_app_type_hidden_dialog))) {
                        // onItemClicked identifies the choice by comparing text with these same
                        // strings, not by position.
                        val items = listOf(
                            getString(R.string.hidden_action_smart_drive),
                            getString(R.string.hidden_action_app_type))
                        ItemListDialog.show(this,
                            DLG_HIDDEN_ACTIONS,
                            getString(R.string.dlg_choose_hidden_action_title), items)
                    }
                }
            }
        } else if (item.type == SettingsItemType.URL) {
            val value = item.value
            if (value != null) {
                openUrl(value)
            }
        } else if (item.type == SettingsItemType.Phone) {
            val value = item.value
            if (value != null) {
                // Without the permission, this tap only requests it and no number is dialled.
                if (callPhonePermissionGranted()) {
                    call(value)
                } else {
                    requestCallPhonePermission()
                }
            }
        } else if (item.type == SettingsItemType.Custom) {
            when (item.id) {
                "SettingsItemLogout" -> {
                    // The flag controls the button order in the dialog. The "DLG_LOGOUT" tag is
                    // matched again in onConfirmYesClicked.
                    val buttonReversed = resources.getBoolean(R.bool.revert_logout_dialog_buttons)
                    ConfirmDialog.show(this, "DLG_LOGOUT", R.string.logout_confirmation, R.string.logout_title_dialog,
                        R.string.logout_cancel, R.string.logout_exit, buttonReversed)
                }

                "SettingsCancelAccount" -> {
                    val insuredVehicle: InsuredVehicle? = PortalApiClient.getInstance().selectedVehicle
                    // With no selected vehicle the tap shows nothing.
                    if (insuredVehicle != null) {
                        // If either termination date is already set, only an info dialog appears
                        // and no termination can be confirmed.
                        if (insuredVehicle.terminationDate != null || insuredVehicle.policyTerminationDate != null) {
                            InfoDialog.show(this, null, null, R.string.policy_already_terminated)
                        } else {
                            val buttonReversed = resources.getBoolean(R.bool.revert_cancel_account_dialog_buttons)
                            ConfirmDialog.show(this, DLG_CANCEL_ACCOUNT, R.string.cancel_account_alert_message,
                                R.string.cancel_account_alert_title,
                                R.string.cancel_account_cancel, R.string.cancel_account_confirm, buttonReversed)
                        }
                    }
                }

                "SettingsItemReportProblem" -> {
                    val activity = requireActivity()
                    activity.sendLogFiles(false)
                }
                "SettingsItemConfigType" -> {
                    val titlesList = ArrayList<String>()
                    // A missing item or missing options list is treated as an empty list.
                    var options = ConfigHelper.getSettingsItem("SettingsItemConfigType")?.options
                    if (options == null) {
                        options = emptyList()
                    }

                    for (o in options) {
                        // Each option must exactly match a ConfigType constant name, because
                        // valueOf throws for any other string. Types whose title resource is 0 are
                        // left out.
                        val titleId = ConfigType.valueOf(o).titleResId
                        if (titleId != 0) {
                            titlesList.add(getString(titleId))
                        }
                    }

                    val checkedType = PrefUtil.getConfigType()
                    // The current type's title is preselected; it is null when no type is stored.
                    val checkedItem = checkedType?.let { getString(it.titleResId) }
                    // The dialog is shown only if at least one titled option remains.
                    if (!titlesList.isEmpty()) {
                        val title = getString(R.string.choose_app_type_title)
                        SingleChoiceDialog.show(this, DLG_CHOOSE_APP_TYPE, title, titlesList, checkedItem)
                    }
                }
                "SettingsItemsCheckFirmwareVersion" -> openFirmwareUpgradeDialog()
            }
        } else if (item.type == SettingsItemType.CustomDetails) {
            // Opens a slider from 1 to 15, using the preference key and default value from
            // SmartDriveHelper. onConfirmClicked then refreshes the list.
            when (item.id) {
                "SettingsTripEndThreshold" -> SettingsSliderDialog.show(this, SmartDriveHelper.getTripEndThresholdPreferenceKey(),
                                                                      SmartDriveHelper.getTripEndThresholdPreferenceDefaultValue(),
                                                                      R.string.settings_info_trip_end_threshold,
                                                                      1,
                                                                      15)
            }
        } else if (item.type == SettingsItemType.PDF) {
            val value = item.value
            if (value != null) {
                // The asset named by the item value is copied to the cache and opened by URI. If
                // the copy returns null, nothing opens.
                val uri = FileUtil.copyAssetToCache(value)
                if (uri != null) {
                    openUri(uri)
                }
            }
        }
    }

    override fun onSwitchStateChanged(isChecked: Boolean, item: SettingsItem) {
    }

    /**
     * Handles the confirm button of the logout and cancel-account dialogs, told apart by tag. The
     * no button has no effect.
     */
    override fun onConfirmYesClicked(dlgTag: String?) {
        when (dlgTag) {
            "DLG_LOGOUT" -> MyApp.instance.logout("Initiated by user.")
            DLG_CANCEL_ACCOUNT -> {
                val insuredVehicle: InsuredVehicle? = PortalApiClient.getInstance().selectedVehicle
                insuredVehicle?.let {
                    // The vehicle unit id is captured first so the same vehicle can be found again
                    // in the reloaded list.
                    val selectedVehicleId = insuredVehicle.policyVehicleUnitId
                    lifecycleScope.launch {

                        // The progress overlay covers the suspend call and is hidden before the
                        // result is checked.
                        requireView().findViewById<FrameLayout>(R.id.progressView).visibility = View.VISIBLE
                        val result = PortalApi.terminatePolicy(insuredVehicle.policyNumber)
                        requireView().findViewById<FrameLayout>(R.id.progressView).visibility = View.GONE
                        if (result.isSuccessful) {
                            // On success, SmartDrive is stopped and the user is reloaded. The
                            // callback reselects the vehicle with the same unit id, and the
                            // previous selection stays if none matches. The success dialog is
                            // shown at once, without waiting for the callback.
                            SmartDriveHelper.stopSmartDrive(MyApp.getContext())
                            val client = PortalApiClient.getInstance()
                            client.getUser(object :
                                                                 ServiceCallback<ServiceResponse<InsuredPerson>> {
                                override fun onResult(serviceResponse: ServiceResponse<InsuredPerson>) {
                                    val selectedVehicle: InsuredVehicle? = client.insuredVehiclesList.firstOrNull{
                                        it.policyVehicleUnitId == selectedVehicleId
                                    }
                                    selectedVehicle?.let {
                                        client.selectedVehicle = selectedVehicle
                                    }
                                }
                            })
                            InfoDialog.show(this@SettingsFragment, DLG_CANCEL_ACCOUNT_SUCCESS,
                                null, R.string.account_terminated_successfully)
                        } else {
                            // Uses the server message when present; otherwise uses the text for
                            // the error code.
                            var message = result.errorMessage
                            if (message == null) {
                                message = ServiceError.getErrorText(this@SettingsFragment.context, result.errorCode)
                            }
                            InfoDialog.show(this@SettingsFragment, null, null, message)
                        }
                    }
                }
            }
        }
    }

    override fun onConfirmNoClicked(dlgTag: String?) {
    }

    /**
     * Finds the ConfigType whose title string equals the chosen text. If no type matches,
     * newConfigType stays null.
     */
    override fun onItemChosen(dialogTag: String?, position: Int, item: String) {
        when (dialogTag) {
            DLG_CHOOSE_APP_TYPE -> {
                val oldConfigType = PrefUtil.getConfigType()
                var newConfigType: ConfigType? = null
                val configTypes = ConfigType.values()
                for (cType in configTypes) {
                    if (getString(cType.titleResId) == item) {
                        newConfigType = cType
                        break;
                    }
                }

                // Choosing the current type again does nothing. Otherwise the type is saved and
                // the list refreshed, and after configureApp finishes, an info dialog tagged
                // DLG_APP_TYPE_CHANGED is shown.
                if (newConfigType != oldConfigType) {
                    PrefUtil.setConfigType(newConfigType)
                    settingsAdapter.notifyDataSetChanged()
                    MyApp.instance.configureApp {
                        val newType = if (newConfigType != null) getString(newConfigType.titleResId) else null
                        InfoDialog.show(this,
                                        DLG_APP_TYPE_CHANGED,
                                        null,
                                        "You switched to " + newType + ", application will be restarted in a few seconds.")
                    }
                }
            }

        }

    }

    /**
     * Called when the slider dialog is confirmed; the list is refreshed so the row shows the new
     * value.
     */
    override fun onConfirmClicked() {
        settingsAdapter.notifyDataSetChanged()
    }

    override fun onInfoOkClicked(dlgTag: String?) {
        if(dlgTag == DLG_APP_TYPE_CHANGED){
            // ProcessPhoenix restarts the app process, so the new app type takes effect only after
            // OK is pressed.
            ProcessPhoenix.triggerRebirth(MyApp.getContext())
        }
    }

    override fun onItemClicked(dialogTag: String?, position: Int, item: String) {
        when (dialogTag) {
            DLG_HIDDEN_ACTIONS -> {
                // The SmartDrive action opens the configurable activity only when SmartDrive is
                // enabled in the config; otherwise it does nothing.
                if(item == getString(R.string.hidden_action_smart_drive)){
                    if(ConfigHelper.isSmartDriveEnabled()) {
                        val nextScreen = SmartDriveHelper.getConfigurableActivity()
                        val intent = Intent(requireActivity(), nextScreen)
                        requireActivity().startActivity(intent)
                    }
                } else if(item == getString(R.string.hidden_action_app_type)){
                    // The stored map is copied into a mutable one, marked true for the config-type
                    // item, and saved. The list is then rebuilt from settingsGroup.
                    val states = PrefUtil.getSettingStates().toMutableMap()
                    states["SettingsItemConfigType"] = true
                    PrefUtil.setSettingStates(states)
                    setupRecyclerView()
                }

            }
        }
    }

    // endregion
    // region Methods
    fun setupRecyclerView() {
        // Runs from onViewCreated and after the hidden app-type action. Each call sets a new
        // layout manager and a new adapter.
        val recyclerView: RecyclerView = requireView().findViewById(R.id.settingsRecyclerView)
        val layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false)
        recyclerView.layoutManager = layoutManager
        settingsGroup?.let {
            settingsAdapter = SettingsAdapter(it, this)
            requireView().findViewById<RecyclerView>(R.id.settingsRecyclerView).adapter = settingsAdapter
        }
    }

    // endregion
    companion object {
        /**
         * Number of version taps needed to open the hidden actions dialog.
         */
        private const val showConfigurableTestingScreenThreshold = 5
        /**
         * Shared by all instances because it lives in the companion object. It resets at the
         * threshold and in onDestroy.
         */
        private var userClickedVersionTab = 0
        private val DLG_APP_TYPE_CHANGED = "DLG_APP_TYPE_CHANGED"
        private val DLG_CHOOSE_APP_TYPE = "DLG_CHOOSE_APP_TYPE"
        private val DLG_HIDDEN_ACTIONS = "DLG_HIDDEN_ACTIONS"
        private val DLG_CANCEL_ACCOUNT = "DLG_CANCEL_ACCOUNT"
        private val DLG_CANCEL_ACCOUNT_SUCCESS = "DLG_CANCEL_ACCOUNT_SUCCESS"
        @JvmField
        val FRAGMENT_KEY = "SettingsFragment"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resetting here keeps unfinished taps from carrying over to the next instance.
        userClickedVersionTab = 0
    }
}

/*
 * Collects app-wide Kotlin extension and top-level helpers for Android screens: navigation and
 * intents, permissions, firmware-update gating, log and CSV export, server-error toasts, text and
 * time formatting. Most functions are independent and stateless. They read configuration through
 * ConfigHelper, PrefUtil and PortalApiClient, and they reach the Bluetooth scanner through the
 * process-wide SCPBluetoothScannerManager instance. Log and CSV export share one sequence: collect
 * files, zip them into a folder under cacheDir, expose the zip through FileProvider under one
 * fixed authority, then upload it or hand it to an email chooser.
 */
package com.veldevan.viper.utils

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.veldevan.ibeacons.dfu.DfuActivity
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerService
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceError
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.DateRangeSpan
import com.veldevan.portalapiclient.models.Vehicle
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.dialog.BatteryOptimizationDialog
import com.veldevan.viper.features.firmware.FirmwareUpgradeDialog
import com.veldevan.viper.features.image_recognition.views.ImageRecognitionActivity
import com.veldevan.viper.features.notifications.model.NotificationDividerItemView
import com.veldevan.viper.features.parallax_picker.ParallaxPickerItemView
import com.veldevan.viper.features.shared.FileLoggingTree
import com.veldevan.viper.features.shared.MainActivity

import es.dmoral.toasty.Toasty

import java.io.File
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

import timber.log.Timber

/**
 * Returns true only for ConnectionResult.SUCCESS, so a device whose Play services are present but
 * need an update or are disabled counts as unavailable.
 */
fun Context.checkPlayServices(): Boolean {
    val googleAPI = GoogleApiAvailability.getInstance()
    val result = googleAPI.isGooglePlayServicesAvailable(this)
    return result == ConnectionResult.SUCCESS
}

/**
 * The view only supplies a window token, so any view attached to the window whose keyboard should
 * close will do.
 */
fun hideKeyboard(activity: Activity, view: View) {
    val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Looks up the dialog by its tag first, so repeated calls while it is showing do not stack a
 * second copy.
 */
fun Fragment.openFirmwareUpgradeDialog() {
    val existingDialog = this.requireFragmentManager().findFragmentByTag("FirmwareUpgradeDialog")
    if (existingDialog == null) {
        FirmwareUpgradeDialog.createInstance()
            .show(this.requireFragmentManager(), "FirmwareUpgradeDialog")
    }
}

/**
 * Both the config switch and every mandatory scanner permission are required; if either is
 * missing, the service is explicitly stopped. The application context is passed so the service is
 * not tied to the calling screen's lifecycle.
 */
fun Context.runSCPBluetoothScannerService() {
    if (ConfigHelper.isScpBluetoothScannerEnabled() &&
        PermissionUtil.allMandatoryBluetoothScannerPermissionsGranted(this)
    ) {
        SCPBluetoothScannerService.startSCPBluetoothScannerService(this.applicationContext)
    } else {
        SCPBluetoothScannerService.stopSCPBluetoothScannerService(this.applicationContext)
    }
}

/**
 * readyToRunFirmwareUpdate already shows its own toast when it returns false, so this only acts on
 * success. The manager is told to start the update before DfuActivity is launched.
 */
fun Context.runMandatoryFirmwareUpdate() {
    if (this.readyToRunFirmwareUpdate()) {
        val scpBluetoothScannerManager = SCPBluetoothScannerManager.retrieveInstance()
        scpBluetoothScannerManager?.runFirmwareUpdate()
        val dfuIntent = Intent(this, DfuActivity::class.java)
        startActivity(dfuIntent)
    }
}

/**
 * Only the first connected device is checked. A firmware date of 0 means no manager instance or no
 * date was returned, and it is treated as ready. So the result is false only when nothing is
 * connected, or when a real date is found that FirmwareUpgradeUtil does not report as old. Each
 * false case shows its own toast.
 */
fun Context.readyToRunFirmwareUpdate(): Boolean {
    var readyToRunFirmwareUpdate = true
    val scpBluetoothScannerManager = SCPBluetoothScannerManager.retrieveInstance()
    val connectedDevices = scpBluetoothScannerManager?.connectedDevices() ?: emptyList()
    when {
        connectedDevices.isEmpty() -> {
            readyToRunFirmwareUpdate = false
            Toasty.info(
                this, getString(R.string.error_starting_firmware_upgrade),
                Toast.LENGTH_SHORT
            ).show()
        }
        else -> {
            val bleDeviceFirmwareDate = SCPBluetoothScannerManager.retrieveInstance()?.let {
                val connectedDevice = connectedDevices.first()
                it.retrieveConnectedDeviceDate(connectedDevice.address)
            } ?: 0L
            if (bleDeviceFirmwareDate != 0L && !FirmwareUpgradeUtil.currentDeviceFirmwareOld(bleDeviceFirmwareDate)) {
                readyToRunFirmwareUpdate = false
                Toasty.info(
                    this, getString(R.string.error_starting_firmware_upgrade_newest_version),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
    return readyToRunFirmwareUpdate
}

/**
 * When no app can handle the URL, the ActivityNotFoundException is logged and the user sees
 * nothing.
 */
fun Context.openBrowser(url: String) {
    try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Timber.e(e, "openWebUrl")
    }
}

/**
 * getPackageInfo throws NameNotFoundException when the package is absent, which sends control to
 * the browser fallback with the same URL.
 */
fun Context.openWhatsApp(number: String) {
    val url = "https://api.whatsapp.com/send?phone=$number"
    try {
        packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        startActivity(i)
    } catch (e: PackageManager.NameNotFoundException) {
        // Whatsapp is not installed on this device
        openBrowser(url)
    }
}

fun Activity.setupToolbar() {
}

/**
 * Translucent status must be cleared and system-bar background drawing enabled, or the
 * statusBarColor assignment has no visible effect.
 */
fun Activity.setupStatusBar() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = ContextCompat.getColor(this, R.color.colorStatusBar)
}

/**
 * Chooses the start screen by package name. CLEAR_TOP with NEW_TASK removes activities above an
 * existing instance, and finish() keeps back navigation from returning to the caller.
 */
fun Activity.openMainScreen() {
    val intent = if (eMagerBuild()) {
        Intent(this, ImageRecognitionActivity::class.java)
    } else {
        Intent(this, MainActivity::class.java)
    }
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
    finish()
}

/**
 * Same routing as the Activity version, but the hosting activity is the one that gets finished.
 */
fun Fragment.openMainScreen() {
    val intent = if (requireContext().eMagerBuild()) {
        Intent(context, ImageRecognitionActivity::class.java)
    } else {
        Intent(context, MainActivity::class.java)
    }
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
    requireActivity().finish()
}


/**
 * The dialog appears only when the app is still subject to battery optimization, the resource flag
 * allows it, and the user preference has not turned it off.
 */
fun FragmentActivity.checkForBatteryOptimizations() {
    if (!isIgnoringBatteryOptimizations()) {
        if (resources.getBoolean(R.bool.show_battery_optimization_dlg) && PrefUtil.getShowBatteryOptimizationDlg()) {
            BatteryOptimizationDialog.show(this)
        }
    }
}

/**
 * Below API 23 there is no per-app battery optimization, so the method falls through to the final
 * true.
 */
fun Context.isIgnoringBatteryOptimizations(): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val packageName = packageName
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager?
        pm?.let {
            val result = pm.isIgnoringBatteryOptimizations(packageName)
            if (result) Timber.i("Battery optimization feature is disabled. Which is GOOD!")
            else Timber.i("Battery optimization feature is enabled. Which is BAD!")
            return result
        }
    }
    // Treated as ignoring optimizations when it can't be determined.
    return true
}

/**
 * Compared against the running package name, so the result depends on the installed build's
 * application id, not on resources.
 */
fun Context.eMagerBuild(): Boolean {
    return packageName == "com.veldevan.eMager"
}

fun Context.mhubBuild(): Boolean {
    return packageName == "com.veldevan.lifeDriveMHUB"
}

/**
 * The same enter/exit pair is also used for the pop animations, so going back plays the identical
 * transition. The back-stack entry has no name, so it can only be popped by position, not by name.
 */
fun openFragment(
    fragmentManager: FragmentManager,
    fragment: Fragment,
    shouldAddToBackStack: Boolean,
    shouldAddAnimation: Boolean,
    fragmentTag: String?
) {
    with(fragmentManager.beginTransaction()) {
        if (shouldAddAnimation) {
            setCustomAnimations(
                R.anim.in_from_left,
                R.anim.out_to_right,
                R.anim.in_from_left,
                R.anim.out_to_right
            )
        }
        if (shouldAddToBackStack) {
            addToBackStack(null)
        }
        // The container id comes from the R class of the com.veldevan.lifeDriveBLE package, not from
        // this module's R.
        replace(com.veldevan.lifeDriveBLE.R.id.nav_host_fragment, fragment, fragmentTag).commit()
    }
}

/**
 * Uses the child fragment manager, so containerViewId must be a view inside this fragment's own
 * layout. commit() is asynchronous, so the new fragment is not attached when this returns.
 */
fun Fragment.replaceChildFragment(containerViewId: Int, fragment: Fragment, fragmentTag: String?) {
    childFragmentManager.beginTransaction().let {
        it.replace(containerViewId, fragment, fragmentTag)
        it.commit()
    }
}

/**
 * Hours wrap at 24, so whole days are dropped. Example: 3,725,000 ms gives seconds 3725 % 60 = 5,
 * minutes 62 % 60 = 2, hours 1, and the result is "01:02:05".
 */
fun getTimeFromMillis(millis: Long): String {
    val seconds = (millis / 1000).toInt() % 60
    val minutes = (millis / (1000 * 60) % 60).toInt()
    val hours = (millis / (1000 * 60 * 60) % 24).toInt()
    return formatTime(hours, minutes, seconds)
}

/**
 * A negative hours value omits the hours field entirely, e.g. formatTime(-1, 5, 3) returns
 * "05:03".
 */
fun formatTime(hours: Int, minutes: Int, seconds: Int): String {
    val builder = StringBuilder()
    if (hours >= 0) {
        builder.append(getFormattedTimeString(hours)).append(":")
    }
    builder.append(getFormattedTimeString(minutes)).append(":")
        .append(getFormattedTimeString(seconds))
    return builder.toString()
}

/**
 * Pads to two digits only below 10: 7 gives "07", 10 gives "10", 100 gives "100".
 */
private fun getFormattedTimeString(time: Int): String {
    return if (time > 9) time.toString() else "0$time"
}

/**
 * Returns a color resource id, not a color int. Ranges are tested in the order good, average, bad,
 * so overlapping ranges resolve to the earlier one, and a score outside all three gets the green
 * color.
 */
fun getScoreColor(score: Int, goodRange: IntRange, averageRange: IntRange, badRange: IntRange): Int {
    return when {
        goodRange.contains(score) -> {
            R.color.green_light
        }
        averageRange.contains(score) -> {
            R.color.orange_light
        }
        badRange.contains(score) -> {
            R.color.red_light
        }
        else -> {
            R.color.green_light
        }
    }
}

/**
 * The triple is read as (month, day, year), not in field order; the DateTime is built at midnight
 * in the default time zone.
 */
fun getDayDivider(dateTimePair: Triple<Int, Int, Int>): NotificationDividerItemView {
    val month = dateTimePair.first
    val day = dateTimePair.second
    val year = dateTimePair.third
    val dateTime = DateTime(year, month, day, 0, 0, 0)
    return NotificationDividerItemView(dateTime)
}

/**
 * True only for a non-null string with at least one non-whitespace character.
 */
fun isNotNullBlankEmpty(result: String?): Boolean {
    return result != null && result.isNotBlank() && result.isNotEmpty()
}

/**
 * Posts to the main looper so it can be called from network callbacks on any thread. Inside the
 * Runnable, this@showServerError names the response, because a bare this would be the Runnable.
 */
fun ServiceResponse<*>.showServerError(useErrorMessage: Boolean = false) {
    val context = MyApp.getInstance()
    val mainHandler = Handler(Looper.getMainLooper())
    mainHandler.post(object : Runnable {
        override fun run() {
            // Disabling Toasty's queue makes a new error toast replace the one on screen instead
            // of waiting behind it.
            val config = Toasty.Config.getInstance()
            config.allowQueue(false).apply()
            Toasty.error(context, getServerErrorMsg(this@showServerError, useErrorMessage), Toast.LENGTH_SHORT).show()
        }
    })
}

/**
 * Message priority: the server's errorMessage when useErrorMessage is set, then the string mapped
 * from errorCode, then the generic error string. Because the last step fills any empty value with
 * a resource string, the final non-null assertion cannot throw.
 */
fun getServerErrorMsg(response: ServiceResponse<*>, useErrorMessage: Boolean = false): String {
    val context = MyApp.getInstance()
    var errorMsg: String? = null
    if (useErrorMessage) {
        errorMsg = response.errorMessage
    }
    if (TextUtils.isEmpty(errorMsg) && response.errorCode != null) {
        errorMsg =
            context.getString(ServiceError.getErrorMessage(response.errorCode))
    }
    if (TextUtils.isEmpty(errorMsg)) {
        errorMsg = context.getString(R.string.error)
    }
    return errorMsg!!
}

/**
 * Goes only to the Crashlytics log buffer, which is attached to a later crash or non-fatal report,
 * not sent on its own.
 */
fun <T> logNetworkRequestFailure(requestTag: String, errorResponse: ServiceResponse<T>) {
    val message = "Request: $requestTag, Error code name: ${errorResponse.errorCode?.name}," +
            " Error message: ${errorResponse.errorMessage}"
    FirebaseCrashlytics.getInstance().apply {
        log(message)
    }
}

/**
 * toMinutes truncates, so at least six whole minutes must pass: 5 min 59 s gives 5, which is
 * false, and 6 min gives true. A lastUpdate in the future yields a negative duration and false.
 */
fun fiveMinutesHasPassed(lastUpdate: Long): Boolean {
    val now = System.currentTimeMillis()
    val duration = now - lastUpdate
    return TimeUnit.MILLISECONDS.toMinutes(duration) > 5
}

/**
 * Labels and spans are paired by index, so both lists must keep the same length and order. The
 * first entry, the week label, starts selected.
 */
fun getSpinnerDefaultDays(context: Context): ArrayList<ParallaxPickerItemView> {
    val translatedDays: ArrayList<ParallaxPickerItemView> = ArrayList()
    val days = arrayListOf(
        context.getString(R.string.this_week),
        context.getString(R.string.this_month),
        context.getString(R.string.twelve_months)
    )

    val daySpans = arrayListOf(
        DateRangeSpan.Day,
        DateRangeSpan.Month,
        DateRangeSpan.Year
    )
    days.forEachIndexed { index, day ->
        val daySpan = daySpans[index]
        translatedDays.add(ParallaxPickerItemView(day, false, daySpan))
    }
    translatedDays.first().selected = true
    return translatedDays
}

/**
 * Runs only when proactive logging is enabled, a non-blank URL is configured, the log directory
 * exists, and at least one of today's .txt log files is found.
 */
fun Context.sendTodaysLogFileProactively() {
    Timber.i("sendTodaysProactiveLog(), isEnabled: ${ConfigHelper.isProactiveLoggingEnabled()}")
    if (ConfigHelper.isProactiveLoggingEnabled()) {
        val proactiveLoggingUrl = ConfigHelper.getProactiveLoggingUrl()
        if (proactiveLoggingUrl.isNotBlank()) {
            FileLoggingTree.getLogDirectory(this)?.let { logDirectory ->
                val formatter: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd-HH-mm-ss")
                val todaysLogFiles = FileUtil.getTodaysLogFile(logDirectory)
                    .filter { it.name.contains(".txt") }
                if (todaysLogFiles.isNotEmpty()) {
                    // The archive name combines the API client's user name with a
                    // second-resolution timestamp, so two runs within the same second share a
                    // name.
                    val zipFileName =
                        PortalApiClient.getInstance()
                            .userName + "_Android_" + formatter.print(DateTime.now())
                    val zipFile =
                        File(cacheDir, "/ScopeTechnologyLogs/$zipFileName.zip")
                    val filePath = zipFile.absolutePath
                    FileUtil.writeZipFile(todaysLogFiles, filePath)
                    // FileProvider throws IllegalArgumentException if the zip lies outside the
                    // paths configured for this authority, so the cache subfolder must stay
                    // covered by that configuration.
                    val uri = FileProvider.getUriForFile(
                        this,
                        "com.veldevan.lifeDriveBLE",
                        zipFile
                    ) ?: return
                    PortalApiClient.getInstance().sendZipFileProactively(
                        proactiveLoggingUrl,
                        zipFile,
                        object : ServiceCallback<ServiceResponse<Void>> {
                            // The callback only logs the outcome; no retry or cleanup of the zip
                            // happens here.
                            override fun onResult(response: ServiceResponse<Void>) {
                                Timber.i("Trying to send pro-active trip '$zipFileName.zip' to server, successful: ${response.isSuccessful}")
                            }
                        })
                }
            }
        }
    }
}

/**
 * sendTodaysLogFile picks today's files or every log file. Only .txt files are zipped and shared,
 * and nothing happens if the activity is already finishing or has no log directory.
 */
fun Activity.sendLogFiles(sendTodaysLogFile: Boolean) {
    if (!isFinishing) {
        FileLoggingTree.getLogDirectory(this)?.let { logDirectory ->
            val emailAddress: String = ConfigHelper.getLogToEmail()
            val formatter: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd-HH-mm-ss")
            val allLogFiles = if (sendTodaysLogFile) FileUtil.getTodaysLogFile(logDirectory)
            else FileUtil.getAllLogFiles(logDirectory)
            val zipFiles: List<File> = allLogFiles.filter { it.name.contains(".zip") }
            val todaysLogFiles: List<File> = allLogFiles.filter { it.name.contains(".txt") }

            if (zipFiles.isNotEmpty()) {
                // Each .zip in the list is deleted; the filter's returned list is not used.
                zipFiles.filter { it.delete() }
            }

            if (todaysLogFiles.isNotEmpty()) {
                val sendZipFileName = "LifeDriveBLE_" + formatter.print(DateTime.now())
                val zipFile = File(cacheDir, "/ScopeTechnologyLogs/$sendZipFileName.zip")
                FileUtil.writeZipFile(todaysLogFiles, zipFile.absolutePath)
                // message/rfc822 asks for email-capable apps in the chooser. The read-URI grant on
                // the chooser intent lets the picked app open the FileProvider URI.
                val intentBuilder = ShareCompat.IntentBuilder.from(this).setType("message/rfc822")
                val uri = FileProvider.getUriForFile(
                    applicationContext,
                    "com.veldevan.lifeDriveBLE",
                    zipFile
                )
                intentBuilder.setSubject(getString(R.string.advisor_email_subject))
                intentBuilder.setEmailTo(arrayOf(emailAddress))
                intentBuilder.setStream(uri)
                val pShareIntent =
                    intentBuilder.createChooserIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // resolveActivity returning null means no app can take the chooser intent, so a
                // toast replaces the launch and no ActivityNotFoundException is thrown.
                if (pShareIntent.resolveActivity(packageManager) != null) {
                    startActivity(pShareIntent)
                } else {
                    Toasty.info(this, R.string.send_logs_email_failed_error, Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }
}

/**
 * Only acts when CSVUtils returns a file. That single CSV is zipped under a timestamped name and
 * offered through the same email chooser and FileProvider authority as the log export.
 */
fun Activity.sendBusinessTripsCsvFile() {
    if (!isFinishing) {
        val filesToSend = ArrayList<File>()
        val csvFile: File? = CSVUtils.getCsvFile()
        val emailAddress: String = ConfigHelper.getLogToEmail()
        csvFile?.let {
            val formatter: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd-HH-mm-ss")
            val zipFile =
                File(
                    cacheDir,
                    "/ScopeTechnologyLogs/BusinessTripsCsv_" + formatter.print(DateTime.now()) + ".zip"
                )
            filesToSend.add(it)

            FileUtil.writeZipFile(filesToSend, zipFile.absolutePath)

            val intentBuilder = ShareCompat.IntentBuilder.from(this).setType("message/rfc822")
            val uri = FileProvider.getUriForFile(
                applicationContext,
                "com.veldevan.lifeDriveBLE",
                zipFile
            )
            intentBuilder.setSubject(getString(R.string.advisor_email_subject))
            intentBuilder.setEmailTo(arrayOf(emailAddress))
            intentBuilder.setStream(uri)
            val pShareIntent =
                intentBuilder.createChooserIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (pShareIntent.resolveActivity(packageManager) != null) {
                startActivity(pShareIntent)
            } else {
                Toasty.info(this, R.string.send_logs_email_failed_error, Toast.LENGTH_LONG).show()
            }
        }
    }
}

/**
 * From API 29 (Q), background location and activity recognition are separate runtime permissions,
 * so they join fine location there. Phone-state and call permissions are added only when their
 * features are enabled in config.
 */
fun getAllMandatoryPermissions(): List<String> {
    val permissions: ArrayList<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        arrayListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.ACTIVITY_RECOGNITION
        )
    } else {
        arrayListOf(
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    if (ConfigHelper.isDistractionDetectionEnabled()) {
        val phoneCallPermissions = arrayListOf(
            Manifest.permission.READ_PHONE_STATE
        )
        permissions.addAll(phoneCallPermissions)
    }

    if (ConfigHelper.isEmergencyCallButtonEnabled()) {
        val callPermission = arrayListOf(
            Manifest.permission.CALL_PHONE
        )
        permissions.addAll(callPermission)
    }
    return permissions
}

/**
 * Only the first occurrence of pattern becomes the link; a null or empty pattern links the whole
 * text. Example: "Read terms here" with pattern "terms" gives start 5 and end 10. When the pattern
 * is not found, start is -1 and the TextView is left untouched.
 */
fun TextView.setTextWithLink(
    text: String,
    pattern: String? = null,
    linkColor: Int? = null,
    underlineLink: Boolean = true,
    boldLink: Boolean = false,
    callback: () -> Unit
) {
    val start: Int
    val end: Int
    if (pattern != null && pattern.isNotEmpty()) {
        start = text.indexOf(pattern)
        end = start.plus(pattern.length)
    } else {
        start = 0
        end = text.length
    }
    if (start != -1) {
        val spannable = SpannableString(text)
        val clickableSpan = object : ClickableSpan() {
            // Defining onClick and updateDrawState on the span controls both the tap action and
            // whether the link text is underlined.
            override fun onClick(widget: View) = callback()

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = underlineLink
            }
        }
        spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        linkColor?.let {
            spannable.setSpan(
                ForegroundColorSpan(it),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (boldLink) {
            spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        this.text = spannable
        // LinkMovementMethod is what routes touches to the ClickableSpan, and the transparent
        // highlight hides the default tap background.
        this.movementMethod = LinkMovementMethod.getInstance()
        this.highlightColor = Color.TRANSPARENT
    }
}

/**
 * True only for a non-null string containing a non-whitespace character, like isNotNullBlankEmpty
 * but callable on a nullable receiver.
 */
fun String?.isValid(): Boolean {
    return !this.isNullOrBlank() && this.isNotEmpty()
}


/**
 * With the permission granted, the call starts at once and any launch failure is only logged.
 * Without it, the permission is requested with code 999 on API 23+, and the number is not dialed
 * afterwards by this method.
 */
fun Activity.callDirectly(number: String) {
    if (ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CALL_PHONE
        ) == PackageManager.PERMISSION_GRANTED
    ) {
        try {
            val myIntent = Intent(Intent.ACTION_CALL)
            myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            val urlPhoneNmber = "tel:$number"
            myIntent.data = Uri.parse(urlPhoneNmber)

            startActivity(myIntent)


        } catch (e: Exception) {
            Timber.e(e)
        }


    } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                arrayOf<String>(Manifest.permission.CALL_PHONE),
                999
            )
        }
    }
}

/**
 * Requests the permission with code 1 when it is missing on API 23+. Below 23, install-time
 * permissions apply, so the call is launched directly. Any exception is only printed.
 */
fun Activity.callDirect(number: String) {
    val intent = Intent(Intent.ACTION_CALL)
    intent.data = Uri.parse("tel:$number")
    try {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CALL_PHONE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startActivity(intent)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                    arrayOf<String>(Manifest.permission.CALL_PHONE),
                    1
                )
            } else {
                startActivity(intent)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Returns the first visible fragment in the order the manager lists them. Only top-level fragments
 * are checked; children of those fragments are not searched.
 */
fun AppCompatActivity.getVisibleFragment(): Fragment? {
    val fragmentManager = this.supportFragmentManager
    val fragments = fragmentManager.fragments
    for (fragment in fragments) {
        if (fragment != null && fragment.isVisible)
            return fragment
    }
    return null
}

/**
 * A null default adapter means the device has no Bluetooth, which reports false.
 */
fun isBluetoothEnabled(): Boolean {
    val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    return bluetoothAdapter?.isEnabled ?: false
}

/**
 * Needs a full match against the platform email pattern, so surrounding spaces or extra text make
 * it false; null is false.
 */
fun String?.isValidEmail(): Boolean {
    val emailPattern = Patterns.EMAIL_ADDRESS
    return this != null && emailPattern.matcher(this).matches()
}

/**
 * Spaces and hyphens are stripped, then the string is regrouped. Seven characters become 2-3-rest,
 * e.g. "AB 123-CD" gives "AB-123-CD". Any other length becomes 3-2-rest, e.g. "ABC12345" gives
 * "ABC-12-345". Fewer than five characters after stripping makes substring throw.
 */
val Vehicle.formattedVehicleNumber: String
    get() {
        val vehicleNumberWithoutSpaces = this.licensePlate.replace(" ", "")
        val vehicleNumberWithoutHyphens = vehicleNumberWithoutSpaces.replace("-", "")
        return when {
            vehicleNumberWithoutHyphens.length == 7 -> {
                val countryCode = vehicleNumberWithoutHyphens.substring(0, 2)
                val number = vehicleNumberWithoutHyphens.substring(2, 5)
                val letters = vehicleNumberWithoutHyphens.substring(5)
                "$countryCode-$number-$letters"
            }
            else -> {
                val countryCode = vehicleNumberWithoutHyphens.substring(0, 3)
                val letters = vehicleNumberWithoutHyphens.substring(3, 5)
                val number = vehicleNumberWithoutHyphens.substring(5)
                "$countryCode-$letters-$number"
            }
        }
    }

/**
 * Uses the system display metrics, not an activity's, so the result ignores per-context density
 * overrides. Example: 16 at density 2.0 gives 32.0.
 */
val Number.toPx: Float
    get() {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            Resources.getSystem().displayMetrics
        )
    }

fun Fragment.callPhonePermissionGranted() =
    ActivityCompat.checkSelfPermission(
        requireActivity().applicationContext,
        Manifest.permission.CALL_PHONE
    ) ==
            PackageManager.PERMISSION_GRANTED

/**
 * Results come back to this fragment's onRequestPermissionsResult with PERMISSION_REQUEST_CALL as
 * the request code.
 */
fun Fragment.requestCallPhonePermission() {
    if (ActivityCompat.checkSelfPermission(
            requireActivity().applicationContext,
            Manifest.permission.CALL_PHONE
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        requestPermissions(
            arrayOf(Manifest.permission.CALL_PHONE),
            PERMISSION_REQUEST_CALL
        )
    }
}

/**
 * direct uses ACTION_CALL, which needs CALL_PHONE granted; otherwise ACTION_DIAL opens the dialer
 * with the number filled in. A failed launch shows an error toast.
 */
fun Fragment.call(number: String, direct: Boolean = true) {
    val action =
        if (direct) Intent.ACTION_CALL
        else Intent.ACTION_DIAL
    try {
        val intent = Intent(action)
        intent.data = Uri.parse("tel:$number")
        startActivity(intent)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        Toasty.error(requireContext(), R.string.toast_call_failed, Toast.LENGTH_LONG).show()
    }
}

/**
 * There is no try/catch, so an ActivityNotFoundException when no app handles the URL reaches the
 * caller.
 */
fun Fragment.openUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    startActivity(intent)
}

/**
 * The read-URI grant lets the receiving app open content URIs such as FileProvider ones. Launch
 * failures are only printed.
 */
fun Fragment.openUri(uri: Uri) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = uri
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    try {
        startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Activity.call(number: String, direct: Boolean = true) {
    val action =
        if (direct) Intent.ACTION_CALL
        else Intent.ACTION_DIAL
    try {
        val intent = Intent(action)
        intent.data = Uri.parse("tel:$number")
        startActivity(intent)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        Toasty.error(this, R.string.toast_call_failed, Toast.LENGTH_LONG).show()
    }
}

fun Activity.openUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    startActivity(intent)
}

fun Activity.openUri(uri: Uri) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = uri
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    try {
        startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Gives the runtime class's JVM binary name, so nested classes appear with a $ separator.
 */
fun Any.className(): String {
    return this::class.java.name
}

/**
 * Reading this property on a when turns it into an expression, which makes the compiler demand
 * every branch of a sealed type or enum.
 */
val <T> T.exhaustive: T
    get() = this

/**
 * A fixed request code shared by requestCallPhonePermission and whatever code checks permission
 * results.
 */
val Fragment.PERMISSION_REQUEST_CALL: Int get() = 1397

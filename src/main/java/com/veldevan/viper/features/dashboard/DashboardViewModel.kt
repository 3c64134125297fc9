/*
 * Backs a dashboard screen: it fetches weekly statistics, upcoming service jobs, and a
 * gamification player with that player's experience level from the portal API, exposes each as
 * LiveData, and turns the cancel and complete service actions into payload-free events. Each
 * dashboard request has its own JobStatus flag, which is set before the call and cleared in its
 * callback, so calling the request again while one is pending does nothing, and hasJobInProgress
 * reports whether any flag is set. Most failures go to the inherited _error; a failed service-job
 * load is only logged. When beacons are enabled, construction also starts a firmware check that
 * can download a file and publish it together with its metadata.
 */
package com.veldevan.viper.features.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.DashboardStatistics
import com.veldevan.portalapiclient.models.Firmware
import com.veldevan.portalapiclient.models.ServiceJob
import com.veldevan.portalapiclient.models.gzone.GZoneExperienceLevel
import com.veldevan.portalapiclient.models.gzone.GZonePlayer
import com.veldevan.viper.app.AbsViewModel
import com.veldevan.viper.features.smart_log.LogUtil
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.FirmwareUpgradeUtil
import com.veldevan.viper.utils.PrefUtil
import okhttp3.ResponseBody
import org.joda.time.DateTime
import timber.log.Timber
import kotlinx.coroutines.launch

/**
 * loadData is open and loadGZonePlayer is protected, so a subclass can replace the load sequence
 * and still reuse the chained player request.
 */
open class DashboardViewModel : AbsViewModel() {

    private val _stats by lazy { MutableLiveData<DashboardStatistics>() }
    val stats: LiveData<DashboardStatistics>
        get() = _stats
    /**
     * Set while a statistics request is pending; it blocks further calls to loadStats until the
     * callback clears it.
     */
    private val statsInProgress = JobStatus()

    private val _serviceJobs by lazy { MutableLiveData<List<ServiceJob>>() }
    val serviceJobs: LiveData<List<ServiceJob>>
        get() = _serviceJobs

    private val serviceJobsInProgress = JobStatus()

    /**
     * These carry no value; they are fired through call() only when the matching request succeeds,
     * and stay silent on failure.
     */
    private val _bookingCanceled = SingleLiveEvent<Void>()
    val bookingCanceled: LiveData<Void>
        get() = _bookingCanceled

    private val _serviceCanceled = SingleLiveEvent<Void>()
    val serviceCanceled: LiveData<Void>
        get() = _serviceCanceled

    private val _serviceCompleted = SingleLiveEvent<Void>()
    val serviceCompleted: LiveData<Void>
        get() = _serviceCompleted

    /**
     * There is one flag per action, not per job id: while a cancel for one id is pending, a cancel
     * for a different id is ignored, but completing a job can still run alongside it.
     */
    private val cancelUpcomingServiceInProgress = JobStatus()
    private val cancelServiceBookingInProgress = JobStatus()
    private val completeServiceInProgress = JobStatus()

    private val _player = MutableLiveData<GZonePlayer>()
    val player: LiveData<GZonePlayer>
        get() = _player

    private val _playerLevel = MutableLiveData<GZoneExperienceLevel>()
    val playerLevel: LiveData<GZoneExperienceLevel>
        get() = _playerLevel

    /**
     * Covers both the player request and the experience-level request that follows it, and is
     * cleared only when that chain ends.
     */
    private val playerInProgress = JobStatus()

    /**
     * Pairs the firmware metadata from the update check with the body of the downloaded file.
     */
    private val _firmwareFileDownloaded = MutableLiveData<Pair<Firmware, ResponseBody>>()

    val firmwareFileDownloaded: LiveData<Pair<Firmware, ResponseBody>>
        get() = _firmwareFileDownloaded

    init {
        // Runs once per instance at construction, before any observer is attached.
        if (ConfigHelper.isBeaconsEnabled()) onDownloadFirmwareFile()
    }

    /**
     * Leaves out the firmware download, because it has no progress flag.
     */
    override fun hasJobInProgress(): Boolean {
        return statsInProgress.value
                || serviceJobsInProgress.value
                || cancelUpcomingServiceInProgress.value
                || cancelServiceBookingInProgress.value
                || completeServiceInProgress.value
                || playerInProgress.value
    }

    /**
     * The three requests are started independently and each finishes on its own, in no fixed
     * order.
     */
    open fun loadData() {
        loadStats()
        loadServiceJobs()
        loadGZonePlayer()
    }

    fun loadStats() {
        if (!statsInProgress.value) {
            statsInProgress.value = true
            viewModelScope.launch {
                // For example, when run on a Wednesday at 15:30, this gives the previous Wednesday
                // at 00:00, so the window covers seven full days plus today.
                val startDate = DateTime.now().minusDays(7).withTimeAtStartOfDay()
                // Local distracted-driving log entries are gathered before the API call, so their
                // count is fixed when the request starts.
                val missedEvents = LogUtil.getByGroup("DistractedDriving").filter { it.date >= startDate }

                PortalApiClient.getInstance().getDashboardStats(object : ServiceCallback<ServiceResponse<DashboardStatistics>> {
                    override fun onResult(response: ServiceResponse<DashboardStatistics>) {
                        if (response.isSuccessful) {
                            response.result?.let {
                                // Adds the locally logged events to the server's exception count,
                                // so 4 from the server plus 3 local entries becomes 7. A
                                // successful response with a null result leaves stats unchanged.
                                it.numberOfExceptions += missedEvents.size
                                _stats.value = it
                            }
                        } else _error.value = getErrorText(response)
                        // Cleared on both success and failure, which lets the next loadStats call
                        // go through.
                        statsInProgress.value = false
                    }
                })
            }
        }
    }

    fun loadServiceJobs() {
        // When upcoming services are disabled in config, this does nothing and serviceJobs keeps
        // its last value.
        if (!serviceJobsInProgress.value && ConfigHelper.isUpcomingServicesEnabled()) {
            serviceJobsInProgress.value = true
            PortalApiClient.getInstance().getUpcomingServiceJobsForVehicle(object : ServiceCallback<ServiceResponse<List<ServiceJob>>> {
                override fun onResult(response: ServiceResponse<List<ServiceJob>>) {
                    if (response.isSuccessful) {
                        response.result?.let { _serviceJobs.value = it }
                    } else LogUtil.t("UpcomingServices", getErrorText(response))
                    serviceJobsInProgress.value = false
                }
            })
        }
    }

    fun cancelUpcomingService(id: Int) {
        if (!cancelUpcomingServiceInProgress.value) {
            cancelUpcomingServiceInProgress.value = true
            PortalApiClient.getInstance().cancelUpcomingServiceJob(id, object : ServiceCallback<ServiceResponse<Void>> {
                override fun onResult(response: ServiceResponse<Void>) {
                    if (response.isSuccessful) {
                        _serviceCanceled.call()
                    } else _error.value = getErrorText(response)
                    cancelUpcomingServiceInProgress.value = false
                }
            })
        }
    }

    fun cancelServiceBooking(id: Int) {
        if (!cancelServiceBookingInProgress.value) {
            cancelServiceBookingInProgress.value = true
            PortalApiClient.getInstance().cancelServiceJobBooking(id, object : ServiceCallback<ServiceResponse<Void>> {
                override fun onResult(response: ServiceResponse<Void>) {
                    if (response.isSuccessful) {
                        _bookingCanceled.call()
                    } else _error.value = getErrorText(response)
                    cancelServiceBookingInProgress.value = false
                }
            })
        }
    }

    fun completeService(id: Int) {
        if (!completeServiceInProgress.value) {
            completeServiceInProgress.value = true
            PortalApiClient.getInstance().finishServiceJob(id, object : ServiceCallback<ServiceResponse<Void>> {
                override fun onResult(response: ServiceResponse<Void>) {
                    if (response.isSuccessful) {
                        _serviceCompleted.call()
                    } else _error.value = getErrorText(response)
                    completeServiceInProgress.value = false
                }
            })
        }
    }

    protected fun loadGZonePlayer() {
        if (playerInProgress.value) return
        playerInProgress.value = true
        PortalApiClient.getInstance().getGZonePlayer(object : ServiceCallback<ServiceResponse<GZonePlayer>> {
            override fun onResult(response: ServiceResponse<GZonePlayer>) {
                // If the request fails or returns no player, the flag is cleared and no error is
                // reported; only a player that is present starts the level request.
                if (response.isSuccessful && response.result != null) {
                    response.result?.let {
                        // Posted rather than set directly, so observers of player may be notified
                        // after the level request has already started.
                        _player.postValue(it)
                        loadGZoneExperienceLevels(it)
                    }
                } else playerInProgress.value = false
            }
        })
    }

    private fun loadGZoneExperienceLevels(player: GZonePlayer) {
        PortalApiClient.getInstance().getGZoneExperienceLevels(object : ServiceCallback<ServiceResponse<List<GZoneExperienceLevel>>> {
            override fun onResult(response: ServiceResponse<List<GZoneExperienceLevel>>) {
                if (response.isSuccessful) {
                    response.result?.let {
                        // Picks the highest threshold the player has reached. With thresholds 0,
                        // 100 and 250 and an experience of 180, the level starting at 100 is
                        // chosen. Experience below every threshold gives null.
                        _playerLevel.value = it.sortedBy { level -> level.experienceFrom }.lastOrNull { level ->
                            player.experience >= level.experienceFrom
                        }
                    }
                } else _error.value = getErrorText(response)
                // Ends the player chain started in loadGZonePlayer, whatever the outcome.
                playerInProgress.value = false
            }
        })
    }

    fun showGamificationItem(): Boolean {
        return ConfigHelper.isDashboardGamificationEnabled()
    }

    fun showUpcomingServices(): Boolean {
        return ConfigHelper.isUpcomingServicesEnabled()
    }

    private fun onDownloadFirmwareFile() {
        // Only runs the check when FirmwareUpgradeUtil reports that one is due.
        if (FirmwareUpgradeUtil.firmwareUpgradeCheckNeeded()) {
            // check for latest firmware file & immediately download
            downloadFirmwareFile()
        }
    }

    private fun downloadFirmwareFile() {
        viewModelScope.launch {
            val hardwareRevision: String = ConfigHelper.getFirmwareHardwareRevision()
            val manufacturer: String = ConfigHelper.getFirmwareManufacturer()
            val firmwareDate: String = FirmwareUpgradeUtil.retrieveFirmwareDate()
            PortalApiClient.getInstance().firmwareUpdateAvailable(
                hardwareRevision,
                manufacturer,
                firmwareDate,
                object : ServiceCallback<ServiceResponse<Firmware>> {
                    override fun onResult(response: ServiceResponse<Firmware>) {
                        // save firmware check date
                        PrefUtil.saveFirmwareFileCheckDate(System.currentTimeMillis())
                        // Any unsuccessful response is treated as meaning there is no update.
                        if (response.isSuccessful) {
                            Timber.i("Firmware update available! Initiating download...")

                            // download firmware file
                            val firmware = response.result as Firmware
                            // The download uses the revision and manufacturer returned by the
                            // check, not the values read from ConfigHelper.
                            PortalApiClient.getInstance().downloadFirmwareFile(
                                firmware.hardwareRevision,
                                firmware.manufacturer,
                                firmware.firmwareRevision,
                                object : ServiceCallback<ServiceResponse<ResponseBody>> {
                                    override fun onResult(response: ServiceResponse<ResponseBody>) {
                                        // A failed download is dropped without setting _error or
                                        // any flag, and firmwareFileDownloaded is left unchanged.
                                        if (response.isSuccessful) {
                                            (response.result as ResponseBody).let { body ->
                                                _firmwareFileDownloaded.postValue(Pair(firmware, body))
                                            }
                                        }
                                    }
                                })
                        } else {
                            Timber.i("No firmware update available!")
                        }
                    }
                })
        }
    }
}

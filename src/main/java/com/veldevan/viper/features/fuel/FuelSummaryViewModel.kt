/*
 * Loads a year of monthly fuel summaries, the fuel entries of one chosen month, and entry
 * deletions through PortalApiClient, and publishes each result through read-only LiveData.
 * loadData clears the current state and requests summaries, which arrive sorted oldest month
 * first. selectSummary stores the chosen position and loads entries for that summary's year and
 * month. Each request has its own JobStatus flag, which hasJobInProgress combines, and failures
 * are written to _error. A month picked while an entries request is running is queued and loaded
 * afterwards.
 */
package com.veldevan.viper.features.fuel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.fuel.FuelEntry
import com.veldevan.portalapiclient.models.fuel.FuelSummary
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsViewModel
import com.veldevan.viper.app.MyApp
import org.joda.time.DateTime

class FuelSummaryViewModel : AbsViewModel() {

    private val _summaries by lazy { MutableLiveData<List<FuelSummary>>() }
    private val _entries by lazy { MutableLiveData<List<FuelEntry>>() }
    private val _summarySelected = MutableLiveData<Int?>()
    private val _entryDeleted = SingleLiveEvent<Void?>()

    val summaries: LiveData<List<FuelSummary>>
        get() = _summaries
    val entries: LiveData<List<FuelEntry>>
        get() = _entries
    val summarySelected: LiveData<Int?>
        get() = _summarySelected
    val entryDeleted: LiveData<Void?>
        get() = _entryDeleted

    private var summariesInProgress = JobStatus()
    private var entriesInProgress = JobStatus()
    private var deleteEntryInProgress = JobStatus()
    /**
     * Only the latest month picked during a running entries request is kept, because each new pick
     * overwrites the last.
     */
    private var pendingMonth: Pair<Int, Int>? = null

    /**
     * Stays true from the moment any of the three requests starts until its callback has run.
     */
    override fun hasJobInProgress(): Boolean {
        return summariesInProgress.value ||
                entriesInProgress.value ||
                deleteEntryInProgress.value
    }

    /**
     * Setting the selection to null along with the lists keeps a stale position from pointing into
     * the reloaded summaries.
     */
    private fun clearData() {
        _summaries.value = emptyList()
        _entries.value = emptyList()
        _summarySelected.value = null
    }

    fun loadData() {
        clearData()
        loadSummaries()
    }

    private fun loadSummaries() {
        // A second call during a running request is dropped, not queued.
        if (summariesInProgress.value)
            return
        summariesInProgress.value = true

        // The range starts on day one of the month twelve months back, at midnight, so it spans
        // thirteen calendar months including the current partial one.
        val now = DateTime.now().run {
            minusMonths(12).dayOfMonth().withMinimumValue().withTimeAtStartOfDay()
        }
        val today = DateTime.now()

        PortalApiClient.getInstance().getFuelSummaries(now, today, object: ServiceCallback<ServiceResponse<List<FuelSummary>>> {
            override fun onResult(response: ServiceResponse<List<FuelSummary>>) {
                if (response.isSuccessful) {
                    (response.result as? List<FuelSummary>)?.also { summaries ->
                        _summaries.value = summaries.sortedWith(Comparator { s1, s2 ->
                            if (s1.year <= s2.year) {
                                // This sorts by year, then month, ascending: (Y, 3) vs (Y+1, 1)
                                // gives -1, (Y, 5) vs (Y, 5) gives 0, and (Y, 7) vs (Y, 3) falls
                                // through to 1.
                                if (s1.year < s2.year) return@Comparator -1
                                if (s1.month <= s2.month) {
                                    if (s1.month < s2.month) return@Comparator -1
                                    return@Comparator 0
                                }
                            }
                            return@Comparator 1
                        })
                    } ?: kotlin.run {
                        // A result that is not a list leaves the cleared empty summaries in place
                        // and shows the no-data message.
                        _error.value = MyApp.getInstance().getString(R.string.no_data_error)
                    }
                } else {
                    _error.value = getErrorText(response)
                }

                // The flag is reset on every outcome, so a later reload is not blocked.
                summariesInProgress.value = false
            }
        })
    }

    private fun loadEntries(year: Int, month: Int) {
        // A month picked while a request is pending is loaded when that request ends.
        if (entriesInProgress.value) {
            pendingMonth = year to month
            return
        }
        entriesInProgress.value = true

        // The current time is moved to the requested year and month, and its dayOfMonth property
        // gives that month's bounds.
        val dayOfMonth = DateTime().withYear(year).withMonthOfYear(month).dayOfMonth()
        val dateFrom = dayOfMonth.withMinimumValue().withTimeAtStartOfDay()
        // The end is the last millisecond of the month's final day, for example day 29 of month 2
        // in a leap year.
        val dateTo = dayOfMonth.withMaximumValue().withTime(23, 59, 59, 999)

        PortalApiClient.getInstance().getFuelEntries(dateFrom, dateTo, object: ServiceCallback<ServiceResponse<List<FuelEntry>>> {
            override fun onResult(response: ServiceResponse<List<FuelEntry>>) {
                // On success, entries are shown newest refuel first.
                if (response.isSuccessful) {
                    (response.result as? List<FuelEntry>)?.also { entries ->
                        _entries.value = entries.sortedByDescending { it.refueledOnDateTime }
                    } ?: kotlin.run {
                        _error.value = MyApp.getInstance().getString(R.string.no_data_error)
                    }
                } else {
                    _error.value = getErrorText(response)
                }

                entriesInProgress.value = false
                // The flag is cleared first so that the replayed call runs instead of re-queuing
                // itself, and pendingMonth is nulled so that month loads only once.
                pendingMonth?.let { (year, month) ->
                    pendingMonth = null
                    loadEntries(year, month)
                }
            }
        })
    }

    fun deleteEntry(id: Long) {
        if (deleteEntryInProgress.value)
            return
        deleteEntryInProgress.value = true
        PortalApiClient.getInstance().deleteFuelEntry(id, object: ServiceCallback<ServiceResponse<FuelEntry>> {
            override fun onResult(response: ServiceResponse<FuelEntry>) {
                if (response.isSuccessful) {
                    // Only a one-shot event is fired; the entries list is not reloaded here.
                    _entryDeleted.call()
                } else {
                    _error.value = getErrorText(response)
                }
                deleteEntryInProgress.value = false
            }
        })
    }

    /**
     * A null position clears the selection without loading. Otherwise the position indexes the
     * current summaries list.
     */
    fun selectSummary(position: Int?) {
        _summarySelected.value = position
        position?.let { position ->
            summaries.value?.get(position)?.let { summary ->
                loadEntries(summary.year, summary.month)
            }
        }
    }
}

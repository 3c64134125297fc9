/*
 * Backs an odometer screen: it reads the current reading from a local cache or the portal API,
 * saves a new reading, and runs on-device text recognition over a decoded photo. Saving fetches
 * the vehicle details, stamps the new reading and the current time on them and posts them back.
 * Results reach the UI only through LiveData, and three job flags feed hasJobInProgress. Callers
 * must call setBitmap before scan, because scan does nothing while no bitmap is set.
 */
package com.veldevan.viper.features.odometer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.SparseArray

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.text.TextBlock
import com.google.android.gms.vision.text.TextRecognizer
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.Odometer
import com.veldevan.portalapiclient.models.post_body.VehicleDetails
import com.veldevan.viper.app.AbsViewModel
import com.veldevan.viper.utils.PrefUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.joda.time.DateTime

class OdometerViewModel : AbsViewModel() {
    /**
     * The LiveData is created only on first access through odometerData.
     */
    private val odometerDelegate = lazy { MutableLiveData<Int>() }
    private val odometerData: MutableLiveData<Int>
        get() = odometerDelegate.value

    private val _bitmap = MutableLiveData<Bitmap>()
    private val _odometerSaved = SingleLiveEvent<Void>()
    /**
     * Each flag is raised when its job starts and lowered on every completion path, so
     * hasJobInProgress reports true while any of the three is running.
     */
    private var saveOdometerInProgress = JobStatus()
    private var scanningInProgress = JobStatus()
    private var odometerInProgress = JobStatus()
    private val texts: MutableLiveData<SparseArray<TextBlock>> =
        MutableLiveData<SparseArray<TextBlock>>()
    /**
     * Set by scan from the image size before recognition, and 1 until the first scan with a
     * bitmap; being public, the factor used by the last scan can be read afterwards.
     */
    var scaleFactor = 1

    fun getTexts(): MutableLiveData<SparseArray<TextBlock>> {
        return texts
    }

    val odometer: LiveData<Int>
        get() {
            return odometerData
        }

    val bitmap: LiveData<Bitmap>
        get() = _bitmap


    val odometerSaved: LiveData<Void>
        get() = _odometerSaved

    override fun hasJobInProgress(): Boolean {
        return saveOdometerInProgress.value || scanningInProgress.value || odometerInProgress.value
    }

    fun loadOdometer() {
        // A cached reading, written by a successful saveOdometer, skips the network call and
        // leaves odometerInProgress untouched.
        val value = PrefUtil.getCachedOdometerValue()
        if (value != null) {
            odometerData.value = value

        } else {
            odometerInProgress.value = true

            PortalApiClient.getInstance()
                .getOdometer(object : ServiceCallback<ServiceResponse<Odometer>> {
                    override fun onResult(response: ServiceResponse<Odometer>) {

                        if (response.isSuccessful) {
                            val result = response.result
                            // A successful response with no result leaves the odometer unchanged
                            // and sets no error.
                            if (result != null) {
                                odometerData.value = (result.vehicleOdometer)
                            }
                        } else {
                            _error.value = getErrorText(response)
                        }
                        odometerInProgress.value = false
                    }

                })
        }
    }

    fun saveOdometer(odometer: Int) {
        // Repeated calls while a save is running are dropped, not queued.
        if (!saveOdometerInProgress.value) {
            saveOdometerInProgress.value = true


            // Saving takes two calls: fetch the full vehicle details, then send them back with
            // only the reading and its timestamp changed.
            PortalApiClient.getInstance()
                .getVehicleDetails(object : ServiceCallback<ServiceResponse<VehicleDetails>> {
                    override fun onResult(response: ServiceResponse<VehicleDetails>) {
                        if (response.isSuccessful) {
                            val result = response.result
                            if (result != null) {
                                result.setCurrentOdometer(odometer)
                                result.setCurrentOdometerDate(DateTime.now().toString())

                                PortalApiClient.getInstance().updateVehicleDetails(
                                    result,
                                    object : ServiceCallback<ServiceResponse<Void>> {
                                        override fun onResult(response: ServiceResponse<Void>) {
                                            if (response.isSuccessful) {
                                                _odometerSaved.call()
                                                // Caching here makes later loadOdometer calls return
                                                // this value without asking the server.
                                                PrefUtil.setCachedOdometerValue(odometer)
                                            } else {
                                                _error.value = getErrorText(response)
                                            }
                                            saveOdometerInProgress.value = false
                                        }
                                    })
                            } else {
                                // An empty details result ends the save with neither an error nor
                                // a saved event.
                                saveOdometerInProgress.value = false
                            }
                        } else {
                            saveOdometerInProgress.value = false
                            _error.value = getErrorText(response)
                        }
                    }
                })
        }
    }

    fun setBitmap(filePath: String) {
        // decodeFile returns null for a file it cannot decode, which clears the bitmap so that
        // scan does nothing.
        _bitmap.value = BitmapFactory.decodeFile(filePath)
    }

    fun scan(context: Context) {
        val bitmap1 = bitmap.value
        if (bitmap1 != null) {
            // Branches are tried in order, so a boundary value such as exactly 0x40000 takes the
            // larger factor. Example: 400 x 600 = 240000, at most 0x40000, so the factor is 5 and
            // recognition runs on a 2000 x 3000 copy.
            val value = bitmap1.width * bitmap1.height
            // Smaller images are upscaled more before text recognition
            when {
                ((0 <= value) && value <= 0x40000) -> scaleFactor = 5
                ((0x40000 <= value) && value <= 0x100000) -> scaleFactor = 3
                ((0x100000 <= value) && value <= 0x400000) -> scaleFactor = 2
                else -> scaleFactor = 1
            }
            scanningInProgress.value = true
            GlobalScope.launch(Dispatchers.Main) {
                val build = TextRecognizer.Builder(context).build()
                val texts = getTexts()
                // Scaling and detection run in a background coroutine, and the result is assigned
                // to texts back on the main dispatcher after await.
                val await = GlobalScope.async {
                    val build2 =
                        Frame.Builder().setBitmap(
                            Bitmap.createScaledBitmap(
                                bitmap1,
                                bitmap1.width * scaleFactor,
                                bitmap1.height * scaleFactor,
                                false
                            )
                        ).build()
                    build.detect(build2)
                }.await()
                texts.value = await
                // A recognizer is built for each scan and released once its result is stored.
                build.release()
                scanningInProgress.value = false
            }
        }
    }

}

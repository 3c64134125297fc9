package com.veldevan.viper.utils

import com.veldevan.viper.app.MyApp
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import timber.log.Timber

object FirmwareUpgradeUtil {

    /**
     * Returns true when the device firmware is older than the firmware file in the cache, or when
     * that file's date cannot be read.
     */
    fun currentDeviceFirmwareOld(deviceFirmwareDateInMillis: Long): Boolean {


        val firmwareDateAsText = retrieveFirmwareDate()
        val simpleDateFormat =  SimpleDateFormat("MMM d yyyy", Locale.ENGLISH)


        if (firmwareDateAsText.isNotBlank()) {
            return try {
                // parse(String) reads only the date prefix, so a trailing time such as "12:34:56"
                // is ignored. Text that does not match "MMM d yyyy" with English month names goes to
                // the catch.
                val fwDateFromFile = simpleDateFormat.parse(firmwareDateAsText)
                val fwDateFromDevice = Date(deviceFirmwareDateInMillis)
                // Strictly older only: a device date equal to the file date is not treated as old.
                fwDateFromDevice < fwDateFromFile

            } catch (e: ParseException) {
                e.printStackTrace()
                true // in case of any error, assume the FW on device is old
            }
        }
        return true

    }


    /**
     * returns false if check has happened in last 5 days
     */
    fun firmwareUpgradeCheckNeeded(): Boolean {
        // 0 means no check has been recorded yet, so a check is always needed.
        val lastFirmwareCheck = PrefUtil.getFirmwareFileCheckDate()
        // Example: last check at T gives T + 5 days. Joda adds calendar days in the default time
        // zone, not a fixed 120 hours.
        val appLastFWCheck = DateTime(lastFirmwareCheck).plusDays(5)
        if (lastFirmwareCheck == 0.toLong()) return true

        val now = System.currentTimeMillis()

        val checkNeeded = now >= appLastFWCheck.millis
        Timber.i("firmwareUpgradeCheckNeeded: $checkNeeded")
        return checkNeeded
    }

    /**
     * Builds "Mon d yyyy hh:mm:ss" from the first entry listFiles returns inside
     * cacheDir/ScopeTechnologyFirmware, e.g. "Nov_2_2000_123456.bin" gives "Nov 2 2000 12:34:56".
     */
    fun retrieveFirmwareDate(): String {
        val hardLinkPath = MyApp.getContext().cacheDir.absolutePath
        var scopeTechnologyFirmwareDir = File(hardLinkPath)
        if (scopeTechnologyFirmwareDir.exists()) {
            val firstDirectories =
                scopeTechnologyFirmwareDir.listFiles()?.takeIf { it.isNotEmpty() }


            firstDirectories?.takeIf { it.isNotEmpty() }?.firstOrNull { it.name == "ScopeTechnologyFirmware" }?.let {

                scopeTechnologyFirmwareDir = it

                scopeTechnologyFirmwareDir.listFiles()?.takeIf { list -> list.isNotEmpty() }?.let { screenOrLinesDirContents ->


                    val firstFile = screenOrLinesDirContents.first()
                    // Fewer than three '_' parts cannot supply day, month and year, so the
                    // fallback date is used.
                    firstFile.name.split("_").takeIf { firmwareFileNameParts -> firmwareFileNameParts.isNotEmpty() && firmwareFileNameParts.size >= 3 }
                        ?.let { firmwareFileNameParts ->

                            val date = firmwareFileNameParts[0]
                            val month = firmwareFileNameParts[1]
                            val year = firmwareFileNameParts[2]

                            // The time is taken from the last '_' part, minus its extension.
                            firmwareFileNameParts.last().split(".").takeIf { timePart -> timePart.isNotEmpty() }?.let { timePart ->


                                val timePartStr =
                                    timePart.first().chunked(2).joinToString(":")// digit pairs joined with ':'


                                return "$date $month $year $timePartStr"

                            }
                        }
                }
            }


        }
        return "Nov 2 2000 00:00:00" // placeholder date meaning no firmware file was found


    }
}

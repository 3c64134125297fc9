/*
 * Loads accessory beacons for the user's active insured vehicles from the portal and mirrors them
 * into the local beacon database as paired beacons. It also keeps the scan-period preferences.
 * loadInstalledBeacons takes vehicles from getActiveVehicles, fetches a beacon for each one and
 * tags it with that vehicle's unit serial number, then upserts a matching ScpBeacon. When no
 * vehicle is active, the local beacon data is cleared instead. setCustomRangingThresholds and
 * useDefaultScanPeriods set the custom-period flag and restart a started manager after changing
 * the periods.
 */
package com.veldevan.viper.features.mbeacons

import android.content.Context
import com.veldevan.common.models.AccessoryBeacon
import com.veldevan.ibeacons.SCPBeaconManager
import com.veldevan.ibeacons.db.IBDatabaseHelper
import com.veldevan.ibeacons.model.ScpBeacon
import com.veldevan.ibeacons.util.iBFPrefUtil
import com.veldevan.portalapiclient.PortalApi
import com.veldevan.portalapiclient.models.ExpirationStatus
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.viper.app.MyApp

object BeaconsHelper {

	private const val MILLIS_IN_SECOND = 1000L

	/**
	 * Returns at most one beacon per vehicle, taken from successful responses with a non-null
	 * result; failed requests are skipped without error.
	 */
	suspend fun loadInstalledBeacons(): List<AccessoryBeacon> {
		var tmpBeacons = ArrayList<AccessoryBeacon>()
		var hasAnyBeacon = false
		val activeVehicles = getActiveVehicles()
		// With no active vehicle, wiping local data leaves no stored beacons from lapsed vehicles,
		// and the early return skips every portal call.
		if(activeVehicles.isEmpty()) {
			SCPBeaconManager.getInstance(MyApp.getInstance()).clearLocalData()
			return tmpBeacons
		}

		for(vehicle in activeVehicles) {
			var beaconResponse =
				PortalApi.getAccessoryBeacon(vehicle.policyVehicleUnitId)
			if(beaconResponse.isSuccessful) {
				hasAnyBeacon = true
				var beacon = beaconResponse.result
				if(beacon != null) {
					beacon?.let {
						// The serial is copied here so the ScpBeacon built below can carry it.
						it.subscriptionUnitSerialNumber = vehicle.unitSerialNumber
					}
					tmpBeacons.add(beacon)
				}
			}
		}

		// The upsert runs only when at least one request succeeded; tmpBeacons then holds just the
		// non-null results.
		if (hasAnyBeacon) {
			val manager = SCPBeaconManager.getInstance(MyApp.getInstance())
			val storedBeacons = manager.allBeacons
			tmpBeacons.forEach { beacon ->
				val storedBeacon = storedBeacons.firstOrNull { it.minorId == beacon.minorId }

				val subBeacon = ScpBeacon().apply {
					isSBeacon = true
					subscriptionId = beacon.subscriptionId
					subscriptionUnitSerialNumber = beacon.subscriptionUnitSerialNumber

					UUId = beacon.uuid
					majorId = beacon.majorId
					minorId = beacon.minorId
					// Keeps the stored MAC when the portal sends none; if neither has one, it
					// stays null.
					macAddress = beacon.mac ?: storedBeacon?.macAddress
					paired = true
				}
				IBDatabaseHelper.getHelper(MyApp.getInstance()).insertOrUpdateBeacon(subBeacon)
			}
		}
		return tmpBeacons
	}

	/**
	 * A vehicle counts as active only with no termination date of either kind, a policy start in
	 * the past, and an expiration status of Active or Warning.
	 */
	fun getActiveVehicles(): List<InsuredVehicle> {

		return PortalApi.insuredVehicles.filter { vehicle ->
				vehicle.policyTerminationDate == null
					&& vehicle.terminationDate == null
					&& vehicle.policyStartDate.isBeforeNow
					&& (vehicle.expirationStatus == ExpirationStatus.Active  || vehicle.expirationStatus == ExpirationStatus.Warning)
			}
	}

	fun setRangingThresholds(context: Context) {
		// Writes 5000 ms scans with 3000 ms pauses for both foreground and background, but only
		// when custom periods are off, so custom values are not overwritten.
		if (!iBFPrefUtil.getInstance(context).useCustomScanPeriods) {
			iBFPrefUtil.getInstance(context).foregroundScanPeriod =
				5000L // 5seconds
			iBFPrefUtil.getInstance(context).foregroundBetweenScanPeriod =
				3000L // 3seconds delay between 2 scans cycles
			iBFPrefUtil.getInstance(context).backgroundScanPeriod =
				5000L // 5seconds
			iBFPrefUtil.getInstance(context).backgroundBetweenScanPeriod =
				3000L // 3seconds delay between 2 scans cycles
		}
	}

	/**
	 * Setting the flag first makes later setRangingThresholds calls leave these periods alone; the
	 * between-scan pauses keep whatever values they had.
	 */
	fun setCustomRangingThresholds(context: Context, scanPeriod: Long) {
		iBFPrefUtil.getInstance(context).useCustomScanPeriods = true
		iBFPrefUtil.getInstance(context).foregroundScanPeriod = scanPeriod
		iBFPrefUtil.getInstance(context).backgroundScanPeriod = scanPeriod
		if (SCPBeaconManager.getInstance(context).isStarted) {
			SCPBeaconManager.getInstance(context).restart()
		}
	}

	fun useDefaultScanPeriods(context: Context) {
		// The flag must be cleared before setRangingThresholds runs, or it returns without writing
		// the defaults.
		iBFPrefUtil.getInstance(context).useCustomScanPeriods = false
		setRangingThresholds(context)
		if (SCPBeaconManager.getInstance(context).isStarted) {
			SCPBeaconManager.getInstance(context).restart()
		}
	}

	fun setRequiredBluetoothManagersList(
		context: Context,
		managers: List<String>
	) {
		iBFPrefUtil.getInstance(context).requiredBluetoothManagers =
			managers // Optionally set a list of required bluetooth managers
	}
}

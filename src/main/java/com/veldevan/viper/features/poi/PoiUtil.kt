/*
 * Converts points of interest between the app's PNLocation/PNRule/PNTimeRange models and the
 * portal API's UserPlace/PlaceRule models, builds display text for them, and loads places and
 * rules through PortalApiClient. A location travels to the server as a closed polygon
 * approximating its circle, and comes back as a bounding-box centre plus a radius. Rule weekdays
 * are shifted between Calendar numbering (Sunday = 1) and a Monday-first 1..7 numbering. The load
 * functions report through callbacks, and loadManagedPOIs waits for the managed locations before
 * requesting the rules it filters against them.
 */
package com.veldevan.viper.features.poi

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.poi.PlaceRule
import com.veldevan.portalapiclient.models.poi.PolygonGeometry
import com.veldevan.portalapiclient.models.poi.RuleParams
import com.veldevan.portalapiclient.models.poi.UserPlace
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.poi.accordion.models.ChildItem
import com.veldevan.viper.features.poi.accordion.models.RuleChildItem
import com.veldevan.viper.features.poi.model.PNLocation
import com.veldevan.viper.features.poi.model.PNRule
import com.veldevan.viper.features.poi.model.PNTimeRange
import com.veldevan.viper.utils.showServerError
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object PoiUtil {

    /**
     * Puts each time range on its own line as its localized weekday abbreviations, a space, then
     * start and end joined by '-'. For example, days [2, 4] give "Mon, Wed " followed by the
     * formatted times in an English locale. A null or empty list gives an empty string.
     */
    fun getTimeRangesText(timeRanges: List<PNTimeRange>?): String {
        val dateFormat = SimpleDateFormat("EEE", Locale.getDefault())
        val cal = Calendar.getInstance()
        val sb = StringBuilder()
        timeRanges?.let {
            for (timeRange in timeRanges) {
                if (sb.isNotEmpty()) {
                    sb.append("\n")
                }
                for (day in timeRange.days.withIndex()) {
                    if (day.index > 0) {
                        sb.append(", ")
                    }
                    // Only the weekday name is formatted, so it does not matter which week the
                    // calendar lands in when the day is changed.
                    cal.set(Calendar.DAY_OF_WEEK, day.value)
                    sb.append(dateFormat.format(cal.time))
                }
                if (sb.isNotEmpty()) {
                    sb.append(' ')
                }
                sb.append(timeRange.formatStartTime() + "-" + timeRange.formatEndTime())
            }
        }

        return sb.toString()
    }

    /**
     * A null name becomes a single space. The result keeps the separating space even when the
     * duration text is empty, e.g. "Home " for a null or zero duration.
     */
    fun getReachAnotherPoiText(
        secondaryLocationName: String?,
        timeToReachSecondaryLocation: Long?
    ): String {
        return StringBuilder().append(secondaryLocationName ?: " ")
            .append(' ').append(formatDurationText(timeToReachSecondaryLocation))
            .toString()
    }

    /**
     * Null and zero both produce an empty string rather than "( 0 ... )". Otherwise the text is
     * wrapped in parentheses with the localized abbreviations, and the hour part is dropped when
     * the first quotient is zero.
     */
    fun formatDurationText(durationMillis: Long?): String {
        if (durationMillis == null || durationMillis == 0L) {
            return ""
        }
        val intTime = (durationMillis / 1000)
        val hours = (intTime / 60).toInt()
        val minutes = (intTime % 60).toInt()

        val strHr = MyApp.getContext().getString(R.string.abbr_hour)
        val strMin = MyApp.getContext().getString(R.string.abbr_minute)
        return if (hours == 0) {
            "( $minutes $strMin )"
        } else {
            "( $hours $strHr $minutes $strMin )"
        }
    }

    /**
     * Builds a single-ring polygon named like the location, with each vertex stored as [longitude,
     * latitude], the order GeoJSON uses. The ring comes from getCirclePoints, so it has 37
     * vertices around the location's centre.
     */
    fun createUserPlace(location: PNLocation): UserPlace {
        val place = UserPlace()
        place.name = location.name

        val geometry = PolygonGeometry()
        geometry.type = "Polygon"
        geometry.coordinates = arrayListOf()

        val circlePoints = getCirclePoints(
            LatLng(
                location.latitude,
                location.longitude
            ), location.radius
        )
        val points = arrayListOf<List<Double>>()
        circlePoints.forEach {
            val point = arrayListOf<Double>()
            point.add(it.longitude)
            point.add(it.latitude)
            points.add(point)
        }
        geometry.coordinates.add(points)
        place.geometry = geometry

        return place
    }

    /**
     * Produces 36 points at bearings 0, 10, ..., 350 degrees clockwise from north, each radius
     * metres from the start, then repeats bearing 0. The closing point makes the first and last
     * vertices equal, so the polygon ring closes.
     */
    private fun getCirclePoints(startingPoint: LatLng, radius: Double): List<LatLng> {
        val points = mutableListOf<LatLng>()
        for (angle in 0..350 step 10) {
            points.add(SphericalUtil.computeOffset(startingPoint, radius, angle.toDouble()))
        }
        points.add(SphericalUtil.computeOffset(startingPoint, radius, 0.0))
        return points
    }

    /**
     * Builds a PlaceRule from the accordion selection, taking the place id from the selected
     * location's tag, which must parse as a Long. With a secondary location the rule becomes
     * departure/destination, and timeToReachSecondaryLocation must then be non-null or the !!
     * throws.
     */
    @Suppress("unused")
    fun createPlaceRule(
        selectedRule: RuleChildItem,
        vehicleId:Long,
        selectedLocation: ChildItem,
        cooldownTimeout:Int,
        enabled: Boolean
    ): PlaceRule {
        val rule = PlaceRule()
        rule.ruleType =  PlaceRule.getTypeNameById(selectedRule.rule.ruleEnumId)
        rule.policyVehicleUnitId = vehicleId
        rule.isSuspended = !enabled

        val params = RuleParams()
        if( selectedRule.secondaryLocationId != null ){
            //departure / destination
            params.departurePlaceId = selectedLocation.tag.toLong()
            params.destinationPlaceId = selectedRule.secondaryLocationId
            params.interval = selectedRule.timeToReachSecondaryLocation!!.toInt()
        } else{
            //point of interest(place)
            params.placeId = selectedLocation.tag.toLong()
        }
        // Only null is checked here, so an empty list still yields a time profile with no entries.
        if( selectedRule.timeRanges != null ){
            params.timeProfile = RuleParams.TimeProfile()
            params.timeProfile.entries  = arrayListOf()
            for( timeRange in selectedRule.timeRanges!!){
                for( day in timeRange.days){
                    // Each day of each range becomes its own entry carrying that range's start and
                    // end times. For example, Calendar.MONDAY 2 becomes 1 and Calendar.SATURDAY 7
                    // becomes 6.
                    val entry = RuleParams.TimeEntry()
                    entry.dayOfWeek = day - 1 //shift from java's Sunday-first numbering (Calendar.SUNDAY = 1)
                    if( entry.dayOfWeek == 0) {
                        entry.dayOfWeek = 7 //replace SUNDAY with 7 to switch it to the end of the week
                    }
                    entry.startTime = timeRange.startTime
                    entry.endTime = timeRange.endTime
                    params.timeProfile.entries.add(entry)
                }
            }
        }
        params.cooldown = cooldownTimeout
        rule.params = params
        rule.isRepeating = selectedRule.isRepeating

        return rule
    }

    /**
     * Same mapping as the RuleChildItem overload, but ids come from the PNRule. The interval is
     * always read, and a time profile is only attached when at least one range exists.
     */
    fun createPlaceRule( rule: PNRule): PlaceRule{
        val placeRule = PlaceRule()
        placeRule.ruleType =  PlaceRule.getTypeNameById(rule.ruleId.toInt())
        placeRule.policyVehicleUnitId = rule.vehicleId.toLong()
        placeRule.isSuspended = !rule.enabled

        val params = RuleParams()
        if( rule.secondaryLocationId != null ){
            //departure / destination
            params.departurePlaceId = rule.primaryLocationId
            params.destinationPlaceId = rule.secondaryLocationId
            params.interval = rule.timeToReachSecondaryLocation.toInt()
        } else{
            //point of interest(place)
            params.placeId = rule.primaryLocationId
        }
        if( !rule.timeRanges.isNullOrEmpty()){
            params.timeProfile = RuleParams.TimeProfile()
            params.timeProfile.entries  = arrayListOf()
            for( timeRange in rule.timeRanges!!){
                for( day in timeRange.days){
                    val entry = RuleParams.TimeEntry()
                    // Same shift as above: Sunday 1 becomes 0 and then 7, Monday 2 becomes 1.
                    entry.dayOfWeek = day - 1
                    if( entry.dayOfWeek == 0) {
                        entry.dayOfWeek = 7
                    }
                    entry.startTime = timeRange.startTime
                    entry.endTime = timeRange.endTime
                    params.timeProfile.entries.add(entry)
                }
            }
        }
        params.cooldown = rule.cooldown
        placeRule.params = params
        placeRule.isRepeating = rule.isRepeating

        return placeRule
    }


    /**
     * Approximates a circle from the first ring of the polygon. The centre is the midpoint of the
     * ring's latitude/longitude bounding box, and the radius is the distance from that centre to
     * the box's northern edge along the centre's longitude. The geometry must be a PolygonGeometry
     * with at least one point, or the cast or indexing throws. For a ring from createUserPlace,
     * the bearing-0 vertex sets maxLat, so the original radius is recovered closely.
     */
    private fun createPNLocation(userPlace: UserPlace): PNLocation {
        val loc = PNLocation()
        loc.id = userPlace.id
        loc.name = userPlace.name
        val geometry = userPlace.geometry as PolygonGeometry
        val coordinates = geometry.coordinates[0]

        // Vertices are stored as [longitude, latitude], so index 1 is latitude and index 0 is
        // longitude.
        var minLat = coordinates[0][1] // initialize for first point
        var maxLat = coordinates[0][1] // initialize for first point
        var minLng = coordinates[0][0] // initialize for first point
        var maxLng = coordinates[0][0] // initialize for first point

        coordinates.forEach {
            if (it[1] < minLat)
                minLat = it[1]

            if (it[1] > maxLat)
                maxLat = it[1]

            if (it[0] < minLng)
                minLng = it[0]

            if (it[0] > maxLng)
                maxLng = it[0]
        }
        loc.latitude = (minLat + maxLat) / 2
        loc.longitude = (minLng + maxLng) / 2
        val radius = LatLng(maxLat,loc.longitude)
        val center = LatLng(loc.latitude, loc.longitude)
        loc.radius = SphericalUtil.computeDistanceBetween(radius,center)

        return loc
    }

    @Suppress("unused")
    fun createPNRule( placeRule: PlaceRule): PNRule{
        val rule = PNRule()
        rule.id = placeRule.id
        rule.ruleId = PlaceRule.getTypeIdByName(placeRule.ruleType).toLong()
        rule.vehicleId = placeRule.policyVehicleUnitId.toInt()
        rule.enabled = !placeRule.isSuspended
        rule.primaryLocationId = placeRule.params.departurePlaceId ?: placeRule.params.placeId
        rule.secondaryLocationId = placeRule.params.destinationPlaceId
        rule.timeToReachSecondaryLocation = placeRule.params.interval?.toLong()  ?: 0
        rule.cooldown = placeRule.params.cooldown
        rule.timeRanges = createPNTimeRanges(placeRule)
        return rule
    }

    /**
     * Rebuilds PNTimeRanges from the per-day entries. An entry whose range equalsWithTimes an
     * existing one only adds its day there, so several entries with the same times collapse into
     * one range with several days. Without a time profile the list is empty.
     */
    private fun createPNTimeRanges( placeRule: PlaceRule):List<PNTimeRange>{
        val timeRanges = arrayListOf<PNTimeRange>()
        if( placeRule.params.timeProfile != null ){
            placeRule.params.timeProfile.entries?.forEach() {
                val timeRange = PNTimeRange()
                timeRange.ruleId = placeRule.id
                timeRange.startTime = it.startTime
                timeRange.endTime = it.endTime
                var isExist = false
                // Stored day 7 (Sunday) becomes 8 and is wrapped to 1. Monday 1 becomes 2.
                var day = it.dayOfWeek + 1 //back to java's Sunday-first numbering (Calendar.SUNDAY = 1)
                if( day  == 8){
                    day = 1
                }
                timeRange.addDay(day)
                for (pnRange in timeRanges) {
                    if( pnRange.equalsWithTimes(timeRange) ) {
                        pnRange.addDay(day)
                        isExist = true
                        break
                    }
                }
                if( !isExist ){
                    timeRanges.add(timeRange)
                }
            }
        }
        return timeRanges
    }

    /**
     * Runs asynchronously and converts only places whose geometry type is "Polygon". A failed
     * response yields an empty list, while a successful one with a null result never invokes the
     * callback.
     */
    fun loadLocations( callback: ( locations: List<PNLocation> ) -> Unit ){
        PortalApiClient.getInstance().getUserPlaces( object : ServiceCallback<ServiceResponse<List<UserPlace>>> {
            override fun onResult(response: ServiceResponse<List<UserPlace>>) {
                if( response.isSuccessful ){
                    val locations = mutableListOf<PNLocation>()
                    response.result?.let{userPlaces ->
                        userPlaces.forEach{
                            if(it.geometry.type == "Polygon") {
                                locations.add(createPNLocation(it))
                            }
                        }
                        callback(locations)
                    }
                } else {
                    callback(emptyList())
                }
            }
        })
    }

    /**
     * Same conversion as loadLocations, against the managed-places request. On failure the empty
     * list is delivered before the server error is shown.
     */
    fun loadManagedLocations(callback: (locations: List<PNLocation>) -> Unit) {
        PortalApiClient.getInstance().getManagedUserPlaces(object :
            ServiceCallback<ServiceResponse<List<UserPlace>>> {
            override fun onResult(response: ServiceResponse<List<UserPlace>>) {
                if (response.isSuccessful) {
                    val locations = mutableListOf<PNLocation>()
                    response.result?.let { userPlaces ->
                        userPlaces.forEach {
                            if (it.geometry.type == "Polygon") {
                                locations.add(createPNLocation(it))
                            }
                        }
                        callback(locations)
                    }
                } else {
                    callback(emptyList())
                    response.showServerError()
                }
            }
        })
    }

    /**
     * Each rule is converted with createPNRule. A successful response with a null result leaves
     * the callback uncalled.
     */
    private fun loadManagedRules(callback: (rules: List<PNRule>) -> Unit) {
        PortalApiClient.getInstance()
            .getManagedPlaceRules(object : ServiceCallback<ServiceResponse<List<PlaceRule>>> {
                override fun onResult(response: ServiceResponse<List<PlaceRule>>) {
                    if (response.isSuccessful) {
                        response.result?.let { placeRules ->
                            callback(placeRules.map { createPNRule(it) })
                        }
                    } else {
                        callback(emptyList())
                        response.showServerError()
                    }
                }
            })
    }

    /**
     * The rule request starts only after the locations arrive, so the filter sees the full
     * location list. If either step returns a successful response with a null result, this
     * callback never fires.
     */
    fun loadManagedPOIs(callback: (locations: List<PNLocation>, rules: List<PNRule>) -> Unit) {
        loadManagedLocations { locations ->
            loadManagedRules { rules ->
                // a rule with a destination is kept when its destination is known, otherwise when its place is known
                val filteredRules = rules.filter { rule ->
                    rule.secondaryLocationId?.let { secondaryId ->
                        locations.any { it.id == secondaryId }
                    } ?: locations.any { it.id == rule.primaryLocationId }
                }
                // For example, with locations 5 and 9, a rule 5→12 is dropped because its
                // destination is unknown, while a place rule on 9 is kept.
                callback(locations, filteredRules)
            }
        }
    }
}

/*
 * Collects query-string parameters for API calls as name-to-string pairs, with each setter
 * returning the builder so calls can be chained before build. Dates use the pattern
 * yyyy-MM-dd'T'HH:mm:ssZ in the DateTime's own zone, so the offset appears as, for example, +0100.
 * Setting a name twice keeps the last value.
 */
package com.veldevan.portalapiclient;

import androidx.annotation.Nullable;

import com.veldevan.portalapiclient.models.DateRangeSpan;
import com.veldevan.portalapiclient.models.ScoreInterval;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class QueryParamsBuilder {
    /**
     * A HashMap, so the order in which parameters were added is not kept.
     */
    private Map<String, String> mParamsMap;

    QueryParamsBuilder() {
        mParamsMap = new HashMap<>();
    }

    QueryParamsBuilder userId(int userId) {
        mParamsMap.put("userId", String.valueOf(userId));

        return this;
    }

    QueryParamsBuilder policyVehicleUnitId(String policyVehicleUnitId) {
        mParamsMap.put("policyVehicleUnitId", policyVehicleUnitId);

        return this;
    }

    QueryParamsBuilder deviceId(String deviceId) {
        mParamsMap.put("deviceId", deviceId);

        return this;
    }

    QueryParamsBuilder pvu(String pvu) {
        mParamsMap.put("pvu", pvu);

        return this;
    }

    QueryParamsBuilder subscription(String subscription) {
        mParamsMap.put("subscription", subscription);

        return this;
    }

    /**
     * Sent as startDate, while dateRange uses beginDate, so the two write different keys.
     */
    QueryParamsBuilder startDate(DateTime startDate) {
        mParamsMap.put("startDate", startDate.toString("yyyy-MM-dd'T'HH:mm:ssZ"));

        return this;
    }

    QueryParamsBuilder endDate(DateTime endDate) {
        mParamsMap.put("endDate", endDate.toString("yyyy-MM-dd'T'HH:mm:ssZ"));

        return this;
    }

    /**
     * dateRange also writes endDate, so mixing it with endDate keeps whichever call came last.
     */
    QueryParamsBuilder dateRange(DateTime beginDate, DateTime endDate) {
        mParamsMap.put("beginDate", beginDate.toString("yyyy-MM-dd'T'HH:mm:ssZ"));
        mParamsMap.put("endDate", endDate.toString("yyyy-MM-dd'T'HH:mm:ssZ"));

        return this;
    }

    /**
     * A null bound is left out, so only the given bounds are sent, under the keys start and end.
     */
    QueryParamsBuilder sortKeyDateRange(@Nullable DateTime beginDate, @Nullable DateTime endDate) {
        if (beginDate != null)
            mParamsMap.put("start", beginDate.toString("yyyy-MM-dd'T'HH:mm:ssZ"));

        if (endDate != null)
            mParamsMap.put("end", endDate.toString("yyyy-MM-dd'T'HH:mm:ssZ"));

        return this;
    }

    QueryParamsBuilder clientDateTime(DateTime clientDateTime) {
        mParamsMap.put("clientDateTime", clientDateTime.toString("yyyy-MM-dd'T'HH:mm:ssZ"));

        return this;
    }

    /**
     * The time is taken when this method runs, not when build is called.
     */
    QueryParamsBuilder clientDateTimeNow() {
        mParamsMap.put("clientDateTime", DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ssZ"));

        return this;
    }

    /**
     * Sends the enum constant's name() exactly as declared.
     */
    QueryParamsBuilder span(DateRangeSpan span) {
        mParamsMap.put("span", span.name());

        return this;
    }

    QueryParamsBuilder interval(ScoreInterval interval) {
        mParamsMap.put("interval", interval.name());

        return this;
    }

    /**
     * False adds nothing, rather than includeAvg=false, and does not remove a value set earlier;
     * setRoute behaves the same way.
     */
    QueryParamsBuilder includeAvg(boolean includeAvg) {
        if(includeAvg)
            mParamsMap.put("includeAvg", "true");

        return this;
    }

    QueryParamsBuilder setRoute(boolean flag) {
        if (flag)
            mParamsMap.put("route", "true");

        return this;
    }

    /**
     * String.valueOf uses Java's double formatting: 51.5 becomes 51.5, but 0.00001 becomes 1.0E-5.
     */
    QueryParamsBuilder latLong(double latitude, double longitude) {
        mParamsMap.put("latitude", String.valueOf(latitude));
        mParamsMap.put("longitude", String.valueOf(longitude));

        return this;
    }

    QueryParamsBuilder serviceJobId(int serviceJobId) {
        mParamsMap.put("serviceJobId", String.valueOf(serviceJobId));

        return this;
    }

    QueryParamsBuilder workshopId(int workshopId) {
        mParamsMap.put("workshopId", String.valueOf(workshopId));

        return this;
    }

    /**
     * Both paging parameters are set to the fixed string 0.
     */
    QueryParamsBuilder addPagingParameters() {
        mParamsMap.put("pageIndex", "0");
        mParamsMap.put("pageSize", "0");

        return this;
    }

    /**
     * String.valueOf turns a null serial number into the text null instead of leaving the key out;
     * this key is capitalized, unlike the others.
     */
    QueryParamsBuilder unitSerialNumber(String unitSerialNumber) {
        mParamsMap.put("UnitSerialNumber", String.valueOf(unitSerialNumber));
        return this;
    }

    /**
     * Sent under the key trip; a null value likewise becomes the text null.
     */
    QueryParamsBuilder tripNumber(String tripNumber) {
        mParamsMap.put("trip", String.valueOf(tripNumber));
        return this;
    }

    /**
     * Returns the builder's own map, not a copy, so later setter calls still change it.
     */
    Map<String, String> build() {
        return mParamsMap;
    }
}

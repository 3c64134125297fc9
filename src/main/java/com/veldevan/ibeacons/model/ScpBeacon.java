package com.veldevan.ibeacons.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.veldevan.common.models.TripStatus;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * A beacon the phone has seen or the portal has linked: an iBeacon identity (UUID, major, minor),
 * its MAC once known, whether the user paired it, and for SBeacons what the device reported.
 */
@DatabaseTable(tableName = "beacons")
public class ScpBeacon implements Serializable {

    /** A beacon scanned within this window counts as in range. */
    public static final long IN_RANGE_WINDOW_MILLIS = TimeUnit.MINUTES.toMillis(2);

    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String name;
    @DatabaseField
    public String macAddress;
    @DatabaseField
    public String UUId;
    @DatabaseField
    public int majorId;
    @DatabaseField
    public int minorId;
    @DatabaseField
    public boolean paired;
    @DatabaseField
    public boolean isSBeacon;
    @DatabaseField
    public int subscriptionId;
    @DatabaseField
    public String subscriptionUnitSerialNumber;
    @DatabaseField
    public long lastTimeUpdated;
    @DatabaseField
    public long lastTimeScanned;
    @DatabaseField
    public int range;
    @DatabaseField(dataType = DataType.ENUM_STRING)
    public TripStatus tripStatus = TripStatus.UNKNOWN;
    @DatabaseField
    public long sBeaconTimestamp;
    @DatabaseField
    public long lastFirmwareUpdate;
    @DatabaseField
    public int batteryVoltage;
    @DatabaseField
    public long lastBatteryUpdate;
    @DatabaseField
    public boolean isBeaconAccelerometerActivated;
    @DatabaseField
    public double latitude;
    @DatabaseField
    public double longitude;
    @DatabaseField
    public String lastAddress;
    @DatabaseField
    public long timeAddressUpdated;

    public ScpBeacon() {
    }

    /** The vehicle's own beacon: one linked to a vehicle subscription. */
    public boolean isMyCar() {
        return subscriptionId > 0;
    }

    public boolean isInRange() {
        return lastTimeScanned > 0 && System.currentTimeMillis() - lastTimeScanned < IN_RANGE_WINDOW_MILLIS;
    }
}

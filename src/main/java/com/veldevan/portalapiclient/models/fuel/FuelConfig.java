package com.veldevan.portalapiclient.models.fuel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's fuel-log set-up for a subscription: tank volume and start odometer.
 */
public class FuelConfig {

    /** Unit fuel quantities are shown in, from the user's fluid measure. */
    public enum Unit {
        Litres,
        ImperialGallons,
        USGallons
    }

    @Expose @SerializedName("SubscriptionId")
    private long subscriptionId;
    @Expose @SerializedName("Amount")
    private float amount;
    @Expose @SerializedName("Odometer")
    private int odometer;

    public long getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(long subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getOdometer() {
        return odometer;
    }

    public void setOdometer(int odometer) {
        this.odometer = odometer;
    }
}

/*
 * A refuelling moves both ways. Gson reads it from the portal, and the setters let callers change
 * it before it is sent back. The refuel time is stored as text and converted to and from Joda
 * DateTime by its accessors.
 */
package com.veldevan.portalapiclient.models.fuel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.io.Serializable;

/**
 * One refuelling. Serializable so it can be handed to the edit screen.
 */
public class FuelEntry implements Serializable {

    /**
     * The id is boxed, so it is null when the JSON has no id. Callers that unbox it must check for
     * null first.
     */
    @Expose @SerializedName("Id")
    private Long id;
    @Expose @SerializedName("SubscriptionId")
    private long subscriptionId;
    /**
     * The quantity is a whole number, while cost is a float.
     */
    @Expose @SerializedName("Quantity")
    private int quantity;
    @Expose @SerializedName("Cost")
    private float cost;
    @Expose @SerializedName("Odometer")
    private int odometer;
    @Expose @SerializedName("CurrencyCode")
    private String currencyCode;
    @Expose @SerializedName("GasStation")
    private String gasStation;
    @Expose @SerializedName("FullTank")
    private boolean fullTank;
    // ISO 8601 text, so the entry is sent in the form the portal reads.
    @Expose @SerializedName("RefueledOn")
    private String refueledOnDateTime;
    /**
     * Price per unit has only a getter, so only Gson sets it. It is null when the key is absent.
     */
    @Expose @SerializedName("PricePerUnit")
    private Float pricePerUnit;

    public Long getId() {
        return id;
    }

    public void setSubscriptionId(long subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public int getOdometer() {
        return odometer;
    }

    public void setOdometer(int odometer) {
        this.odometer = odometer;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getGasStation() {
        return gasStation;
    }

    public void setGasStation(String gasStation) {
        this.gasStation = gasStation;
    }

    public boolean isFullTank() {
        return fullTank;
    }

    public void setFullTank(boolean fullTank) {
        this.fullTank = fullTank;
    }

    public DateTime getRefueledOnDateTime() {
        // The text is parsed on every call. The result is null when no time is set, and
        // DateTime.parse throws on text it cannot read.
        return refueledOnDateTime == null ? null : DateTime.parse(refueledOnDateTime);
    }

    public void setRefueledOnDateTime(DateTime refueledOnDateTime) {
        // DateTime.toString writes ISO 8601 text with the DateTime's own zone offset, and the
        // getter parses that form back. Passing null clears the field.
        this.refueledOnDateTime = refueledOnDateTime == null ? null : refueledOnDateTime.toString();
    }

    public Float getPricePerUnit() {
        return pricePerUnit;
    }
}

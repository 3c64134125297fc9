/*
 * Gson reads a service job together with its nested workshop, vehicle and rating. The Kotlin
 * Parcelize plugin generates the parcel code for the job and for each nested class, so every
 * property type has to be Parcelable itself or a type Parcelize supports, such as Date. Every
 * constructor parameter has a default. When a key is missing, the job therefore keeps status New
 * and empty Workshop and Vehicle objects rather than null.
 */
package com.veldevan.portalapiclient.models

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.util.Date

/**
 * A workshop service job of a vehicle (maintenance, repair). Parcelable: screens pass it in
 * Bundles.
 */
@Parcelize
data class ServiceJob(
    @Expose @SerializedName("Id") val id: Int = 0,
    @Expose @SerializedName("Name") val name: String? = null,
    @Expose @SerializedName("TypeText") val typeText: String? = null,
    @Expose @SerializedName("Status") val status: Status = Status.New,
    @Expose @SerializedName("Notes") val notes: String? = null,
    @Expose @SerializedName("BookedDate") val bookedDate: Date? = null,
    @Expose @SerializedName("ActualDate") val actualDate: Date? = null,
    @Expose @SerializedName("Price") val price: Double? = null,
    @Expose @SerializedName("Currency") val currency: String? = null,
    @Expose @SerializedName("Rating") val rating: Rating? = null,
    @Expose @SerializedName("Workshop") val workshop: Workshop = Workshop(),
    @Expose @SerializedName("Vehicle") val vehicle: Vehicle = Vehicle()
) : Parcelable {

    /** Sent to the portal by name when listing jobs by status. */
    enum class Status {
        /**
         * Gson reads and writes these constants by name, so renaming one changes the text the
         * portal must send or accept.
         */
        New,
        Booked,
        Completed,
        Canceled
    }

    /**
     * This class must stay Parcelable because the job's generated parcel code writes it.
     */
    @Parcelize
    data class Workshop(
        @Expose @SerializedName("Id") val id: Int = 0,
        @Expose @SerializedName("Name") val name: String? = null,
        @Expose @SerializedName("Address") val address: String? = null
    ) : Parcelable

    @Parcelize
    data class Vehicle(
        @Expose @SerializedName("FriendlyName") val friendlyName: String = ""
    ) : Parcelable

    /**
     * Unlike workshop and vehicle, rating is nullable on the job, so an unrated job holds null
     * here.
     */
    @Parcelize
    data class Rating(
        @Expose @SerializedName("Rating") val rating: Float = 0f
    ) : Parcelable
}

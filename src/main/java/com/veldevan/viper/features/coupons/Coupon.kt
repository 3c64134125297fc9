/*
 * Holds one coupon's offer details, prices, lock state and dates, and lets it move between Android
 * components as a Parcelable. Dates are kept as strings, where an empty string means unset, and
 * the getters turn them into Joda DateTime values when asked. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and the CREATOR companion calls that
 * constructor when a parcel is read back.
 */
package com.veldevan.viper.features.coupons

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.veldevan.portalapiclient.models.quantigo.OfferingMetadata
import org.joda.time.DateTime

data class Coupon(
    val id: String,
    val title: String,
    val description: String,
    val logoUrl: String?,
    var backgroundLogo: Bitmap? = null,
    var backgroundUrl: String? = null,
    val startDate: String = "",
    val endDate: String = "",
    var purchasedDate: String = "",
    val expirationDate: String = "",
    val redeemedDate: String = "",
    val isLocked: Boolean,
    val price: Float,
    val realPrice: Float,
    var redeemCode: String? = null,
    val offeringId: String,
    var offeringUpdateDate: String? = null,
    var type: CouponType = CouponType.PERFORMANCE,
    var utcTimeCreated: String? = null,
    var utcTimeUpdated: String? = null,
    var metadata: List<OfferingMetadata>? = null
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The !! reads depend on
     * those fields having been written from non-null properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() != 0) Bitmap.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        CouponType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) (0 until parcel.readInt()).map {
            // After its flag, metadata is stored as a count and then that many parcelables, so a
            // list of 2 is read as flag 1, count 2, then two items.
            parcel.readParcelable<OfferingMetadata>(Coupon::class.java.classLoader)!!
        } else null
    )

    fun getExpirationDateTime(): DateTime? {
        // DateTime.parse throws on text it cannot parse, so only the empty case is handled here.
        return if (expirationDate.isEmpty()) null else DateTime.parse(expirationDate)
    }

    fun isExpired(): Boolean {
        // A coupon expires only when now is strictly after the expiration instant, and it never
        // expires without an expiration date.
        return if (expirationDate.isEmpty()) false else DateTime.now()
            .compareTo(DateTime.parse(expirationDate)) > 0
    }

    fun isRedeemed(): Boolean {
        // Any non-empty redeemedDate counts as redeemed, and its text is never parsed.
        return redeemedDate.isNotEmpty()
    }

    fun getStartDateTime(): DateTime? {
        return if (startDate.isEmpty()) null else DateTime.parse(startDate)
    }

    fun getEndDateTime(): DateTime? {
        return if (endDate.isEmpty()) null else DateTime.parse(endDate)
    }

    fun getPurchasedDateTime(): DateTime? {
        return if (purchasedDate.isEmpty()) null else DateTime.parse(purchasedDate)
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(logoUrl)
        // The 0/1 flag tells the reader whether Bitmap data follows.
        parcel.writeInt(if(backgroundLogo != null) 1 else 0)
        backgroundLogo?.writeToParcel(parcel,0)
        parcel.writeString(backgroundUrl)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        parcel.writeString(purchasedDate)
        parcel.writeString(expirationDate)
        parcel.writeString(redeemedDate)
        parcel.writeInt(if(isLocked) 1 else 0)
        parcel.writeFloat(price)
        parcel.writeFloat(realPrice)
        parcel.writeString(redeemCode)
        parcel.writeString(offeringId)
        parcel.writeString(offeringUpdateDate)
        // The enum is stored by name, so valueOf on the reading side throws if the name is not a
        // CouponType constant.
        parcel.writeString(type.name)
        parcel.writeString(utcTimeCreated)
        parcel.writeString(utcTimeUpdated)
        val list = metadata
        // A null list writes only the 0 flag, so the reader restores null rather than an empty
        // list.
        if(list == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach{
                parcel.writeParcelable(it,flags)
            }
        }
    }
    override fun describeContents(): Int {
        return 0
    }
    /**
     * Android looks up the creator through a static field named CREATOR, which this named
     * companion provides.
     */
    companion object CREATOR : Parcelable.Creator<Coupon> {
        override fun createFromParcel(parcel: Parcel): Coupon {
            return Coupon(parcel)
        }

        override fun newArray(size: Int): Array<Coupon?> {
            return arrayOfNulls(size)
        }
    }
}

package com.veldevan.viper.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.android.gms.common.util.Base64Utils
import com.veldevan.portalapiclient.models.quantigo.OfferingMetadata
import com.veldevan.portalapiclient.models.quantigo.QuantigoMarketplacePublicationsResponse
import com.veldevan.portalapiclient.models.quantigo.QuantigoOfferingMetadataResponse
import com.veldevan.viper.features.coupons.CouponType

/**
 * The first metadata entry whose key matches wins; null when metadata or the entry is missing.
 */
val QuantigoMarketplacePublicationsResponse.backgroundUrl: String?
    get() =
        metadata?.firstOrNull { it.key == "Background" }?.textValue

fun QuantigoMarketplacePublicationsResponse.getType(): CouponType {
    val type =
        metadata?.firstOrNull { it.key == "CouponType" }?.textValue
    // Case-sensitive. Anything other than "promotional", including no entry at all, counts as
    // PERFORMANCE.
    return if (type == "promotional") CouponType.PROMOTIONAL else CouponType.PERFORMANCE
}

/**
 * Decodes again on every access; BitmapFactory gives null when the bytes are not a decodable
 * image.
 */
val QuantigoOfferingMetadataResponse.backgroundBitmap: Bitmap?
    get() =
        metadata?.firstOrNull { it.key == "Background" }?.base64Data?.let {
            val bytes = Base64Utils.decode(it)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }

val QuantigoOfferingMetadataResponse.couponType: String?
    get() =
        metadata?.firstOrNull { it.key == "CouponType" }?.textValue

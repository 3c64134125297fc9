/*
 * Reads fields from Quantigo response metadata, and puts the Quantigo calls of PortalApi behind a
 * lazily initialized singleton. Initialization first fetches a token, then the marketplace list,
 * and keeps the id and owner tenant id of the marketplace whose name matches the configured one. A
 * non-null marketPlaceId is what counts as initialized. Each public call first runs
 * checkInitialization, which waits for a running init and starts a new one if the id is still
 * missing, so a failed or unmatched init is retried on the next call. logout cancels the job and
 * clears the ids so that the next call starts over.
 */
package com.veldevan.viper.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.android.gms.common.util.Base64Utils
import com.veldevan.portalapiclient.PortalApi
import com.veldevan.portalapiclient.ServiceError
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.quantigo.OfferingMetadata
import com.veldevan.portalapiclient.models.quantigo.QuantigoMarketplaceBalance
import com.veldevan.portalapiclient.models.quantigo.QuantigoMarketplacePublicationsResponse
import com.veldevan.portalapiclient.models.quantigo.QuantigoMarketplaceStats
import com.veldevan.portalapiclient.models.quantigo.QuantigoMarketplacesResponse
import com.veldevan.portalapiclient.models.quantigo.QuantigoOfferingMetadataResponse
import com.veldevan.portalapiclient.models.quantigo.QuantigoUserVouchersResponse
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.coupons.Coupon
import com.veldevan.viper.features.coupons.CouponType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Takes the first metadata entry keyed "Background". The result is null when the metadata is null
 * or has no such entry.
 */
val QuantigoMarketplacePublicationsResponse.backgroundUrl: String?
    get() =
        metadata?.firstOrNull { it.key == "Background" }?.textValue

fun QuantigoMarketplacePublicationsResponse.getType(): CouponType {
    val type =
        metadata?.firstOrNull { it.key == "CouponType" }?.textValue
    // Any value other than exactly "promotional", including a missing entry, maps to PERFORMANCE.
    return if (type == "promotional") CouponType.PROMOTIONAL else CouponType.PERFORMANCE
}

val QuantigoOfferingMetadataResponse.backgroundBitmap: Bitmap?
    get() =
        metadata?.firstOrNull { it.key == "Background" }?.base64Data?.let {
            val bytes = Base64Utils.decode(it)
            // decodeByteArray returns null when the decoded bytes are not an image format it can
            // read.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }

val QuantigoOfferingMetadataResponse.couponType: String?
    get() =
        metadata?.firstOrNull { it.key == "CouponType" }?.textValue

object QuantiGo {
    private var ownerTenantId: String? = null
    private var marketPlaceId: String? = null
    private var initJob: Job? = null
    /**
     * Only marketPlaceId is checked, so ownerTenantId can still be null here if the matched
     * marketplace has none. In that case getBalance returns null.
     */
    private val isInitialized: Boolean
        get() = marketPlaceId != null

    private suspend fun init(): Job {
        // The job runs in GlobalScope and is returned as soon as it is launched. Cancelling the
        // caller's scope does not stop it; only logout's cancel does.
        return GlobalScope.launch {
            Timber.i("Quantigo init started")
            //get token, then marketplaces ids
            val quantigoToken = PortalApi.getQuantigoToken()
            if (quantigoToken.isSuccessful) {
                val marketplacesResponse = PortalApi.getQuantigoMarketplaces()
                if (marketplacesResponse.isSuccessful) {
                    val marketplaces: List<QuantigoMarketplacesResponse>? =
                        marketplacesResponse.result
                    // If no marketplace matches the configured name, both ids stay null and the
                    // object remains uninitialized.
                    marketPlaceId =
                        marketplaces?.firstOrNull { it.name == ConfigHelper.getQuantigoMarketplaceName() }?.id
                    ownerTenantId =
                        marketplaces?.firstOrNull { it.name == ConfigHelper.getQuantigoMarketplaceName() }?.ownerTenantId
                } else {
                    // The server's message is preferred, and the error-code text is used only when
                    // that message is null.
                    Timber.e(
                        "QuantiGo initialization failed: ${
                            marketplacesResponse.errorMessage
                                ?: ServiceError.getErrorText(MyApp.context, marketplacesResponse.errorCode)
                        }"
                    )
                }
            } else {
                Timber.e(
                    "QuantiGo initialization failed: ${
                        quantigoToken.errorMessage
                            ?: ServiceError.getErrorText(MyApp.context, quantigoToken.errorCode)
                    }"
                )
            }
            Timber.i("Quantigo init finished")
        }

    }

    suspend fun getBalance(): ServiceResponse<QuantigoMarketplaceBalance>? {
        //Needs to check on init() result
        checkInitialization()
        // Returns null rather than an error response when initialization left the tenant id unset.
        return ownerTenantId?.let { PortalApi.getQuantigoMarketplaceBalance(it) }
    }

    suspend fun getStats(): ServiceResponse<QuantigoMarketplaceStats>? {
        //Needs to check on init() result
        checkInitialization()
        return marketPlaceId?.let { PortalApi.getQuantigoMarketplaceStats(it) }
    }

    suspend fun getMarketplacePublications(): ServiceResponse<List<QuantigoMarketplacePublicationsResponse>>? {
        //Needs to check on init() result
        checkInitialization()
        return marketPlaceId?.let { PortalApi.getQuantigoMarketplacePublications(it) }
    }

    suspend fun getAllPublications(): ServiceResponse<List<QuantigoMarketplacePublicationsResponse>> {
        //Needs to check on init() result
        checkInitialization()
        // These three calls report an uninitialized state as an UNKNOWN_SERVICE_ERROR response,
        // where the methods above return null.
        if (!isInitialized) return ServiceResponse(ServiceError.UNKNOWN_SERVICE_ERROR, null)
        return PortalApi.getQuantigoAllPublications()
    }

    // Returns the user's vouchers.
    suspend fun getUserVouchers(): ServiceResponse<List<QuantigoUserVouchersResponse>> {
        //Needs to check on init() result
        checkInitialization()
        if (!isInitialized) return ServiceResponse(ServiceError.UNKNOWN_SERVICE_ERROR, null)
        return PortalApi.getQuantigoUserVouchers()
    }

    // Returns the metadata for the offering specified by given @param offeringId
    suspend fun getOfferingMetadata(offeringId: String): ServiceResponse<QuantigoOfferingMetadataResponse> {
        //Needs to check on init() result
        checkInitialization()
        if (!isInitialized) return ServiceResponse(ServiceError.UNKNOWN_SERVICE_ERROR, null)
        return PortalApi.getQuantigoOfferingMetadata(offeringId)
    }

    private suspend fun checkInitialization() {
        // Waits for any init already running. Joining a job that has already finished returns at
        // once.
        initJob?.join()
        // Still uninitialized here means init never ran, failed, was cancelled or found no
        // matching marketplace, so a fresh init is started and awaited.
        if (!isInitialized) {
            initJob = init()
            initJob?.join()
        }
    }

    fun logout() {
        // Stops an init that is in progress, and the cleared ids make the next call launch a new
        // one.
        initJob?.cancel()
        initJob = null
        ownerTenantId = null
        marketPlaceId = null
    }

    suspend fun loadCouponMetadata(coupons: MutableList<Coupon>, scope: CoroutineScope) {
        mutableListOf<Deferred<Unit?>>().let {
            for (coupon in coupons) {
                // Each coupon gets its own async request in the caller's scope, so the requests
                // run concurrently, and each one goes through checkInitialization.
                it.add(scope.async {
                    val offeringId = coupon.offeringId
                    // A coupon whose request has no result keeps its previous logo and type.
                    getOfferingMetadata(offeringId).result?.let { metaData ->
                        coupon.backgroundLogo = metaData.backgroundBitmap
                        coupon.type = if (metaData.couponType == "promotional") CouponType.PROMOTIONAL else CouponType.PERFORMANCE
                    }
                })
            }
            // Waits for every request, so the function returns only after all coupons are updated.
            // An exception in any request is rethrown by its await.
            it.forEach { deferred ->
                deferred.await()
            }
        }
    }
}

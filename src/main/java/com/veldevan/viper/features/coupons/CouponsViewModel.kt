/*
 * Fetches the user's virtual-currency balance, marketplace publications and purchased vouchers
 * through QuantiGo and exposes them as LiveData for a two-tab coupons screen. Every load goes
 * through loadContent, which cancels the previous load, fires showLoader and launches one
 * sequential coroutine in the shared couponsContentJob. The coroutine posts the balance first,
 * then maps raw responses into Coupon lists in the two handle methods. viewType, set by init or
 * onTabItemClicked before loading, picks the tab to fill unless alwaysLoadMyAndStoreCoupons forces
 * both.
 */
package com.veldevan.viper.features.coupons

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.quantigo.QuantigoMarketplacePublicationsResponse
import com.veldevan.portalapiclient.models.quantigo.QuantigoUserVouchersResponse
import com.veldevan.viper.utils.QuantiGo
import com.veldevan.viper.utils.backgroundUrl
import com.veldevan.viper.utils.getType

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.joda.time.DateTime

class CouponsViewModel(val app: Application) : AndroidViewModel(app) {

    enum class ViewType {
        MY_COUPONS, STORE
    }

    private val _balance = MutableLiveData<Int?>()

    val balance: LiveData<Int?>
        get() = _balance

    private val _storeCoupons = MutableLiveData<List<Coupon>>()

    val storeCoupons: LiveData<List<Coupon>>
        get() = _storeCoupons

    private val _myCoupons = MutableLiveData<List<Coupon>>()

    val myCoupons: LiveData<List<Coupon>>
        get() = _myCoupons

    /**
     * Read only inside loadContent, so assigning it directly does not trigger a reload.
     */
    var viewType: ViewType = ViewType.MY_COUPONS

    /**
     * When true, loadContent ignores viewType and fills both storeCoupons and myCoupons from a
     * single set of requests.
     */
    var alwaysLoadMyAndStoreCoupons = false

    fun init(viewType: ViewType) {
        this.viewType = viewType
        loadContent()
    }

    fun onTabItemClicked(viewType: ViewType) {
        this.viewType = viewType
        loadContent()
    }

    // Recreated once cancelled so new loads can be launched in it
    private var couponsContentJob: CompletableJob = Job(viewModelScope.coroutineContext[Job])
        get() {
            // The replacement stays a child of the viewModelScope job, so clearing the ViewModel
            // still cancels whatever load is running in it.
            if (field.isCancelled) {
                field = Job(viewModelScope.coroutineContext[Job])
            }
            return field
        }

    /**
     * Void events carry no payload; observers react only to the fact that a call was posted.
     */
    var showLoader: SingleLiveEvent<Void> = SingleLiveEvent()
    var hideLoader: SingleLiveEvent<Void> = SingleLiveEvent()

    fun loadContent() {
        // Cancels the coroutine of any earlier load, e.g. when the user switches tabs mid-fetch;
        // the getter then hands the launch below a fresh job.
        couponsContentJob.cancel()
        showLoader.postCall()
        if (alwaysLoadMyAndStoreCoupons) {
            loadMyAndStoreCoupons()
        } else {
            when (viewType) {
                // MY_COUPONS falls into this branch, which is also the default value of viewType.
                ViewType.STORE -> loadStoreCoupons()
                else -> loadMyCoupons()
            }
        }
    }

    private fun loadStoreCoupons() {
        viewModelScope.launch(couponsContentJob) {
            val balanceResponse = QuantiGo.getBalance()
            // Null whenever the balance call or its result is null, and that null is posted as the
            // balance.
            val userBalance = balanceResponse?.result?.balance

            // Post user balance info
            _balance.postValue(userBalance)

            // Load store coupons
            val response = QuantiGo.getMarketplacePublications()
            // The balance is passed on so each store coupon can be marked locked when the user
            // cannot afford it.
            handleStoreCouponsResponse(response, userBalance)
        }
    }

    private fun loadMyCoupons() {
        // The store publications are fetched here too because owned vouchers take their
        // description, images, type and metadata from the matching publication.
        viewModelScope.launch(couponsContentJob) {
            // Load user balance
            val balanceResponse = QuantiGo.getBalance()
            val userBalance = balanceResponse?.result?.balance

            // Post user balance info
            _balance.postValue(userBalance)

            // Load store coupons
            val storeCouponsResponse = QuantiGo.getMarketplacePublications()

            // Load my coupons
            val myCouponsResponse = QuantiGo.getUserVouchers()

            // Handle my coupons
            handleMyCouponsResponse(storeCouponsResponse, myCouponsResponse)
        }
    }

    // Loads both store and my coupons
    private fun loadMyAndStoreCoupons() {
        // Both requests run one after another, and the same publications response feeds both
        // handlers, so the two lists are built from one snapshot.
        viewModelScope.launch(couponsContentJob) {
            // Load user balance
            val balanceResponse = QuantiGo.getBalance()
            val userBalance = balanceResponse?.result?.balance

            // Post user balance info
            _balance.postValue(userBalance)

            // Load store coupons
            val storeCouponsResponse = QuantiGo.getMarketplacePublications()

            // Load my coupons
            val myCouponsResponse = QuantiGo.getUserVouchers()

            // Handle store coupons
            handleStoreCouponsResponse(storeCouponsResponse, userBalance)

            // Handle my coupons
            handleMyCouponsResponse(storeCouponsResponse, myCouponsResponse)
        }
    }

    private fun handleStoreCouponsResponse(
        response: ServiceResponse<List<QuantigoMarketplacePublicationsResponse>>?,
        userBalance: Int?
    ) {
        // A null or failed response posts an empty list, replacing any coupons shown from an
        // earlier load.
        if (response != null && response.isSuccessful) {
            val storeCoupons = mutableListOf<Coupon>()
            response.result?.forEach {
                // Ignore expired ones
                val voucherEndOn = it.voucherEndDate
                // Publications without an end date are dropped; the comparison is inclusive, so
                // one ending exactly now is still kept. For a price of 500 and a balance of 300,
                // isLocked is true; a null balance counts as 0, so every coupon with a positive
                // price is locked.
                if (voucherEndOn != null && DateTime.now() <= DateTime.parse(voucherEndOn)) {
                    storeCoupons.add(
                        Coupon(
                            id = it.id,
                            title = it.name ?: "",
                            description = it.description ?: "",
                            logoUrl = it.logoUrl,
                            backgroundUrl = it.backgroundUrl,
                            startDate = it.voucherStartDate ?: "",
                            endDate = it.voucherEndDate ?: "",
                            purchasedDate = "",
                            expirationDate = it.voucherRedeemExpirationDate ?: "",
                            redeemedDate = "",
                            isLocked = it.virtualCurrencyPrice > (userBalance ?: 0),
                            price = it.virtualCurrencyPrice.toFloat(),
                            realPrice = it.prices?.firstOrNull()?.price ?: 0f,
                            redeemCode = "",
                            offeringId = it.offeringId,
                            offeringUpdateDate = it.offeringUpdateDate,
                            type = it.getType(),
                            utcTimeCreated = it.utcTimeCreated,
                            utcTimeUpdated = it.utcTimeUpdated,
                            metadata = it.metadata
                        )
                    )
                }
            }

            // Sort by created on descending
            if (storeCoupons.count() > 1) {
                // Newest first by parsed creation time; the count check only skips sorting when
                // there is nothing to reorder.
                storeCoupons.sortByDescending {
                    DateTime.parse(
                        it.utcTimeCreated
                    )
                }
            }

            _storeCoupons.postValue(storeCoupons)
        } else {
            _storeCoupons.postValue(emptyList())
        }
    }

    private fun handleMyCouponsResponse(
        storeCouponsResponse: ServiceResponse<List<QuantigoMarketplacePublicationsResponse>>?,
        myCouponsResponse: ServiceResponse<List<QuantigoUserVouchersResponse>>
    ) {
        // Both responses must succeed; the vouchers response is non-nullable here, unlike the
        // publications response.
        if (storeCouponsResponse != null &&
            storeCouponsResponse.isSuccessful &&
            myCouponsResponse.isSuccessful
        ) {
            val storePublications = storeCouponsResponse.result ?: emptyList()

            val userVouchers = myCouponsResponse.result ?: emptyList()
            val myCoupons = mutableListOf<Coupon>()
            userVouchers.forEach { voucher ->
                // Find matching store coupon
                val storeCoupon = storePublications.findLast {
                    it.id == voucher.voucherPublication?.externalId
                }

                // Creates Coupon object with userVoucher info prioritized over storeCoupon info
                val userCoupon = voucher.voucherPublication
                // Vouchers with no publication attached are skipped entirely.
                if (userCoupon != null) {
                    // Voucher data supplies name, dates, prices and code; fields only a
                    // publication has fall back to empty, null or CouponType.PERFORMANCE when no
                    // match was found, and isLocked is always false here.
                    myCoupons.add(
                        Coupon(
                            id = voucher.id,
                            title = userCoupon.name ?: "",
                            description = storeCoupon?.description ?: "",
                            logoUrl = storeCoupon?.logoUrl,
                            backgroundUrl = storeCoupon?.backgroundUrl,
                            startDate = userCoupon.startOn ?: "",
                            endDate = userCoupon.endOn ?: "",
                            purchasedDate = voucher.purchasedOn ?: "",
                            expirationDate = userCoupon.redeemExpiryOn ?: "",
                            redeemedDate = voucher.redeemedOn ?: "",
                            isLocked = false,
                            price = userCoupon.virtualCurrencyPrice.toFloat(),
                            realPrice = userCoupon.price?.toFloat() ?: 0.0f,
                            redeemCode = voucher.code ?: "",
                            offeringId = userCoupon.offeringId,
                            type = storeCoupon?.getType() ?: CouponType.PERFORMANCE,
                            metadata = storeCoupon?.metadata
                        )
                    )
                }
            }

            // Posted in the order the vouchers came back; no sorting is applied to this list.
            _myCoupons.postValue(myCoupons)
        } else {
            _myCoupons.postValue(emptyList())
        }
    }
}

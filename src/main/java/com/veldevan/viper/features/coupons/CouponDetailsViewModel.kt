/*
 * Holds the state of a coupon details screen: the coupon with the user's balance, a barcode image
 * of its redeem code, a busy flag and error messages, all exposed as LiveData. setData publishes
 * the coupon and, when it carries a non-blank redeem code, renders that code into codeData.
 * buyCoupon sends the purchase to PortalApi on viewModelScope. On success it feeds the returned
 * voucher and balance back through setData, so a newly bought coupon gets its barcode the same
 * way.
 */
package com.veldevan.viper.features.coupons

import android.graphics.Bitmap
import android.graphics.Color
import android.util.TypedValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApi
import com.veldevan.portalapiclient.ServiceError
import com.veldevan.viper.app.MyApp
import kotlinx.coroutines.launch

class CouponDetailsViewModel : ViewModel() {

    private val _data = MutableLiveData<Data>()
    val data: LiveData<Data> = _data
    /**
     * Becomes true only after a successful response that includes a voucher, and nothing in this
     * class sets it back to false.
     */
    var couponPurchased = false

    private val _jobInProgress = MutableLiveData(false)
    val jobInProgress: LiveData<Boolean> = _jobInProgress

    private val _codeData = MutableLiveData<CodeData>()
    val codeData: LiveData<CodeData> = _codeData

    private val _error = SingleLiveEvent<String>()
    val error: LiveData<String> = _error

    private var isBuyingCoupon: Boolean = false

    private fun onError(error: String) {
        _error.value = error
    }

    fun setBuyingCoupon(inProgress: Boolean) {
        isBuyingCoupon = inProgress
        // The published busy flag follows only isBuyingCoupon, read through hasJobInProgress.
        _jobInProgress.value = hasJobInProgress()
    }

    private fun hasJobInProgress(): Boolean {
        return isBuyingCoupon
    }

    fun setData(coupon: Coupon, balance: Int) {
        _data.value = Data(coupon, balance)
        // A null or blank code produces no barcode, and codeData keeps whatever it held before.
        val redeemCode = coupon.redeemCode?.takeIf { it.isNotBlank() }
        redeemCode?.let {
            generateBitmap(it)
        }
    }

    fun buyCoupon() {
        // Without loaded data there is no coupon id to buy, so the call does nothing.
        val data = _data.value ?: return

        viewModelScope.launch {
            setBuyingCoupon(true)
            val publicationId = data.coupon.id
            val response = PortalApi.buyQuantigoPublication(publicationId)
            if (response.isSuccessful) {
                response.result?.let { result ->
                    result.voucher?.let { voucher ->

                        _data.value?.let {
                            val coupon = it.coupon
                            voucher.purchasedOn?.let { purchasedOn ->
                                coupon.purchasedDate = purchasedOn
                            }
                            coupon.redeemCode = voucher.code
                            setData(coupon, result.virtualCurrencyBalance.balance)
                        }

                        couponPurchased = true
                    }
                }
            } else {
                // A message sent by the server is used first; otherwise the error code is turned
                // into text through ServiceError.
                val errorMessage = response.errorMessage
                    ?: ServiceError.getErrorText(MyApp.context, response.errorCode)
                onError(errorMessage)
            }
            // Runs after both branches, so the busy flag clears whether the purchase succeeded or
            // failed.
            setBuyingCoupon(false)
        }
    }

    // Renders the redeem code as a CODE_128 barcode, 4 times as wide as it is high
    private fun generateBitmap(code: String) {
        val writer = MultiFormatWriter()
        val res = MyApp.context.resources

        // Converts 70 dp to pixels: at a density of 2.0 this is 140 px, which gives a 560 x 140
        // bitmap.
        val size = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            70f,
            res.displayMetrics
        ).toInt()
        val bitmapMatrix = writer.encode(
            code,
            BarcodeFormat.CODE_128,
            size * 4,
            size,
            mapOf(EncodeHintType.MARGIN to 1)
        )
        val bitmap = Bitmap.createBitmap(size * 4, size, Bitmap.Config.ARGB_8888)

        // Copies the bit matrix pixel by pixel: set bits become black and unset bits become white.
        for (x in 0 until size * 4) {
            for (y in 0 until size) {
                bitmap.setPixel(x, y, if (bitmapMatrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        _codeData.value = CodeData(code, bitmap)
    }

}

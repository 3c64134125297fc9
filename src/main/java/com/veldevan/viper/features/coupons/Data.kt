/*
 * Pairs a coupon with a mutable integer balance kept beside it.
 */
package com.veldevan.viper.features.coupons

data class Data(val coupon: Coupon, var balance: Int)

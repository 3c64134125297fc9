/*
 * Names the two kinds of coupon, performance and promotional.
 */
package com.veldevan.viper.features.coupons

enum class CouponType {
    PERFORMANCE,
    PROMOTIONAL
}

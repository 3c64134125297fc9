/*
 * Feeds a RecyclerView with coupon cards, picking a performance or promotional layout for each
 * item from its coupon type. getItemViewType returns the layout resource id itself, and
 * onCreateViewHolder compares against it to choose what to inflate and which holder class to
 * build. onBindViewHolder then dispatches on the holder class to bind the coupon and attach a
 * click that reports the item to the CouponClickListener. Both holders show the title, the price
 * in points, a Glide-loaded logo and the lock, redeemed and expired badges, and show the purchase
 * date only for the MY_COUPONS view type.
 */
package com.veldevan.viper.features.coupons.misc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.veldevan.viper.R
import com.veldevan.viper.features.coupons.Coupon
import com.veldevan.viper.features.coupons.CouponType
import com.veldevan.viper.features.coupons.CouponsViewModel
import com.veldevan.viper.utils.TripUtils

class CouponsAdapter(
  val items: List<Coupon>,
  val couponsViewType: CouponsViewModel.ViewType,
  private val clickListener: CouponClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * These layout ids double as view type values, so getItemViewType and onCreateViewHolder must
   * keep using this same pair.
   */
  private val performanceCard = R.layout.performance_coupon_card
  private val promotionalCard = R.layout.promotional_coupon_card

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // Any view type other than the performance layout falls through to the promotional card.
    return if (viewType == performanceCard) {
      val view = inflater.inflate(performanceCard, parent, false)
      PerformanceViewHolder(view)
    } else {
      val view = inflater.inflate(promotionalCard, parent, false)
      PromotionalViewHolder(view)
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = items[position]

    // Both branches bind the same way; a holder of any other class would get neither binding nor a
    // click listener.
    if (holder is PerformanceViewHolder) {
      holder.bind(item, couponsViewType)
      // The listener is set again on every bind, so a recycled view reports the coupon now at this
      // position rather than an earlier one.
      holder.itemView.setOnClickListener {
        clickListener.onCouponClicked(item)
      }
    } else if (holder is PromotionalViewHolder) {
      holder.bind(item, couponsViewType)
      holder.itemView.setOnClickListener {
        clickListener.onCouponClicked(item)
      }
    }
  }

  override fun getItemViewType(position: Int): Int {
    // Every type other than PERFORMANCE renders as a promotional card.
    return if (items[position].type == CouponType.PERFORMANCE) {
      performanceCard
    } else {
      promotionalCard
    }
  }

  override fun getItemCount(): Int = items.size

  class PerformanceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val couponTitle: TextView = view.findViewById(R.id.couponTitle)
    private val couponPrice: TextView = view.findViewById(R.id.couponPrice)
    private val couponPurchaseDate: TextView = view.findViewById(R.id.couponPurchaseDate)
    private val couponLogo: ImageView = view.findViewById(R.id.couponCardLogoImage)
    private val lockedView: ImageView = view.findViewById(R.id.lockedView)
    private val couponCardBackgroundImage: ImageView = view.findViewById(R.id.couponCardBackgroundImage)
    private val couponRoot: ConstraintLayout = view.findViewById(R.id.couponRoot)

    private val expiredGroup: Group = view.findViewById(R.id.expiredGroup)
    private val redeemedGroup: Group = view.findViewById(R.id.redeemedGroup)

    fun bind(
      coupon: Coupon,
      couponsViewType: CouponsViewModel.ViewType
    ) {
      couponTitle.text = coupon.title
      // The price goes through toInt and is then formatted as text into the coupon_cost_in_points
      // string.
      couponPrice.text = itemView.context.getString(
        R.string.coupon_cost_in_points,
        coupon.price.toInt().toString()
      )

      // Strip the timezone offset and fractional seconds from the timestamp
      val raw = coupon.purchasedDate.split("+").first().split(".").first()
      lockedView.isVisible = coupon.isLocked
      // Redeemed takes priority: a redeemed coupon never shows the expired group, even when
      // isExpired is true.
      if (coupon.isRedeemed()) {
        redeemedGroup.isVisible = true
        expiredGroup.isVisible = false
      } else {
        redeemedGroup.isVisible = false
        expiredGroup.isVisible = coupon.isExpired()
      }

      // raw keeps the text before the first "+" and then before the first ".", so a value ending
      // in "T10:20:30.123+02:00" becomes "...T10:20:30"; appending "Z" makes the parser read that
      // wall time as UTC, and a blank result yields an empty date.
      val date = if (raw.isNotBlank()) {
        TripUtils.getDateFromTimestamp("${raw}Z")
      } else {
        ""
      }

      // Keying the cache on offeringUpdateDate makes Glide fetch the logo again when that date
      // changes, while a null date falls back to one fixed key.
      Glide
        .with(itemView.context)
        .load(coupon.logoUrl)
        .apply(RequestOptions().transform(RoundedCorners(24)))
        .placeholder(R.drawable.ic_coupon_logo_placeholder)
        .signature(ObjectKey(coupon.offeringUpdateDate ?: ""))
        .into(couponLogo)
      // The background is set as an already decoded bitmap, not loaded through Glide.
      couponCardBackgroundImage.setImageBitmap(coupon.backgroundLogo)
      couponPurchaseDate.text = date

      // The date text is computed on every bind but is visible only in the MY_COUPONS view.
      when (couponsViewType) {
        CouponsViewModel.ViewType.MY_COUPONS -> {
          couponPurchaseDate.isVisible = true
        }
        else -> {
          couponPurchaseDate.isVisible = false
        }
      }
    }
  }

  class PromotionalViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * These ids resolve through com.veldevan.lifeDriveBLE.R, while the rest of the ids come from this
     * app's R.
     */
    private val titleView: TextView = view.findViewById(com.veldevan.lifeDriveBLE.R.id.titleView)
    private val descriptionView: TextView = view.findViewById(com.veldevan.lifeDriveBLE.R.id.descriptionView)
    private val priceView: TextView = view.findViewById(com.veldevan.lifeDriveBLE.R.id.priceView)
    private val logoView: ImageView = view.findViewById(com.veldevan.lifeDriveBLE.R.id.logoView)
    private val purchaseDateView: TextView = view.findViewById(R.id.purchaseDateView)
    private val lockedView: ImageView = view.findViewById(R.id.lockedView)
    private val expiredView: View = view.findViewById(R.id.expiredView)
    private val redeemedView: View = view.findViewById(R.id.redeemedView)

    fun bind(
      coupon: Coupon,
      couponsViewType: CouponsViewModel.ViewType
    ) {
      titleView.text = coupon.title
      descriptionView.text = coupon.description
      priceView.text = itemView.context.getString(
        R.string.coupon_cost_in_points,
        coupon.price.toInt().toString()
      )

      val builder = Glide
        .with(itemView.context)
        .load(coupon.logoUrl)
        .apply(RequestOptions().transform(RoundedCorners(16)))
        .placeholder(R.drawable.ic_coupon_logo_placeholder)

      // The same cache signature as the performance card, so both layouts refresh their logos
      // under the same rule.
      builder.signature(ObjectKey(coupon.offeringUpdateDate ?: "")).into(logoView)

      lockedView.isVisible = coupon.isLocked
      // Same badge priority as the performance card: redeemed hides expired.
      if (coupon.isRedeemed()) {
        redeemedView.isVisible = true
        expiredView.isVisible = false
      } else {
        redeemedView.isVisible = false
        expiredView.isVisible = coupon.isExpired()
      }

      // Here the date is parsed only for MY_COUPONS; in other view types the text from an earlier
      // bind may stay, but hidden.
      when (couponsViewType) {
        CouponsViewModel.ViewType.MY_COUPONS -> {
          // Strip the timezone offset and fractional seconds from the timestamp
          val raw = coupon.purchasedDate.split("+").first().split(".").first()
          val date = if (raw.isNotBlank()) {
            TripUtils.getDateFromTimestamp("${raw}Z")
          } else {
            ""
          }

          purchaseDateView.text = date
          purchaseDateView.isVisible = true
        }
        else -> {
          purchaseDateView.isVisible = false
        }
      }

    }
  }

  /**
   * Implemented by the host to receive the coupon behind a tapped card.
   */
  interface CouponClickListener {
    fun onCouponClicked(coupon: Coupon)
  }

}

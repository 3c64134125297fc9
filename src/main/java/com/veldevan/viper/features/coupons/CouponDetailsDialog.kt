/*
 * Shows a coupon's details in a dialog and lets the user buy it in two steps: the buy button
 * reveals a confirmation group, and confirming asks the view model to make the purchase. The
 * coupon and balance travel in the arguments, and onCreateView hands them to the view model. Its
 * LiveData streams for progress, data, code and error drive the views once they are observed from
 * onViewCreated. When a code arrives, the purchase controls give way to the code and its image. On
 * dismiss, the target fragment is told about a purchase if the view model recorded one.
 */
package com.veldevan.viper.features.coupons

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.veldevan.viper.R
import com.veldevan.viper.dialog.DialogFragmentBase
import com.veldevan.viper.dialog.InfoDialog
import com.veldevan.viper.utils.setTextWithLink

class CouponDetailsDialog : DialogFragmentBase() {

    companion object {
        private const val KEY_COUPON = "KEY_COUPON"
        private const val KEY_BALANCE = "KEY_BALANCE"

        /**
         * The caller becomes the target fragment with request code 1, which onAttach casts to
         * Listener. The dialog is shown in the caller's parent fragment manager, so it sits beside
         * the caller rather than inside it.
         */
        fun show(fragment: Fragment, tag: String, coupon: Coupon, balance: Int) {
            val dialog = CouponDetailsDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_COUPON, coupon)
                    putInt(KEY_BALANCE, balance)
                }

                setTargetFragment(fragment, 1)
            }

            dialog.show(fragment.parentFragmentManager, tag)
        }
    }

    /**
     * Stays null when the target fragment does not implement Listener, and then the purchase
     * callback is skipped.
     */
    private var listener: Listener? = null
    private val viewModel: CouponDetailsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.dialog_coupon_details, container, false)

        arguments?.let {
            // Without a coupon in the arguments, setData is never called, so data never emits and
            // the views stay unfilled.
            val coupon = it.getParcelable<Coupon>(KEY_COUPON) ?: return@let
            val balance = it.getInt(KEY_BALANCE)
            viewModel.setData(coupon, balance)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers use viewLifecycleOwner, which only exists after onCreateView has returned, so
        // they are registered here.
        setupObservables()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = targetFragment as? Listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Closing without a completed purchase reports nothing to the listener.
        if (viewModel.couponPurchased) {
            listener?.onCouponPurchased()
        }
    }

    private fun setupObservables() {
        viewModel.jobInProgress.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<FrameLayout>(R.id.progressView).visibility =
                    if (it) View.VISIBLE else View.GONE
        })

        viewModel.data.observe(viewLifecycleOwner, Observer {
            fillData(it.coupon, it.balance)
        })

        // Swaps the purchase controls for the code. bottomContainer is shown again because the buy
        // click hid it.
        viewModel.codeData.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<Button>(R.id.buyButton).visibility = View.GONE
            requireView().findViewById<Group>(R.id.buyConfirmGroup).visibility = View.GONE

            requireView().findViewById<Group>(R.id.codeGroup).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.bottomContainer).visibility = View.VISIBLE

            requireView().findViewById<ImageView>(R.id.codeImageView).setImageBitmap(it.bitmap)
            requireView().findViewById<TextView>(R.id.codeView).text = it.code
        })

        viewModel.error.observe(viewLifecycleOwner, Observer {
            // A null error is ignored, so clearing the error value shows no dialog.
            if (it != null) {
                showError(it)
            }
        })
    }

    private fun showError(error: String) {
        InfoDialog.show(this, null, null, error)
    }

    private fun fillData(coupon: Coupon, balance: Int) {
        // The balance is formatted into an HTML string resource, so markup in that resource, such
        // as bold text, is rendered instead of shown literally.
        requireView().findViewById<TextView>(R.id.walletTextView).text =
                HtmlCompat.fromHtml(
                        getString(R.string.coupon_details_wallet, balance),
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                )
        requireView().findViewById<TextView>(R.id.titleView).text = coupon.title
        // toInt truncates the price, so a price of 149.9 displays as "149".
        requireView().findViewById<TextView>(R.id.priceView).text =
                "${coupon.price.toInt()} ${getString(R.string.points_title)}"
        requireView().findViewById<TextView>(R.id.descriptionView).text = coupon.description
        requireView().findViewById<TextView>(R.id.buyConfirmDescView).text =
                getString(R.string.coupon_details_buy_description, coupon.price.toInt())

        // The metadata keys are themselves string resources. Each text is the description of the
        // first metadata entry whose key matches, and it falls back to a default string when the
        // metadata is null or has no matching entry.
        val termsTextKey = getString(R.string.coupon_terms_description)
        val termsClickablePartKey = getString(R.string.coupon_terms_clickable_part)
        val termsKey = getString(R.string.coupon_terms_content)
        val termsText = coupon.metadata?.firstOrNull { it.key == termsTextKey }?.description
                ?: getString(R.string.coupon_terms_description_default)
        val clickablePart = coupon.metadata?.firstOrNull { it.key == termsClickablePartKey }?.description
                ?: getString(R.string.coupon_terms_clickable_part_default)

        val linkColor = ResourcesCompat.getColor(resources, R.color.coupon_terms_link, requireContext().theme)
        view?.findViewById<TextView>(R.id.termsView)?.apply {
            setTextWithLink(
                    termsText,
                    clickablePart,
                    linkColor,
                    false
            ) {
                // The terms content is looked up only when the link is clicked. If the metadata
                // has no terms entry, the click does nothing.
                val terms = coupon.metadata?.firstOrNull { it.key == termsKey }?.description
                terms?.let {
                    CouponTermsActivity.open(this@CouponDetailsDialog, terms)
                }
            }
        }

        // The logo is loaded with a corner radius of 16.
        Glide.with(requireContext())
                .load(coupon.logoUrl)
                .apply(RequestOptions().transform(RoundedCorners(16)))
                .into(requireView().findViewById<ImageView>(R.id.logoView))

        requireView().findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            dismiss()
        }

        // This is the first purchase step. It only changes visibility, and nothing is bought until
        // buyConfirmButton is pressed.
        requireView().findViewById<Button>(R.id.buyButton).setOnClickListener {
            requireView().findViewById<Button>(R.id.buyButton).visibility = View.GONE;
            requireView().findViewById<LinearLayout>(R.id.bottomContainer).visibility = View.GONE;
            requireView().findViewById<Group>(R.id.buyConfirmGroup).visibility = View.VISIBLE;
        }

        requireView().findViewById<Button>(R.id.buyConfirmButton).setOnClickListener {
            viewModel.buyCoupon()
        }

        // Cancel dismisses the whole dialog instead of returning to the buy button.
        requireView().findViewById<TextView>(R.id.buyCancelButton).setOnClickListener {
            dismiss()
        }

        // This runs after the click listeners are set, and it hides the buy button so a locked
        // coupon cannot enter the purchase flow. Nothing here hides lockedGroup again for an
        // unlocked coupon.
        if (coupon.isLocked) {
            requireView().findViewById<Group>(R.id.lockedGroup).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.buyButton).visibility = View.GONE
        }
    }

    /**
     * The target fragment implements this interface to learn, on dismiss, that a purchase
     * happened.
     */
    interface Listener {

        fun onCouponPurchased()
    }

}

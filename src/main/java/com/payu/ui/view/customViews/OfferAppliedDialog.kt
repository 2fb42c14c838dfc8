/*
 * Shows a dialog summarising the offer held in InternalConfig.selectedOfferInfo against the
 * payment amount from SdkUiInitializer.apiLayer. The amounts are laid out in one of three ways:
 * cashback plus instant discount, cashback only, or instant discount with the original amount
 * struck through and the reduced amount beside it. It then checks whether the offer the user
 * picked, InternalConfig.userSelectedOfferInfo, is still in the offer map. If it is not, it clears
 * that shared value and switches the heading to the better-offer message. The dialog closes from
 * its close icon or by itself after 15 seconds.
 */
package com.payu.ui.view.customViews

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.payu.base.models.InternalConfig
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils

class OfferAppliedDialog(private val context: Context) {

    fun show() {
        val internalConfig = InternalConfig
        val selectedOfferDetail = internalConfig.selectedOfferInfo
        // Create custom dialog object
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.offer_applied_layout)
        // Width is 95% of the screen, so 1080 px gives 1026; the height keeps whatever the window
        // attributes already hold.
        var width = (context.resources.displayMetrics.widthPixels * 0.95).toInt()
        dialog.window?.attributes?.height?.let { dialog.window?.setLayout(width, it) }
        dialog.window?.setBackgroundDrawable(
            ViewUtils.getDrawable(
                context,
                R.drawable.payu_rounded_corner_white_inset
            )
        )
        val bestOffer = dialog.findViewById(R.id.tvBestOffer) as TextView
        val payableOnCheckoutText = dialog.findViewById(R.id.tvPayableNow) as TextView
        val discountedAmountTextView = dialog.findViewById(R.id.tvDiscountedAmt) as TextView
        val actualAmountTextView = dialog.findViewById(R.id.tvPayableAmount) as TextView
        val instantDiscountTextView = dialog.findViewById(R.id.tvBestOfferDiscount) as TextView
        val cashbackAndInstantTextView = dialog.findViewById(
            R.id.tvBestOfferDiscountWithCashBack
        ) as TextView
        val closeIcon = dialog.findViewById(R.id.ivCloseIcon) as ImageView
        val offerNotAppliedText = dialog.findViewById(R.id.tvtOfferNotApplied) as TextView

        // && binds tighter than ||, so this reads as (SKU offer with exactly one map entry) or
        // (not auto-applied); either one swaps the heading to the apply text.
        if (selectedOfferDetail != null && selectedOfferDetail.isSkuOffer &&
            selectedOfferDetail.offerMap?.size == 1 || (selectedOfferDetail?.isAutoApply == false)
        ) {
            bestOffer.text = context.getString(R.string.payu_offer_apply)
        }

        // display cashback offer and instant discount amount , if both applicable
        if ((selectedOfferDetail?.totalCashbackDiscount ?: 0.0) != 0.0
            && (selectedOfferDetail?.totalInstantDiscount ?: 0.0) != 0.0
        ) {
            cashbackAndInstantTextView.text = context.getString(
                R.string.payu_cashback_with_instant_text,
                Utils.getFormattedAmountValue(selectedOfferDetail?.totalInstantDiscount),
                Utils.getFormattedAmountValue(selectedOfferDetail?.totalCashbackDiscount)
            )
            actualAmountTextView.text = context.getString(
                R.string.payu_amount_text, Utils.getFormattedAmountValue(
                    SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDouble()
                )
            )
            // Only the instant discount is subtracted, and cashback is listed without changing it:
            // amount 1000 with 100 instant and 50 cashback shows 900.
            val discountedAmount = SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDouble()
                ?.minus(internalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0)
            discountedAmountTextView.text = context.getString(
                R.string.payu_amount_text, Utils.getFormattedAmountValue(discountedAmount)
            )
            // The strike-through marks the original amount as replaced by the discounted one.
            actualAmountTextView.paintFlags = actualAmountTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            cashbackAndInstantTextView.visibility = View.VISIBLE
            discountedAmountTextView.visibility = View.VISIBLE
            actualAmountTextView.visibility = View.VISIBLE

        } else if ((selectedOfferDetail?.totalCashbackDiscount ?: 0.0) != 0.0) {
            // Cashback only: the amount view shows the cashback figure rather than the payment
            // amount, and no discounted amount is shown.
            payableOnCheckoutText.text = context.getString(R.string.payu_cashback_received)
            // Font loading is skipped for restricted contexts, and any failure is only logged,
            // which leaves the default typeface.
            try {
                actualAmountTextView.typeface =
                    if (context.isRestricted) null else ResourcesCompat.getFont(
                        context,
                        R.font.roboto_medium
                    )
            } catch (e: Exception) {
                Log.d("OfferAppliedDialog", "${e.message}Exception ")
            }
            actualAmountTextView.visibility = View.VISIBLE
            actualAmountTextView.text = context.getString(
                R.string.payu_amount_text,
                Utils.getFormattedAmountValue(selectedOfferDetail?.totalCashbackDiscount)
            )
            instantDiscountTextView.visibility = View.VISIBLE
            instantDiscountTextView.text = context.getString(
                R.string.payu_offer_discount_text,
                Utils.getFormattedAmountValue(selectedOfferDetail?.totalCashbackDiscount)
            )
        } else {
            // This branch is reached whenever total cashback is zero or absent; a missing instant
            // discount counts as 0 in the reduced amount.
            instantDiscountTextView.visibility = View.VISIBLE
            discountedAmountTextView.visibility = View.VISIBLE
            actualAmountTextView.visibility = View.VISIBLE
            instantDiscountTextView.text = context.getString(
                R.string.payu_offer_discount_text, Utils.getFormattedAmountValue(
                    selectedOfferDetail?.totalInstantDiscount
                )
            )
            actualAmountTextView.paintFlags = actualAmountTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            actualAmountTextView.text = context.getString(
                R.string.payu_amount_text, Utils.getFormattedAmountValue(
                    SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDouble()
                )
            )
            val discountedAmount = SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDouble()
                ?.minus(internalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0)
            discountedAmountTextView.text = context.getString(
                R.string.payu_amount_text, Utils.getFormattedAmountValue(discountedAmount)
            )
        }
        var offerKey: String? = null
        // SKU offers are keyed in offerMap by skuId followed by offerKey; other offers by offerKey
        // alone.
        if (internalConfig.userSelectedOfferInfo?.isSkuOffer == true) {
            offerKey = internalConfig.userSelectedOfferInfo?.sku?.skuId +
                    internalConfig.userSelectedOfferInfo?.offerKey
        } else {
            offerKey = internalConfig.userSelectedOfferInfo?.offerKey
        }
        if (internalConfig.userSelectedOfferInfo != null) {
            // A null selectedOfferDetail or offerMap also gives null here, so the user's choice is
            // cleared in that case too.
            val updatedOffer = selectedOfferDetail?.offerMap?.get(offerKey)
            if (updatedOffer == null) {
                // Offer does not exist in Offer Map. Set User Selected Offer Details to Null.
                internalConfig.userSelectedOfferInfo = null
                offerNotAppliedText.visibility = View.VISIBLE
                bestOffer.text = context.getText(R.string.payu_better_offer_found)
            }

        }
        dialog.show()
        closeIcon.setOnClickListener { dialog.dismiss() }
        // Dismissal is posted through the view 15000 ms after showing, and the close icon can end
        // the dialog earlier.
        bestOffer.postDelayed(
            { dialog.dismiss() }, 15000
        )
    }
}

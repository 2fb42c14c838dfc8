// Stand-in for PayU CheckoutPro's InternalConfig (not served): the offer the checkout selected and
// the one the user picked; the stand-in checkout applies no offers, so both stay null until set.
package com.payu.base.models

object InternalConfig {
    @JvmStatic
    var selectedOfferInfo: SelectedOfferInfo? = null

    @JvmStatic
    var userSelectedOfferInfo: OfferInfo? = null
}

// Stand-in for PayU CheckoutPro's selected-offer details: totals and the offers by key.
class SelectedOfferInfo(
    var isSkuOffer: Boolean = false,
    var offerMap: HashMap<String?, OfferInfo?>? = null,
    var isAutoApply: Boolean? = null,
    var totalCashbackDiscount: Double? = null,
    var totalInstantDiscount: Double? = null
)

// Stand-in for PayU CheckoutPro's offer info: its key, and the SKU of a SKU offer.
class OfferInfo(
    var offerKey: String? = null,
    var isSkuOffer: Boolean = false,
    var sku: Sku? = null
)

// Stand-in for PayU CheckoutPro's SKU of an offer.
class Sku(var skuId: String? = null)

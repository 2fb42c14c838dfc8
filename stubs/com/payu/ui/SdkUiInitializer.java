// Stand-in for PayU CheckoutPro's SdkUiInitializer (not served): the API layer of the open checkout.
package com.payu.ui;

import com.payu.base.models.BaseApiLayer;

public class SdkUiInitializer {
    public static BaseApiLayer apiLayer;
}

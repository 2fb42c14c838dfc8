package com.fennotro.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fennotro.ViewUtils2;

/**
 * One listener class serves every support contact. action picks which view is read and how that
 * contact is opened.
 */
public final class SupportClickListener implements View.OnClickListener {
    public final Support support;
    public final int action;

    public SupportClickListener(Support support, int i) {
        this.action = i;
        this.support = support;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Each branch does nothing when its view's text is empty, so a blank contact never
                // starts a call or an intent.
                if (!ViewUtils2.viewTextEquals(support.customerSupport1, "")) {
                    // Each of the four call contacts passes its own request code, so keep the four
                    // codes distinct.
                    Support.requestCallPermission(support, 6479);
                    return;
                }
                return;
            case 1:
                Support support2 = this.support;
                if (!ViewUtils2.viewTextEquals(support2.customerSupport2, "")) {
                    Support.requestCallPermission(support2, 6578);
                    return;
                }
                return;
            case 2:
                Support support3 = this.support;
                if (!ViewUtils2.viewTextEquals(support3.salesSupport1, "")) {
                    Support.requestCallPermission(support3, 3678);
                    return;
                }
                return;
            case 3:
                Support support4 = this.support;
                if (!ViewUtils2.viewTextEquals(support4.salesSupport2, "")) {
                    Support.requestCallPermission(support4, 3154);
                    return;
                }
                return;
            case 4:
                Support support5 = this.support;
                if (!ViewUtils2.viewTextEquals(support5.whatsAppSupport, "")) {
                    // The text is trimmed and prefixed with 91, so "9876543210 " becomes
                    // phone=919876543210. Spaces inside the text are kept.
                    support5.startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse("https://api.whatsapp.com/send?phone=91" + support5.whatsAppSupport.getText().toString().trim())), ""));
                    return;
                }
                return;
            // Any action other than 0 to 4 opens the address.
            default:
                Support support6 = this.support;
                if (!ViewUtils2.viewTextEquals(support6.address, "")) {
                    // geo:0,0?q= searches for the address text instead of fixed coordinates. The
                    // Maps package is set so the intent targets that app.
                    Uri parse = Uri.parse("geo:0,0?q=" + Uri.encode(support6.address.getText().toString().trim()));
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    intent.setPackage("com.google.android.apps.maps");
                    support6.startActivity(Intent.createChooser(intent, ""));
                    return;
                }
                return;
        }
    }
}

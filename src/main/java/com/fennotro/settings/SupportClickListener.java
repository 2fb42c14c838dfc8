/*
 * Handles taps on the support screen's contact rows, with action choosing the row. Actions 0 to 3
 * request call permission for the two customer numbers and the two sales numbers. Action 4 opens a
 * WhatsApp chat link, and any other value opens the address in a maps app. A row whose text is
 * empty does nothing.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fennotro.ViewUtils2;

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
                // Each phone row passes a different code to Support.requestCallPermission.
                if (!ViewUtils2.viewTextEquals(support.customerSupport1, "")) {
                    Support.requestCallPermission(support, 6479);
                    return;
                }
                return;
            case 1:
                if (!ViewUtils2.viewTextEquals(support.customerSupport2, "")) {
                    Support.requestCallPermission(support, 6578);
                    return;
                }
                return;
            case 2:
                if (!ViewUtils2.viewTextEquals(support.salesSupport1, "")) {
                    Support.requestCallPermission(support, 3678);
                    return;
                }
                return;
            case 3:
                if (!ViewUtils2.viewTextEquals(support.salesSupport2, "")) {
                    Support.requestCallPermission(support, 3154);
                    return;
                }
                return;
            case 4:
                if (!ViewUtils2.viewTextEquals(support.whatsAppSupport, "")) {
                    // The chat link is the trimmed number with 91 in front, so text " 12345 "
                    // gives phone=9112345, offered through a chooser with an empty title.
                    support.startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse("https://api.whatsapp.com/send?phone=91" + support.whatsAppSupport.getText().toString().trim())), ""));
                    return;
                }
                return;
            default:
                if (!ViewUtils2.viewTextEquals(support.address, "")) {
                    // The address is trimmed and URL-encoded into a geo query, and setPackage
                    // limits the intent to the Google Maps app.
                    Uri parse = Uri.parse("geo:0,0?q=" + Uri.encode(support.address.getText().toString().trim()));
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    intent.setPackage("com.google.android.apps.maps");
                    support.startActivity(Intent.createChooser(intent, ""));
                    return;
                }
                return;
        }
    }
}

/*
 * Receives a loaded customer's id, full name, display id, business name and image.
 */
package com.fennotro.data;

public interface CustomerInfoListener {
    void onCustomerLoaded(String id, String name, String displayId, String businessName, String image);
}

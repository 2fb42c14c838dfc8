package com.fennotro;

/**
 * The sales report calls the shared view and date helpers of ViewUtils2 under this name.
 */
public abstract class ViewHelper extends ViewUtils2 {
}

/*
 * Plain mutable holder for four strings, each null until a caller assigns it.
 */
package com.fennotro.data;

public final class TextHolder {
    public String first;
    public String second;
    public String third;
    public String fourth;

    public TextHolder() {
    }
}

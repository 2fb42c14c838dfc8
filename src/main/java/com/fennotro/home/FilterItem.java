/*
 * A name-and-code pair whose toString yields the name for list display.
 */
package com.fennotro.home;

public final class FilterItem {
    public String name;
    public String code;

    @Override
    public final String toString() {
        return this.name;
    }
}

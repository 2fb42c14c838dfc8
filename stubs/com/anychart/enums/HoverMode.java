// Stand-in for AnyChart's enums.HoverMode (not served): the values the app uses and their JavaScript form.
package com.anychart.enums;

public enum HoverMode {
    BY_X("by-x");

    private final String value;

    HoverMode(String value) {
        this.value = value;
    }

    public String getJsBase() {
        return "'" + value + "'";
    }
}

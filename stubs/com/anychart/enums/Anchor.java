// Stand-in for AnyChart's enums.Anchor (not served): the values the app uses and their JavaScript form.
package com.anychart.enums;

public enum Anchor {
    CENTER_BOTTOM("center-bottom");

    private final String value;

    Anchor(String value) {
        this.value = value;
    }

    public String getJsBase() {
        return "'" + value + "'";
    }
}

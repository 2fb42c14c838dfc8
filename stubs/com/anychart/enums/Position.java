// Stand-in for AnyChart's enums.Position (not served): the values the app uses and their JavaScript form.
package com.anychart.enums;

public enum Position {
    CENTER_BOTTOM("center-bottom");

    private final String value;

    Position(String value) {
        this.value = value;
    }

    public String getJsBase() {
        return "'" + value + "'";
    }
}

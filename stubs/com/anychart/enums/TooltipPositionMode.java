// Stand-in for AnyChart's enums.TooltipPositionMode (not served): the values the app uses and their JavaScript form.
package com.anychart.enums;

public enum TooltipPositionMode {
    POINT("point");

    private final String value;

    TooltipPositionMode(String value) {
        this.value = value;
    }

    public String getJsBase() {
        return "'" + value + "'";
    }
}

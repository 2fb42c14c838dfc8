/*
 * Immutable pairing of an integer code with its display text.
 */
package com.fennotro.data;

public final class LabeledCode {
    public final String text;
    public final int code;

    public LabeledCode(int code, String text) {
        this.code = code;
        this.text = text;
    }
}

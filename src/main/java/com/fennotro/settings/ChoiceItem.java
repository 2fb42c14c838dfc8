package com.fennotro.settings;

/**
 * Id and label pair. toString returns label, so adapters that render items through toString show
 * the label.
 */
public final class ChoiceItem {
    public String id;
    public String label;

    @Override
    public String toString() {
        return label;
    }
}

package com.fennotro.settings;

/**
 * Id and label pair. toString returns name, so adapters that render items through toString show
 * the name.
 */
public final class ChoiceItem {
    public String id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}

/*
 * Holds a key, a label and an untyped list of entries.
 */
package com.fennotro.home;

import java.util.ArrayList;

public final class ServiceRequestData {
    public String key;
    public ArrayList entries;
    public String label;
}

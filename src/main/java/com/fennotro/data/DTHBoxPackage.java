/*
 * Holds one set-top-box package as four strings set once in the constructor and read through
 * getters. Being Serializable lets a list of them travel as an Intent extra.
 */
package com.fennotro.data;

import java.io.Serializable;

/**
 * One package of a set-top box from DTH_BOX_PACKAGES, handed to SelectDTHBoxPackage as "PackageList".
 */
public class DTHBoxPackage implements Serializable {
    private String name, description, amount, key;

    /**
     * All four parameters are Strings, so the order name, description, amount, key is not checked
     * by the compiler.
     */
    public DTHBoxPackage(String name, String description, String amount, String key) {
        this.name = name;
        this.description = description;
        this.amount = amount;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public String getKey() {
        return key;
    }
}

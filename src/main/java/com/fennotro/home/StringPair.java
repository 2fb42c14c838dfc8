/*
 * Holds two public strings, first and second, both null until assigned.
 */
package com.fennotro.home;

public final class StringPair {

    public String first;

    public String second;

}

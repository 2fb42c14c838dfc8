/*
 * Holds three public, mutable string fields and has no behavior of its own.
 */
package com.fennotro.home;

public final class CodeTriple {
    public String first;

    public String second;

    public String third;
}

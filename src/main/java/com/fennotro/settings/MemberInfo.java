/*
 * Plain holder of six public, mutable String fields, with no methods or checks.
 */
package com.fennotro.settings;

public final class MemberInfo {
    public String key;
    public String value;
    public String title;
    public String code;
    public String hint;
    public String detail;
}

// Declaration-only stand-in for the library-internal name com.squareup.picasso.c0 (Picasso's Utils), used by com.fennotro.settings.ResultHolder.
package com.squareup.picasso;

public class c0 {
    public static StringBuilder a;
}

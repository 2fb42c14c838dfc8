// Declaration-only stand-in for the library-internal name io.perfmark.c (a PerfMark tag), used by com.airbnb.lottie.network.d.
package io.perfmark;

public class c {
}

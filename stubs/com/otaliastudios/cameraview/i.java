// Declaration-only stand-in for the library-internal name com.otaliastudios.cameraview.i (an options holder), used by com.airbnb.lottie.network.d.
package com.otaliastudios.cameraview;

public class i {
    public Object a;
    public Object e;
}

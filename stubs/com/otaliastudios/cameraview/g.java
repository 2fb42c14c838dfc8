// Declaration-only stand-in for the library-internal name com.otaliastudios.cameraview.g (CameraView's engine callback), used by com.airbnb.lottie.network.b and com.airbnb.lottie.network.d.
package com.otaliastudios.cameraview;

public class g {
    public Object b_3;
    public Object c_3;

    public g(Object owner) {
    }
}

// Declaration-only stand-in for the library-internal name com.otaliastudios.cameraview.b (CameraLogger), used by com.airbnb.lottie.network.b and com.airbnb.lottie.network.d.
package com.otaliastudios.cameraview;

public class b {
    public void b(int level, Object... data) {
    }
}

// Declaration-only stand-in for the library-internal name com.otaliastudios.cameraview.f (a CameraView callback runnable), used by com.airbnb.lottie.network.b and com.airbnb.lottie.network.d.
package com.otaliastudios.cameraview;

public class f implements Runnable {
    public f(g callback, Object value, int kind) {
    }

    public f(g callback, int kind, byte unused) {
    }

    @Override
    public void run() {
    }
}

// Declaration-only stand-in for the library-internal name com.otaliastudios.cameraview.engine.t (CameraEngine), used by com.airbnb.lottie.network.b and com.airbnb.lottie.network.d.
package com.otaliastudios.cameraview.engine;

public class t {
    public com.otaliastudios.cameraview.g c_3;
}

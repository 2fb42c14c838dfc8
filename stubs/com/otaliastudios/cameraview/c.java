// Declaration-only stand-in for the library-internal name com.otaliastudios.cameraview.c (CameraOptions), used by com.airbnb.lottie.network.b.
package com.otaliastudios.cameraview;

public class c {
}

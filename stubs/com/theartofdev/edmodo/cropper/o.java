// Stand-in for an Android-Image-Cropper listener interface (not served), under the short name the
// app uses; declaration only.
package com.theartofdev.edmodo.cropper;

public interface o {
}

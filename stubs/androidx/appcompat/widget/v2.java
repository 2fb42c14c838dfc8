// Declaration-only stand-in for a shrunk library name: the Volley ImageLoader.ImageCache given to
// UserRegistration's ImageLoader (size, kind). It keeps nothing, so every image is fetched.
package androidx.appcompat.widget;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

public final class v2 implements ImageLoader.ImageCache {
    public v2(int size, int kind) {
    }

    @Override
    public Bitmap getBitmap(String url) {
        return null;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
    }
}

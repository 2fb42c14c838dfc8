// Declaration-only stand-in for the library-internal name io.github.florent37.shapeofview.manager.a (ClipPathManager's path creator), used by com.fennotro.CallbackDispatcher and com.airbnb.lottie.network.d.
package io.github.florent37.shapeofview.manager;

import android.graphics.Path;

public interface a {
    Path a(int width, int height);
}

// Stand-in for the library-internal name com.android.volley.k (Volley's Response.Listener, its method named f as the app's callers name it), used by com.airbnb.lottie.network.b and com.fennotro.data.MultiRoleHandler.
package com.android.volley;

import com.android.volley.Response;

public interface k extends Response.Listener {
    void f(Object response);

    // Volley calls onResponse; it goes to f, the name the app's callers use.
    @Override
    default void onResponse(Object response) {
        f(response);
    }
}

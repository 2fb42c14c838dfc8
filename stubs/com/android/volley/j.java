// Stand-in for the library-internal name com.android.volley.j (Volley's Response.ErrorListener, its method named i as the app's callers name it), used by com.airbnb.lottie.network.b and d and com.fennotro.CallbackDispatcher.
package com.android.volley;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public interface j extends Response.ErrorListener {
    void i(VolleyError error);

    // Volley calls onErrorResponse; it goes to i, the name the app's callers use.
    @Override
    default void onErrorResponse(VolleyError error) {
        i(error);
    }
}

// Declaration-only stand-in for the library-internal name kotlinx.coroutines.flow.i (the MutableStateFlow factory), used by com.airbnb.lottie.network.d.
package kotlinx.coroutines.flow;

public class i {
    public static o2 b(Object value) {
        return null;
    }
}

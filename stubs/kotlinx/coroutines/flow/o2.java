// Declaration-only stand-in for the library-internal name kotlinx.coroutines.flow.o2 (MutableStateFlow), used by com.airbnb.lottie.network.d.
package kotlinx.coroutines.flow;

public interface o2<T> {
    T getValue();

    boolean k(T expect, T update);
}

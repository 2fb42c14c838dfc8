// Declaration-only stand-in for the library-internal name androidx.sqlite.b (an SQLite driver), used by com.airbnb.lottie.network.b.
package androidx.sqlite;

public interface b {
    a e(String fileName);
}

// Declaration-only stand-in for the library-internal name androidx.sqlite.a (an SQLite connection), used by com.airbnb.lottie.network.b.
package androidx.sqlite;

public interface a {
}

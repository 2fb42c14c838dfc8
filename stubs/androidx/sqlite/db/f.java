// Declaration-only stand-in for the library-internal name androidx.sqlite.db.f (a SupportSQLite interface), used by com.airbnb.lottie.network.d.
package androidx.sqlite.db;

public interface f {
}

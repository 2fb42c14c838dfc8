// Declaration-only stand-in for the library-internal name androidx.sqlite.db.d (SupportSQLiteOpenHelper), used by com.airbnb.lottie.network.b.
package androidx.sqlite.db;

public interface d {
    Object J();
}

// Declaration-only stand-in for the library-internal name androidx.room.driver.a (Room's SupportSQLite connection wrapper), used by com.airbnb.lottie.network.b.
package androidx.room.driver;

public class a implements androidx.sqlite.a {
    public a(Object database) {
    }
}

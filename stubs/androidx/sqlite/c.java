// Declaration-only stand-in for a shrunk internal name of the androidx.sqlite library
// (a closeable handle); only the member that com.fennotro.ViewUtils2.closeResource names.
package androidx.sqlite;

public interface c {
    void close();
}

// Declaration-only stand-in for a library-internal short name of androidx.core's font provider
// code (not served under this name): the comparator type that ResultHolder's list-sorting role
// casts its value to.
package androidx.core.provider;

import java.util.Comparator;

public abstract class b implements Comparator {
}

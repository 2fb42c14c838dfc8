// Stand-in for mva2 (MultiViewAdapter, not served) infinite-loading state holder, under the short
// name the app uses; the app only creates it.
package mva2.adapter.util;

public class a {
}

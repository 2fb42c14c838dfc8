// Stand-in for mva2 (MultiViewAdapter, not served) decorator, under the short name the app uses:
// draws nothing.
package mva2.extension.decorator;

public class a {
    public final mva2.adapter.d adapter;
    public final Object context;

    public a(mva2.adapter.d adapter, Object context) {
        this.adapter = adapter;
        this.context = context;
    }
}

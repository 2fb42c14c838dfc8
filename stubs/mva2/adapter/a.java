// Stand-in for mva2 (MultiViewAdapter, not served) ItemBinder, under the short name the app uses:
// b(item) says whether it binds an item, c(parent) creates a row holder, a(holder, item) binds it.
// Field a holds the binder's decorators.
package mva2.adapter;

import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class a {
    public ArrayList<Object> a;

    public abstract void a(c holder, Object item);

    public abstract boolean b(Object item);

    public abstract c c(ViewGroup parent);
}

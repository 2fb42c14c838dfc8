// Declaration-only stand-in for the library-internal name androidx.appcompat.view.menu.y (MenuPresenter.Callback), used by com.airbnb.lottie.network.b.
package androidx.appcompat.view.menu;

public interface y {
    void onCloseMenu(n menu, boolean allMenusAreClosing);

    boolean p(n menu);
}

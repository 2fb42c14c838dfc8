/*
 * Click listener that passes its captured MenuItem to HomeActivity.onOptionsItemSelected, so
 * tapping the view is handled the same way as choosing that menu item.
 */
package com.fennotro;

import android.view.MenuItem;
import android.view.View;

public final class MenuItemClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeActivity activity;
    public final MenuItem menuItem;

    public MenuItemClickListener(HomeActivity homeActivity, MenuItem menuItem, int i) {
        this.kind = i;
        this.activity = homeActivity;
        this.menuItem = menuItem;
    }

    @Override
    public final void onClick(View view) {
        // Both branches make the same call, so the value of kind does not change behaviour.
        switch (this.kind) {
            case 0:
                this.activity.onOptionsItemSelected(this.menuItem);
                return;
            default:
                this.activity.onOptionsItemSelected(this.menuItem);
                return;
        }
    }
}

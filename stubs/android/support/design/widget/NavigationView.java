/*
 * Stand-in for the design library's NavigationView: a FrameLayout holding the drawer's
 * own children, with the menu that getMenu() returns. The menu is filled from the layout's
 * app:menu attribute when the app's resources declare one.
 */
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

public class NavigationView extends FrameLayout {

    private final Menu mMenu;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the framework hands out its menu class through PopupMenu
        mMenu = new PopupMenu(context, this).getMenu();
        int menuAttr = context.getResources().getIdentifier("menu", "attr", context.getPackageName());
        if (attrs != null && menuAttr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {menuAttr});
            int menuRes = a.getResourceId(0, 0);
            a.recycle();
            if (menuRes != 0) {
                new MenuInflater(context).inflate(menuRes, mMenu);
            }
        }
    }

    public Menu getMenu() {
        return mMenu;
    }
}

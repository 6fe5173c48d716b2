/*
 * Stand-in for the support library's SearchView: the framework SearchView, with its
 * OnQueryTextListener, setQueryHint and getQuery. The (Context) constructor lets a menu's
 * android:actionViewClass make it.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

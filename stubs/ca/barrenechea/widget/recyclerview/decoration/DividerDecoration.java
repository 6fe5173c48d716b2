// Stand-in for the header-decor library's DividerDecoration: a RecyclerView decoration made by its
// Builder. The RecyclerView stand-in keeps decorations without drawing them, so it draws nothing.
package ca.barrenechea.widget.recyclerview.decoration;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private DividerDecoration() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public DividerDecoration build() {
            return new DividerDecoration();
        }
    }
}

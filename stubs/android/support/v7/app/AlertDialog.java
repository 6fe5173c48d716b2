/*
 * Stand-in for the support library's AlertDialog: a framework android.app.AlertDialog,
 * with a Builder that makes this type (the framework Builder would make the framework one).
 */
package android.support.v7.app;

import android.content.Context;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private final Context mContext;
        private final int mThemeResId;
        private View mView;

        public Builder(Context context, int themeResId) {
            mContext = context;
            mThemeResId = themeResId;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(mContext, mThemeResId);
            if (mView != null) {
                dialog.setView(mView);
            }
            return dialog;
        }
    }
}

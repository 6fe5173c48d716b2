/*
 * A LinearLayout with no added behaviour, built only from a Context.
 */
package com.galsalia.oficinavirtual.ui;

import android.content.Context;
import android.widget.LinearLayout;

public class ColorMProgressBar extends LinearLayout {

    public ColorMProgressBar(final Context context) {
        super(context);
    }
}

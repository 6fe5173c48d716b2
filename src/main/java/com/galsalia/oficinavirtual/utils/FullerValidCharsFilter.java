// Input filter for address fields (street, between streets): keeps letters (accented ones and Ñ too),
// digits, spaces and the signs an address uses (. , # - /); every other character is dropped.
package com.galsalia.oficinavirtual.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class FullerValidCharsFilter implements InputFilter {

    private static final String VALID_SIGNS = " .,#-/";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isValid(c)) {
                kept.append(c);
            } else {
                changed = true;
            }
        }
        // null means "accept the text as it is"
        return changed ? kept : null;
    }

    private static boolean isValid(char c) {
        return Character.isLetterOrDigit(c) || VALID_SIGNS.indexOf(c) >= 0;
    }
}

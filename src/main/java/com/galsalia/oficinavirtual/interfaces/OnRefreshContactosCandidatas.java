/*
 * Lets a caller ask its implementer to refresh its lists, with no arguments.
 */
package com.galsalia.oficinavirtual.interfaces;

public interface OnRefreshContactosCandidatas {

    void onRefreshLists();
}

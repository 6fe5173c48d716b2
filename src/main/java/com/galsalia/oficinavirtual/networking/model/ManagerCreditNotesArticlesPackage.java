/*
 * Splits the credit-note articles into two holders, read from "devueltos" and "noDevueltos".
 * Either getter returns null when its key is missing, so each must be checked before its array is
 * read.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;

public class ManagerCreditNotesArticlesPackage {

    @SerializedName("devueltos")
    private ManagerCreditNotesArticlesHolder devueltos;

    @SerializedName("noDevueltos")
    private ManagerCreditNotesArticlesHolder noDevueltos;

    public ManagerCreditNotesArticlesHolder getDevueltos() {
        return devueltos;
    }

    public ManagerCreditNotesArticlesHolder getNoDevueltos() {
        return noDevueltos;
    }
}

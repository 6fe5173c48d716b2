/*
 * Wrapper whose "resumenArticuloNotasCredito" array is parsed into ManagerCreditNoteArticle
 * objects. The getter hands back the array itself, so changes a caller makes to it show through.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;

public class ManagerCreditNotesArticlesHolder {

    @SerializedName("resumenArticuloNotasCredito")
    private ManagerCreditNoteArticle[] notasDeCredito;

    public ManagerCreditNoteArticle[] getNotasDeCredito() {
        return notasDeCredito;
    }
}

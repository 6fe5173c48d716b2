/*
 * Carries a list of strings together with ano, campana and zona ints, serialized under capitalized
 * keys. The strings sit one level down in ArrayOfString, so a payload looks like
 * {"Notas":{"string":["A1","B2"]},"Ano":0,"Campana":0,"Zona":0} when no ints are set.
 */
package com.galsalia.oficinavirtual.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EliminarNotasOV {
    /**
     * Null until setNotas is called. The int fields instead start at 0, so an unset Ano, Campana
     * or Zona serializes as 0.
     */
    @SerializedName("Notas")
    protected ArrayOfString notas;
    @SerializedName("Ano")
    protected int ano;
    @SerializedName("Campana")
    protected int campana;
    @SerializedName("Zona")
    protected int zona;

    public ArrayOfString getNotas() {
        return notas;
    }

    public void setNotas(ArrayOfString notas) {
        this.notas = notas;
    }

    public int getAno() {
        return ano;
    }

    public void setAno(int ano) {
        this.ano = ano;
    }

    public int getCampana() {
        return campana;
    }

    public void setCampana(int campana) {
        this.campana = campana;
    }

    public int getZona() {
        return zona;
    }

    public void setZona(int zona) {
        this.zona = zona;
    }

    @Override
    public String toString() {
        return "EliminarNotasOV{" +
                "notas=" + notas +
                ", ano=" + ano +
                ", campana=" + campana +
                ", zona=" + zona +
                '}';
    }

    /**
     * Static nested. Its only constructor takes the list, so code builds it as new
     * EliminarNotasOV.ArrayOfString(list).
     */
    public static class ArrayOfString {


        @SerializedName("string")
        protected List<String> string;

        /**
         * Keeps the caller's list reference, so later changes to that list show up in this object.
         */
        public ArrayOfString(List<String> string) {
            this.string = string;
        }

        public List<String> getString() {
            return string;
        }

        public void setString(List<String> string) {
            this.string = string;
        }

        @Override
        public String toString() {
            return "ArrayOfString{" +
                    "string=" + string +
                    '}';
        }
    }
}

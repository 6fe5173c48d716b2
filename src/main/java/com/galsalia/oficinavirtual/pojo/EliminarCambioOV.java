/*
 * Carries a list of long ids under the key "cambios", nested one level deeper in ArrayOfLong. Ids
 * 12 and 34 therefore serialize as {"cambios":{"long":[12,34]}}.
 */
package com.galsalia.oficinavirtual.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EliminarCambioOV  {

    @SerializedName("cambios")
    protected ArrayOfLong cambios;

    public ArrayOfLong getCambios() {
        return cambios;
    }

    public void setCambios(ArrayOfLong cambios) {
        this.cambios = cambios;
    }


    @Override
    public String toString() {
        return "EliminarCambioOV{" +
                "cambios=" + cambios +
                '}';
    }

    /**
     * Static nested, so it can be built on its own with new EliminarCambioOV.ArrayOfLong() and
     * filled through set_long.
     */
    public static class ArrayOfLong {

        @SerializedName("long")
        protected List<Long> _long;

        public List<Long> get_long() {
            return _long;
        }

        public void set_long(List<Long> _long) {
            this._long = _long;
        }

        @Override
        public String toString() {
            return "ArrayOfLong{" +
                    "_long=" + _long +
                    '}';
        }
    }

}

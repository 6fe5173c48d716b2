/*
 * Response whose descripcion array is read into a list of BajasFullerette, on top of the shared
 * tipo and mensaje fields.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;
import com.galsalia.oficinavirtual.dao.BajasFullerette;

import java.util.ArrayList;

public class BajasResponse extends BaseRequestResponse {

    @SerializedName("descripcion")
    ArrayList<BajasFullerette> bajasFullerettes;

    public ArrayList<BajasFullerette> getBajasFullerettes() {
        return bajasFullerettes;
    }
}

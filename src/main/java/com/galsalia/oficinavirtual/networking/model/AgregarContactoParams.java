/*
 * Request body that wraps a list of candidates; Gson writes it under the JSON key candidatas, and
 * only a setter is provided.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.google.gson.annotations.SerializedName;
import com.galsalia.oficinavirtual.dao.Candidata;

import java.util.List;

public class AgregarContactoParams {

    @SerializedName("candidatas")
    private List<Candidata> candidatas;

    public void setCandidatas(List<Candidata> candidatas) {
        this.candidatas = candidatas;
    }

}

/*
 * Response model extending BaseRequestResponse with a Fullerette list, exposed through a getter
 * and no setter.
 */
package com.galsalia.oficinavirtual.networking.model;

import com.galsalia.oficinavirtual.dao.Fullerette;

import java.util.List;

public class FullerettesActivasResponse extends BaseRequestResponse {
    private List<Fullerette> fullerettes;

    public List<Fullerette> getFullerettes() {
        return fullerettes;
    }
}

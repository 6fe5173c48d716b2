package com.galsalia.oficinavirtual.pojo;

import com.galsalia.oficinavirtual.dao.Spread;

import java.io.Serializable;
import java.util.List;

public class ListaSpreads extends Parameter implements Serializable {
    private List<Spread> spreads;

    public List<Spread> getSpreads() {
        return spreads;
    }

    public void setSpreads(List<Spread> spreads) {
        this.spreads = spreads;
    }
}

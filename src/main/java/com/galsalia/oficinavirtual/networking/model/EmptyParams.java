package com.galsalia.oficinavirtual.networking.model;

/**
 * Empty params to use on Rest Calls
 */
public class EmptyParams {

    public EmptyParams() {

    }
}

/*
 * Read-only pair of a zone number and a quantity, both fixed by the constructor and exposed only
 * through getters.
 */
package com.galsalia.oficinavirtual.loaders.payload;

public class ManagerZoneChangesPayload {

    private int mZone;
    private int mQuantity;

    public ManagerZoneChangesPayload(int zone, int quantity) {
        mZone = zone;
        mQuantity = quantity;
    }

    public int getZone() {
        return mZone;
    }

    public int getQuantity() {
        return mQuantity;
    }
}

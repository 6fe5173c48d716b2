/*
 * Read-only credit-note summary for one zone: a zone number, a money total kept as a double, and a
 * count of products to return, all set once in the constructor.
 */
package com.galsalia.oficinavirtual.loaders.payload;

public class ManagerZoneCreditNotesPayload {

    private int mZone;
    private double mTotalOfZone;
    private int mProductsToReturnInZone;

    public ManagerZoneCreditNotesPayload(int zone, double totalOfZone, int productsToReturnInZone) {
        mZone = zone;
        mTotalOfZone = totalOfZone;
        mProductsToReturnInZone = productsToReturnInZone;
    }

    public int getZone() {
        return mZone;
    }

    public double getTotalOfZone() {
        return mTotalOfZone;
    }

    public int getProductsToReturnInZone() {
        return mProductsToReturnInZone;
    }
}

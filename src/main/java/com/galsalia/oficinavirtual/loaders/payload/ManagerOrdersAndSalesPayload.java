/*
 * Holds one zone's order and sales figures for an expandable list, where the object is both the
 * parent row and its own only child. Cost and the school and normal order counts grow only through
 * the add methods, so a payload is built by feeding orders in one by one. The zone, the totals,
 * the goal, the fullerettes without orders and the five sales buckets are set outright. Every
 * field starts at zero.
 */
package com.galsalia.oficinavirtual.loaders.payload;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.ArrayList;
import java.util.List;

public class ManagerOrdersAndSalesPayload implements ParentListItem {


    //Pedidos
    private int mZoneNumber;
    /**
     * Set directly by the caller and not derived from the school and normal counters below, so the
     * two can differ.
     */
    private int mTotalOfOrders;
    private int mTotalOfOrdersGoal;
    /**
     * Running sum that only addTotalOrdersCost changes; for example, adding 120.5 and then 80.0
     * leaves 200.5.
     */
    private double mTotalOrderCost;
    private int mSchoolOrders;
    private int mNormalOrders;
    private int mFullerettesWithoutOrders;

    //Ventas
    private int mOrdersLestThan548;
    private int mOrdersLestThan749;
    private int mOrdersLestThan999;
    private int mOrdersLestThan1499;
    private int mOrdersMoreThan1500;


    public int getZoneNumber() {
        return mZoneNumber;
    }

    public int getTotalOfOrders() {
        return mTotalOfOrders;
    }

    public int getTotalOfOrdersGoal() {
        return mTotalOfOrdersGoal;
    }

    public double getTotalOrderCost() {
        return mTotalOrderCost;
    }

    public int getSchoolOrders() {
        return mSchoolOrders;
    }

    public int getNormalOrders() {
        return mNormalOrders;
    }

    public int getFullerettesWithoutOrders() {
        return mFullerettesWithoutOrders;
    }

    public int getOrdersLestThan548() {
        return mOrdersLestThan548;
    }

    public int getOrdersLestThan749() {
        return mOrdersLestThan749;
    }

    public int getOrdersLestThan999() {
        return mOrdersLestThan999;
    }

    public int getOrdersLestThan1499() {
        return mOrdersLestThan1499;
    }

    public int getOrdersMoreThan1500() {
        return mOrdersMoreThan1500;
    }

    public void setZoneNumber(int zoneNumber) {
        this.mZoneNumber = zoneNumber;
    }

    public void setTotalOfOrders(int totalOfOrders) {
        this.mTotalOfOrders = totalOfOrders;
    }

    public void setTotalOfOrdersGoal(int totalOfOrdersGoal) {
        this.mTotalOfOrdersGoal = totalOfOrdersGoal;
    }

    /**
     * Adds to the total instead of replacing it, so passing the same value twice doubles its
     * share, and the class offers no reset.
     */
    public void addTotalOrdersCost(double totalOrderCost) {
        this.mTotalOrderCost += totalOrderCost;
    }

    /**
     * One call per school order; the count only ever goes up by one.
     */
    public void addSchoolOrder(){
        mSchoolOrders ++;
    }

    public void addNormalOrder(){
        mNormalOrders ++;
    }

    public void setFullerettesWithoutOrders(int fullerettesWithoutOrders) {
        this.mFullerettesWithoutOrders = fullerettesWithoutOrders;
    }

    public void setOrdersLestThan548(int ordersLestThan548) {
        this.mOrdersLestThan548 = ordersLestThan548;
    }

    public void setOrdersLestThan749(int ordersLestThan749) {
        this.mOrdersLestThan749 = ordersLestThan749;
    }

    public void setOrdersLestThan999(int ordersLestThan999) {
        this.mOrdersLestThan999 = ordersLestThan999;
    }

    public void setOrdersLestThan1499(int ordersLestThan1499) {
        this.mOrdersLestThan1499 = ordersLestThan1499;
    }

    public void setOrdersMoreThan1500(int ordersMoreThan1500) {
        this.mOrdersMoreThan1500 = ordersMoreThan1500;
    }

    /**
     * Builds a new one-element list holding this same object on each call, so the expanded child
     * row shows the parent's own data.
     */
    @Override
    public List<?> getChildItemList() {
        ArrayList<ManagerOrdersAndSalesPayload> listOfPayLoad = new ArrayList<>();
        listOfPayLoad.add(this);
        return listOfPayLoad;
    }

    /**
     * Rows start collapsed until the user expands them.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}

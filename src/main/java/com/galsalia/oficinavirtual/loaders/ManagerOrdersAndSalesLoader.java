/*
 * Builds one summary per zone for the session user. Orders from PedidosDao are grouped by zone
 * number in a SparseArray, counted as school or normal orders, summed by cost and tallied into
 * cost bands. Zones from ManagerZonaDao that have no orders are then added empty. Each summary
 * gets its goal and its count of fullerettes without orders from the zone's Stencil and
 * ZoneFulleretteInfo. The list is then sorted by the chosen filter, and a non-empty query keeps
 * only zones whose number contains it.
 */
package com.galsalia.oficinavirtual.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.ManagerZona;
import com.galsalia.oficinavirtual.dao.Pedido;
import com.galsalia.oficinavirtual.dao.Stencil;
import com.galsalia.oficinavirtual.dao.ZoneFulleretteInfo;
import com.galsalia.oficinavirtual.dao.impl.ManagerStencilDao;
import com.galsalia.oficinavirtual.dao.impl.ManagerZonaDao;
import com.galsalia.oficinavirtual.dao.impl.PedidosDao;
import com.galsalia.oficinavirtual.dao.impl.ZoneFulleretteInfoDao;
import com.galsalia.oficinavirtual.loaders.payload.ManagerOrdersAndSalesPayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * AsyncTaskLoader for get all of the orders associated to this user and group them by zone.
 */
public class ManagerOrdersAndSalesLoader extends AsyncTaskLoader<List<ManagerOrdersAndSalesPayload>> {

    // Values for limit the orders cost.
    private static final int ORDER_LESS_548 = 548;
    /**
     * For the middle bands the upper bound is inclusive and the previous constant is an exclusive
     * lower bound; for example, a cost of 749 counts only in the band above 548 up to 749.
     */
    private static final int ORDER_LESS_749 = 749;
    private static final int ORDER_LESS_999 = 999;
    private static final int ORDER_LESS_1499 = 1499;
    /**
     * The top band counts costs of this value or more.
     */
    private static final int ORDER_MORE_1500 = 1500;

    /**
     * Matched as a substring against each zone's decimal number after sorting; a null or empty
     * value returns every zone.
     */
    private String mQueryFilter;
    /**
     * Selects the sort: 0/1 sort by zone number, 2/3 by order count, 4/5 by total cost, with even
     * values ascending and odd values descending. Any other value, such as the default -1, keeps
     * the zone-ascending key order.
     */
    private int mCurrentFilter;

    /**
     * With no filter and no query, no sort case matches and no zone is dropped.
     */
    public ManagerOrdersAndSalesLoader(Context context) {
        super(context);
        mCurrentFilter = -1;
    }

    public ManagerOrdersAndSalesLoader(Context context, int filter, String queryFilter) {
        super(context);
        mCurrentFilter = filter;
        mQueryFilter = queryFilter;
    }

    @Override
    protected void onStartLoading() {
        if (takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    public List<ManagerOrdersAndSalesPayload> loadInBackground() {
        String currentUserID = SessionBean.getInstance().getUid();
        PedidosDao ordersDao = new PedidosDao(getContext());
        // An empty list still yields one empty summary for each zone returned by ManagerZonaDao.
        List<Pedido> listOfOrders = ordersDao.getManagerOrdersList(currentUserID);
        // Keyed by zone number so each zone's summary is found in one lookup. SparseArray keeps
        // its keys ascending, and that sets the default list order later.
        SparseArray<ManagerOrdersAndSalesPayload> payloadSparseArray = new SparseArray<>();
        // Declared outside the loop so the later loops reuse it.
        int i = 0;
        int totalOfOrders = listOfOrders.size();
        for (; i < totalOfOrders; i++) {
            Pedido order = listOfOrders.get(i);
            ManagerOrdersAndSalesPayload managerOrdersAndSalesPayload =
                    payloadSparseArray.get(order.getZona());
            // The first order seen for a zone starts a fresh summary.
            if (managerOrdersAndSalesPayload == null) {
                managerOrdersAndSalesPayload = new ManagerOrdersAndSalesPayload();
            }
            managerOrdersAndSalesPayload.setZoneNumber(order.getZona());
            // Total value of the order.
            managerOrdersAndSalesPayload.addTotalOrdersCost(order.getTotalCuadernillo());
            // Get if this order is one school.
            if (order.isASchoolOrder()) {
                // Is a school order.
                managerOrdersAndSalesPayload.addSchoolOrder();
            } else {
                // Is normal order.
                managerOrdersAndSalesPayload.addNormalOrder();
            }
            // Count this order.
            managerOrdersAndSalesPayload.setTotalOfOrders(
                    managerOrdersAndSalesPayload.getTotalOfOrders() + 1);
            // The cost is a double compared against int bounds; for example, 548 counts in the 548
            // band and 548.5 in the 749 band.
            double orderCost = order.getTotalCuadernillo();
            // Set the order to the especific group depending on his cost.
            if (orderCost <= ORDER_LESS_548) {
                managerOrdersAndSalesPayload.setOrdersLestThan548(
                        managerOrdersAndSalesPayload.getOrdersLestThan548() + 1);
            }

            if (orderCost <= ORDER_LESS_749 && orderCost > ORDER_LESS_548) {
                managerOrdersAndSalesPayload.setOrdersLestThan749(
                        managerOrdersAndSalesPayload.getOrdersLestThan749() + 1);
            }
            if (orderCost <= ORDER_LESS_999 && orderCost > ORDER_LESS_749) {
                managerOrdersAndSalesPayload.setOrdersLestThan999(
                        managerOrdersAndSalesPayload.getOrdersLestThan999() + 1);
            }
            if (orderCost <= ORDER_LESS_1499 && orderCost > ORDER_LESS_999) {
                managerOrdersAndSalesPayload.setOrdersLestThan1499(
                        managerOrdersAndSalesPayload.getOrdersLestThan1499() + 1);
            }
            if (orderCost >= ORDER_MORE_1500) {
                managerOrdersAndSalesPayload.setOrdersMoreThan1500(
                        managerOrdersAndSalesPayload.getOrdersMoreThan1500() + 1);
            }
            // Stores the summary the first time the zone is seen; for later orders this puts the
            // same object back under the same key.
            payloadSparseArray.put(order.getZona(), managerOrdersAndSalesPayload);
        }
        ManagerZonaDao zonaDao = new ManagerZonaDao(getContext());
        ZoneFulleretteInfoDao zoneFulleretteInfoDao = new ZoneFulleretteInfoDao(getContext());
        // Zones assigned to the user that have no orders still get a row, so the result covers all
        // listed zones.
        for (ManagerZona zone : zonaDao.getLista(currentUserID)) {
            if (payloadSparseArray.indexOfKey(zone.getZona()) < 0) {
                ManagerOrdersAndSalesPayload emptyZonePayload = new ManagerOrdersAndSalesPayload();
                emptyZonePayload.setZoneNumber(zone.getZona());
                // -1 marks an unknown count. It stays unless the goal loop below finds a Stencil
                // for the zone.
                emptyZonePayload.setFullerettesWithoutOrders(-1);
                payloadSparseArray.put(zone.getZona(), emptyZonePayload);
            }
        }
        // valueAt walks keys in ascending order, so the list starts sorted by zone number.
        List<ManagerOrdersAndSalesPayload> managerOrdersAndSalesPayloadList = new
                ArrayList<>(payloadSparseArray.size());
        for (i = 0; i < payloadSparseArray.size(); i++) {
            managerOrdersAndSalesPayloadList.add(payloadSparseArray.valueAt(i));
        }
        // Add the goal to the values.
        ManagerStencilDao managerStencilDao = new ManagerStencilDao(getContext());
        for (i = 0; i < managerOrdersAndSalesPayloadList.size(); i++) {
            ManagerOrdersAndSalesPayload item = managerOrdersAndSalesPayloadList.get(i);
            // Each summary makes one stencil lookup and one fullerette-info lookup.
            Stencil zoneStencil = managerStencilDao.getStencil(currentUserID, item.getZoneNumber());
            ZoneFulleretteInfo zoneFulleretteInfo = zoneFulleretteInfoDao
                    .getZoneInfo(item.getZoneNumber());
            if (zoneStencil != null) {
                item.setTotalOfOrdersGoal(zoneStencil.getVentaPorZonaMeta());
                // Fullerettes minus orders in the zone. For example, 12 fullerettes and 9 orders
                // give 3, and an empty zone gives its full fullerette count.
                item.setFullerettesWithoutOrders(zoneFulleretteInfo.getFulleretteCount()
                        - item.getTotalOfOrders());
            } else {
                // With no Stencil the goal is left unset, and the count is marked unknown, as it
                // is for empty zones.
                item.setFullerettesWithoutOrders(-1);
            }
        }
        // Sort by the selected filter: even values ascending, odd values descending.
        switch (mCurrentFilter) {
            // Collections.sort is stable, so zones tied on the sort key keep their zone-ascending
            // order in both directions.
            case 0:
            case 1: {
                Comparator<ManagerOrdersAndSalesPayload> zoneAscComparator =
                        new Comparator<ManagerOrdersAndSalesPayload>() {
                            @Override
                            public int compare(ManagerOrdersAndSalesPayload lhs,
                                               ManagerOrdersAndSalesPayload rhs) {
                                return lhs.getZoneNumber() - rhs.getZoneNumber();
                            }
                        };
                if (mCurrentFilter == 1) {
                    Collections.sort(managerOrdersAndSalesPayloadList, Collections.reverseOrder(
                            zoneAscComparator));
                } else {
                    Collections.sort(managerOrdersAndSalesPayloadList, zoneAscComparator);
                }
            }
            break;
            case 2:
            case 3: {
                Comparator<ManagerOrdersAndSalesPayload> zoneOrdersCountAsc =
                        new Comparator<ManagerOrdersAndSalesPayload>() {
                            @Override
                            public int compare(ManagerOrdersAndSalesPayload lhs,
                                               ManagerOrdersAndSalesPayload rhs) {
                                return lhs.getTotalOfOrders() - rhs.getTotalOfOrders();
                            }
                        };
                if (mCurrentFilter == 3) {
                    Collections.sort(managerOrdersAndSalesPayloadList,
                            Collections.reverseOrder(zoneOrdersCountAsc));
                } else {
                    Collections.sort(managerOrdersAndSalesPayloadList, zoneOrdersCountAsc);
                }
            }
            break;
            case 4:
            case 5: {
                Comparator<ManagerOrdersAndSalesPayload> zoneTotalCostAsc =
                        new Comparator<ManagerOrdersAndSalesPayload>() {
                            @Override
                            public int compare(ManagerOrdersAndSalesPayload lhs,
                                               ManagerOrdersAndSalesPayload rhs) {
                                // Costs are doubles, so Double.compare orders them instead of an
                                // int subtraction.
                                return Double.compare(lhs.getTotalOrderCost(), rhs.getTotalOrderCost());
                            }
                        };
                if (mCurrentFilter == 5) {
                    Collections.sort(managerOrdersAndSalesPayloadList,
                            Collections.reverseOrder(zoneTotalCostAsc));
                } else {
                    Collections.sort(managerOrdersAndSalesPayloadList, zoneTotalCostAsc);
                }
            }
            break;
        }
        // If the user want only one zone.
        if (!TextUtils.isEmpty(mQueryFilter)) {
            // Filtering runs after sorting, so the matches keep the chosen order.
            List<ManagerOrdersAndSalesPayload> list = new ArrayList<>();
            // With the zone find it in the list.
            for (ManagerOrdersAndSalesPayload item : managerOrdersAndSalesPayloadList) {
                // A substring match on the decimal zone number: the query "12" keeps zones 12, 112
                // and 120.
                if (Integer.toString(item.getZoneNumber()).contains(mQueryFilter)) {
                    // Get the zone and return it as a list.
                    list.add(item);
                }
            }
            return list;
        }
        return managerOrdersAndSalesPayloadList;
    }

    @Override
    protected void onStopLoading() {
        // Cancels a running load when the loader stops.
        cancelLoad();
    }


}

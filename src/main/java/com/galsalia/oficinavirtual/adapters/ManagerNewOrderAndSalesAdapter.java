/*
 * Binds a list of ManagerOrdersAndSalesPayload items into an expandable RecyclerView, one
 * collapsible row per zone. The library first calls
 * onCreateParentViewHolder/onCreateChildViewHolder to inflate the row layouts, then
 * onBindParentViewHolder/onBindChildViewHolder to fill them; child items are also cast to
 * ManagerOrdersAndSalesPayload. The parent row shows the zone number, order count, cost total and
 * a badge chosen from orders against the goal. Tapping a parent row turns its arrow with
 * createRotateAnimator and calls the library's expandView/collapseView. The child row shows either
 * a no-data view or the counters and goal bar, and in every case scales five range bars to one
 * capacity from getGreaterNumber.
 */
package com.galsalia.oficinavirtual.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.github.aakira.expandablelayout.Utils;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.loaders.payload.ManagerOrdersAndSalesPayload;
import com.galsalia.oficinavirtual.ui.ColorMPProgressBar;
import com.galsalia.oficinavirtual.ui.GraphBarProgressBar;
import com.galsalia.oficinavirtual.utils.BadgesUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ManagerNewOrderAndSalesAdapter extends ExpandableRecyclerAdapter<ManagerNewOrderAndSalesAdapter.ParentViewHolder, ManagerNewOrderAndSalesAdapter.ChildViewHolder> {

    /**
     * Built once from the constructor's Context and reused for every parent and child row that
     * gets inflated.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Holds the collapsed summary row; its click listener toggles expansion itself, so the holder
     * relies on the library's isExpanded/expandView/collapseView state.
     */
    public class ParentViewHolder extends com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder {
        public View baseView;
        public ImageView badgeView;
        public TextView  txtZoneName;
        public TextView  txtOrdersCount;
        public TextView  txtSalesTotal;
        public ImageButton mgBttnOpenDetail;

        public ParentViewHolder(View itemView) {
            super(itemView);
            this.baseView    = itemView.findViewById(R.id.base);
            this.badgeView   = (ImageView) itemView.findViewById(R.id.order_badge);
            this.txtZoneName   = (TextView) itemView.findViewById(R.id.txt_sales_item_zone_name);
            this.txtOrdersCount   = (TextView) itemView.findViewById(R.id.txt_sales_item_orders_count);
            this.txtSalesTotal   = (TextView) itemView.findViewById(R.id.txt_sales_item_total);
            this.mgBttnOpenDetail = (ImageButton) itemView.findViewById(R.id.mgbttn_sales_open_detail);

            // The rotation starts at 0 because the arrow's direction comes from the drawable that
            // is set, not from a resting rotation.
            mgBttnOpenDetail.setRotation(0f);
            baseView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Collapsing runs the animation from 90 to 0 degrees. On start the
                            // listener swaps in the right-pointing arrow already turned to 90, so
                            // the right arrow visibly turns back to rest.
                            if (isExpanded()) {
                                final ObjectAnimator animator = createRotateAnimator(mgBttnOpenDetail, 90f, 0f);
                                animator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {
                                        mgBttnOpenDetail.setImageResource(R.drawable.ico_flecha_gris_derecha);
                                        mgBttnOpenDetail.setRotation(90f);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {

                                    }
                                });
                                animator.start();
                                // The collapse is requested right after start(), so the arrow
                                // animation and the row collapse run at the same time.
                                collapseView();
                            } else {
                                // Expanding turns the current right arrow from 0 to 90 degrees. On
                                // end the listener swaps in the down arrow and resets rotation to
                                // 0, leaving a down arrow at rest.
                                ObjectAnimator animator = createRotateAnimator(mgBttnOpenDetail, 0f, 90f);
                                animator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        mgBttnOpenDetail.setImageResource(R.drawable.flecha_abajo);
                                        mgBttnOpenDetail.setRotation(0f);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {

                                    }
                                });
                                animator.start();
                                // The expansion is started without waiting for the arrow animation
                                // to finish.
                                expandView();
                            }
                        }
                    }
            );
        }

    }

    /**
     * Holds the expanded detail row: a data section, a no-data section, a goal bar, five range
     * bars and three counters.
     */
    public class ChildViewHolder extends com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder {

        /**
         * Exactly one of these two sections is visible after binding, depending on whether the
         * payload carries data.
         */
        public View mStencilView;
        public View mZoneWithoutDataView;

        public ColorMPProgressBar salesProgressBar;
        public GraphBarProgressBar salesProgressBar100;
        public GraphBarProgressBar salesProgressBar549;
        public GraphBarProgressBar salesProgressBar750;
        public GraphBarProgressBar salesProgressBar1000;
        public GraphBarProgressBar salesProgressBar1500;
        public TextView txtSchoolSales;
        public TextView txtNormalSales;
        public TextView txtFullerettesWithoutSales;

        public ChildViewHolder(View itemView) {
            super(itemView);
            mStencilView          =           itemView.findViewById(R.id.layout_sales_budget);
            mZoneWithoutDataView  =           itemView.findViewById(R.id.zone_in_revision);
            salesProgressBar      = (ColorMPProgressBar)    itemView.findViewById(R.id.progress_sales_item_total_sales);
            salesProgressBar100   = (GraphBarProgressBar)   itemView.findViewById(R.id.progress_bar_100_548);
            salesProgressBar549   = (GraphBarProgressBar)   itemView.findViewById(R.id.progress_bar_549_749);
            salesProgressBar750   = (GraphBarProgressBar)   itemView.findViewById(R.id.progress_bar_750_999);
            salesProgressBar1000  = (GraphBarProgressBar)   itemView.findViewById(R.id.progress_bar_1000_1499);
            salesProgressBar1500  = (GraphBarProgressBar)   itemView.findViewById(R.id.progress_bar_1500_more);
            txtSchoolSales        =           (TextView)    itemView.findViewById(R.id.txt_sales_item_school_sales);
            txtNormalSales        =           (TextView)    itemView.findViewById(R.id.txt_sales_item_normal_sales);
            txtFullerettesWithoutSales =      (TextView)    itemView.findViewById(R.id.txt_sales_item_fullerettes_without_sales);
        }
    }

    /**
     * The list is handed to the library as the parent items; the casts in both bind methods depend
     * on every element being a ManagerOrdersAndSalesPayload.
     */
    public ManagerNewOrderAndSalesAdapter(Context context, List<ManagerOrdersAndSalesPayload> managerOrdersAndSalesPayloads) {
        super(managerOrdersAndSalesPayloads);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params resolve.
        View parentView = mLayoutInflater.inflate(R.layout.item_manager_orders_parent, parentViewGroup, false);

        return new ParentViewHolder(parentView);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View childView = mLayoutInflater.inflate(R.layout.item_manager_orders_child, childViewGroup, false);

        return new ChildViewHolder(childView);
    }

    @Override
    public void onBindParentViewHolder(ParentViewHolder parentViewHolder, int position, ParentListItem parentListItem) {
        ManagerOrdersAndSalesPayload modelData = (ManagerOrdersAndSalesPayload) parentListItem;
        // The context is taken from a view of the holder to resolve string resources, so binding
        // needs no stored Context.
        Context ctx = parentViewHolder.txtZoneName.getContext();
        parentViewHolder.txtZoneName.setText(
                ctx.getString(R.string.zone_label, Integer.toString(modelData.getZoneNumber()))
        );
        // "#.00" always prints two decimals and may drop a zero integer part, so 0.5 becomes ".50"
        // and 1234.5 becomes "1234.50".
        DecimalFormat decimalFormat = new DecimalFormat("#.00");

        parentViewHolder.txtOrdersCount.setText(
                ctx.getString(R.string.cost_orders_label, Integer.toString(modelData.getTotalOfOrders()))
        );

        parentViewHolder.txtSalesTotal.setText(ctx.getString(R.string.toolbar_orders_cost_label, decimalFormat.format(modelData.getTotalOrderCost())));

        // Both values must be non-zero: a zero goal would divide by zero, and zero orders also
        // gets the pink badge instead of a 0% lookup.
        if (modelData.getTotalOfOrders() != 0 && modelData.getTotalOfOrdersGoal() != 0) {
            // Integer division truncates, so 45 orders against a goal of 60 gives 4500 / 60 = 75,
            // and 59 against 60 gives 98.
            int actualPercentage = modelData.getTotalOfOrders()*100 / modelData.getTotalOfOrdersGoal();
            parentViewHolder.badgeView.setImageResource(BadgesUtil.getBadge(actualPercentage));
        } else {
            parentViewHolder.badgeView.setImageResource(R.drawable.bolita_rosa);
        }

        // Recycled holders keep the icon from their last row, so each bind resets it to match this
        // row's expanded state.
        parentViewHolder.mgBttnOpenDetail.setImageResource(
                parentViewHolder.isExpanded() ? R.drawable.flecha_abajo
                : R.drawable.ico_flecha_gris_derecha
        );
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder childViewHolder, int position, Object childListItem) {
        ManagerOrdersAndSalesPayload payload = (ManagerOrdersAndSalesPayload) childListItem;

        // A value of -1 for fullerettes without orders marks a zone that has no data; the data
        // section is hidden and the no-data view shown.
        if (payload.getFullerettesWithoutOrders() == -1) {
            childViewHolder.mStencilView.setVisibility(View.GONE);
            childViewHolder.mZoneWithoutDataView.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.mStencilView.setVisibility(View.VISIBLE);
            childViewHolder.mZoneWithoutDataView.setVisibility(View.GONE);

            //Numbers
            childViewHolder.txtSchoolSales.setText(Integer.toString(payload.getSchoolOrders()));
            childViewHolder.txtNormalSales.setText(Integer.toString(payload.getNormalOrders()));
            childViewHolder.txtFullerettesWithoutSales.setText(Integer.toString(payload.getFullerettesWithoutOrders()));

            //progressbars
            childViewHolder.salesProgressBar.setMonto_seccion(payload.getTotalOfOrders());
            childViewHolder.salesProgressBar.setMonto_total(payload.getTotalOfOrdersGoal());
        }

        // The capacity is computed outside the data/no-data branch, so the five range bars are
        // filled in both cases. For counts 3, 7, 2, 0, 1 every bar gets capacity 7.
        int barCapacity = getGreaterNumber(new int[] {
                payload.getOrdersLestThan548(),
                payload.getOrdersLestThan749(),
                payload.getOrdersLestThan999(),
                payload.getOrdersLestThan1499(),
                payload.getOrdersMoreThan1500()
        });

        // Each range bar gets its own count but the shared capacity, so bar lengths compare
        // against the busiest range rather than each other's totals.
        childViewHolder.salesProgressBar100.setBarValue(payload.getOrdersLestThan548());
        childViewHolder.salesProgressBar100.setBarCapacity(barCapacity);

        childViewHolder.salesProgressBar549.setBarValue(payload.getOrdersLestThan749());
        childViewHolder.salesProgressBar549.setBarCapacity(barCapacity);

        childViewHolder.salesProgressBar750.setBarValue(payload.getOrdersLestThan999());
        childViewHolder.salesProgressBar750.setBarCapacity(barCapacity);

        childViewHolder.salesProgressBar1000.setBarValue(payload.getOrdersLestThan1499());
        childViewHolder.salesProgressBar1000.setBarCapacity(barCapacity);

        childViewHolder.salesProgressBar1500.setBarValue(payload.getOrdersMoreThan1500());
        childViewHolder.salesProgressBar1500.setBarCapacity(barCapacity);

        // Animations start only after every value and capacity is set, so each bar animates
        // towards its final numbers.
        childViewHolder.salesProgressBar.calcularAnimacion();
        childViewHolder.salesProgressBar100.executeProgressAnimation();
        childViewHolder.salesProgressBar549.executeProgressAnimation();
        childViewHolder.salesProgressBar750.executeProgressAnimation();
        childViewHolder.salesProgressBar1000.executeProgressAnimation();
        childViewHolder.salesProgressBar1500.executeProgressAnimation();
    }

    /**
     * Animates the view's "rotation" property over 300 ms with an interpolator from the
     * expandable-layout library's Utils. It is public so the inner parent holders can call it.
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }

    /**
     * Returns the largest element by a linear scan starting from element 0. For {3, 7, 2} it
     * returns 7, and negative values compare normally. An empty array throws
     * ArrayIndexOutOfBoundsException on the first read.
     */
    private int getGreaterNumber(int[] elements) {
        int greaterNumber = elements[0];
        for (int i = 1; i < elements.length; ++i) {
            if (elements[i] > greaterNumber) {
                greaterNumber = elements[i];
            }
        }

        return greaterNumber;
    }
}

/*
 * Shows one header row followed by one expandable card per zone payload, binding totals, a goal
 * badge and five bar graphs for each zone. Adapter position 0 is the header, and position p shows
 * payload p - 1, so expandState is keyed by adapter position. On each bind, an item's expanded
 * flag is restored from expandState. The expandable layout's open and close callbacks record the
 * new flag there and animate the arrow button. Tapping a card toggles it and replays the progress
 * animations.
 */
package com.galsalia.oficinavirtual.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.loaders.payload.ManagerOrdersAndSalesPayload;
import com.galsalia.oficinavirtual.ui.ColorMPProgressBar;
import com.galsalia.oficinavirtual.ui.GraphBarProgressBar;
import com.galsalia.oficinavirtual.utils.BadgesUtil;
import com.galsalia.oficinavirtual.utils.BuildVersionUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ManagerOrderAndSalesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    /**
     * Adapter position and view type of the header row; getItemViewType returns the position
     * itself, so only position 0 compares equal to this.
     */
    private static final int POSITION_TITLE = 0;
    public interface AdapterCallback {

    }
    private List<ManagerOrdersAndSalesPayload> mManagerOrderPayloads;

    private AdapterCallback mAdapterCallback;

    /**
     * Expanded flag per adapter position; get() yields false for keys never stored, so a missing
     * entry reads as collapsed.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();

    public class OrdersViewHolder extends RecyclerView.ViewHolder {

        public View baseView;
        public TextView txtZoneName;
        public TextView txtOrdersCount;
        public TextView txtSalesTotal;
        public ImageButton mgBttnOpenDetail;

        public ExpandableLinearLayout expandableLinearLayout;

        public ColorMPProgressBar salesProgressBar;

        /**
         * Five bars, one per order-count bucket; onBindViewHolder gives all of them the same
         * capacity so their lengths are comparable within one card.
         */
        public GraphBarProgressBar salesProgressBar100;
        public GraphBarProgressBar salesProgressBar549;
        public GraphBarProgressBar salesProgressBar750;
        public GraphBarProgressBar salesProgressBar1000;
        public GraphBarProgressBar salesProgressBar1500;

        public TextView txtSchoolSales;
        public TextView txtNormalSales;
        public TextView txtFullerettesWithoutSales;
        public ImageView badgeView;

        public OrdersViewHolder(View itemView) {
            super(itemView);

            baseView = itemView;

            badgeView = (ImageView) itemView.findViewById(R.id.order_badge);

            txtZoneName = (TextView) itemView.findViewById(R.id.txt_sales_item_zone_name);
            txtOrdersCount = (TextView) itemView.findViewById(R.id.txt_sales_item_orders_count);
            txtSalesTotal = (TextView) itemView.findViewById(R.id.txt_sales_item_total);
            mgBttnOpenDetail = (ImageButton) itemView.findViewById(R.id.mgbttn_sales_open_detail);
            expandableLinearLayout = (ExpandableLinearLayout) itemView.findViewById(R.id.sales_expandable_layout);

            salesProgressBar = (ColorMPProgressBar) itemView.findViewById(R.id.progress_sales_item_total_sales);
            salesProgressBar100 = (GraphBarProgressBar) itemView.findViewById(R.id.progress_bar_100_548);
            salesProgressBar549 = (GraphBarProgressBar) itemView.findViewById(R.id.progress_bar_549_749);
            salesProgressBar750 = (GraphBarProgressBar) itemView.findViewById(R.id.progress_bar_750_999);
            salesProgressBar1000 = (GraphBarProgressBar) itemView.findViewById(R.id.progress_bar_1000_1499);
            salesProgressBar1500 = (GraphBarProgressBar) itemView.findViewById(R.id.progress_bar_1500_more);

            txtSchoolSales = (TextView) itemView.findViewById(R.id.txt_sales_item_school_sales);
            txtNormalSales = (TextView) itemView.findViewById(R.id.txt_sales_item_normal_sales);
            txtFullerettesWithoutSales = (TextView) itemView.findViewById(R.id.txt_sales_item_fullerettes_without_sales);

        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // The header layout's root view must itself be a TextView, or this cast throws
            // ClassCastException.
            txtTitle = (TextView) itemView;
        }
    }

    /**
     * A null list is accepted: getItemCount then reports 0 and no row, not even the header, is
     * shown.
     */
    public ManagerOrderAndSalesAdapter(List<ManagerOrdersAndSalesPayload> managerOrdersAndSalesPayloads,
                                       AdapterCallback adapterCallback) {

        mManagerOrderPayloads = managerOrdersAndSalesPayloads;

        if (mManagerOrderPayloads != null) {
            for (int i = 0; i < mManagerOrderPayloads.size(); i++) {
                // Keys start at 1 because position 0 is the header; a list of 3 zones stores keys
                // 1, 2 and 3 as collapsed.
                expandState.put(i + 1, false);
            }
        }

        mAdapterCallback = adapterCallback;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Because the view type equals the position, every non-zero position gets its own type,
        // and RecyclerView only reuses a holder at the position that created it.
        if (viewType == POSITION_TITLE) {
            View itemView = layoutInflater.inflate(R.layout.item_recycler_view_header,
                    parent, false);
            holder = new TitleViewHolder(itemView);
        } else {
            View itemView = layoutInflater.inflate(R.layout.item_manager_orders, parent, false);
            holder = new OrdersViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (position == POSITION_TITLE) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
            titleViewHolder.txtTitle.setText("Detalle de ventas por zona");

        } else {
            /* get data from your itemsData at this position and replace the contents of the views
             * with that element */
            final ManagerOrdersAndSalesPayload managerOrdersAndSalesData = mManagerOrderPayloads.get(position - 1);

            // replace the contents of the view with that element
            final OrdersViewHolder holder = (OrdersViewHolder) viewHolder;

            Context context = holder.txtZoneName.getContext();

            holder.txtZoneName.setText(context.getString(R.string.zone_label,
                    managerOrdersAndSalesData.getZoneNumber()));
            // With this pattern, 5 formats as "5.00" and a zero value as ".00", since '#' allows
            // the integer digit to be dropped.
            DecimalFormat numberFormat = new DecimalFormat("#.00");

            holder.txtOrdersCount.setText(context.getString(R.string.cost_orders_label,
                    numberFormat.format(managerOrdersAndSalesData.getTotalOfOrders())));

            holder.txtSalesTotal.setText(context.getString(R.string.toolbar_orders_cost_label,
                    numberFormat.format(managerOrdersAndSalesData.getTotalOrderCost())));

            holder.txtSchoolSales.setText(Integer.toString(managerOrdersAndSalesData.getSchoolOrders()));
            holder.txtNormalSales.setText(Integer.toString(managerOrdersAndSalesData.getNormalOrders()));
            holder.txtFullerettesWithoutSales.setText(Integer.toString(managerOrdersAndSalesData.getFullerettesWithoutOrders()));

            holder.salesProgressBar.setMonto_seccion(managerOrdersAndSalesData.getTotalOfOrders());
            holder.salesProgressBar.setMonto_total(managerOrdersAndSalesData.getTotalOfOrdersGoal());

            // A zero goal is handled separately so the percentage below never divides by zero.
            if(managerOrdersAndSalesData.getTotalOfOrdersGoal() == 0){
                holder.badgeView.setImageResource(R.drawable.bolita_rosa);
            }else{
                // Integer arithmetic truncates: 45 orders against a goal of 60 gives 4500 / 60 =
                // 75, while 59 against 60 gives 98, not 98.3.
                int pecentageOfGoal = managerOrdersAndSalesData.getTotalOfOrders() * 100 / managerOrdersAndSalesData.getTotalOfOrdersGoal();
                holder.badgeView.setImageResource(BadgesUtil.getBadge(pecentageOfGoal));

            }


            // The largest bucket becomes the shared capacity of every bar; with counts 2, 8, 4, 0,
            // 1 the capacity is 8, so the second bar is full and the first is a quarter.
            int greaterNumber = getGreaterNumber(new int[]{managerOrdersAndSalesData.getOrdersLestThan548(),
                    managerOrdersAndSalesData.getOrdersLestThan749(),
                    managerOrdersAndSalesData.getOrdersLestThan999(),
                    managerOrdersAndSalesData.getOrdersLestThan1499(),
                    managerOrdersAndSalesData.getOrdersMoreThan1500()});

            holder.salesProgressBar100.setBarValue(managerOrdersAndSalesData.getOrdersLestThan548());
            holder.salesProgressBar100.setBarCapacity(greaterNumber);

            holder.salesProgressBar549.setBarValue(managerOrdersAndSalesData.getOrdersLestThan749());
            holder.salesProgressBar549.setBarCapacity(greaterNumber);

            holder.salesProgressBar750.setBarValue(managerOrdersAndSalesData.getOrdersLestThan999());
            holder.salesProgressBar750.setBarCapacity(greaterNumber);

            holder.salesProgressBar1000.setBarValue(managerOrdersAndSalesData.getOrdersLestThan1499());
            holder.salesProgressBar1000.setBarCapacity(greaterNumber);

            holder.salesProgressBar1500.setBarValue(managerOrdersAndSalesData.getOrdersMoreThan1500());
            holder.salesProgressBar1500.setBarCapacity(greaterNumber);

            // The whole card is the tap target; each tap flips the expandable section and restarts
            // every progress animation in the card.
            holder.baseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder != null) {
                        holder.expandableLinearLayout.toggle();

                        holder.salesProgressBar.calcularAnimacion();

                        holder.salesProgressBar100.executeProgressAnimation();
                        holder.salesProgressBar549.executeProgressAnimation();
                        holder.salesProgressBar750.executeProgressAnimation();
                        holder.salesProgressBar1000.executeProgressAnimation();
                        holder.salesProgressBar1500.executeProgressAnimation();
                    }
                }
            });

            // The listener captures this bind's position, so the flag it records goes to whichever
            // adapter position the holder was last bound to.
            holder.expandableLinearLayout.setListener(new ExpandableLayoutListenerAdapter() {
                @Override
                public void onPreOpen() {

                    // The arrow is rotated 0 to 90 degrees while opening; when the animation ends
                    // the image becomes the down arrow and the rotation is reset to 0, so the
                    // final look comes from the image rather than from rotation.
                    final ObjectAnimator arrowAnimation = createRotateAnimator(holder.mgBttnOpenDetail, 0f, 90f);
                    arrowAnimation.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            holder.mgBttnOpenDetail.setImageResource(R.drawable.flecha_abajo);
                            holder.mgBttnOpenDetail.setRotation(0f);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    arrowAnimation.start();

                    // The flag is saved before the section finishes opening, so a rebind during
                    // the animation already sees it as expanded.
                    expandState.put(position, true);

                }

                @Override
                public void onPreClose() {

                    // Closing runs the opening in reverse: at animation start the right-arrow
                    // image is set and pre-rotated to 90, then animated back to 0.
                    final ObjectAnimator arrowAnimation = createRotateAnimator(holder.mgBttnOpenDetail, 90f, 0f);
                    arrowAnimation.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            holder.mgBttnOpenDetail.setImageResource(R.drawable.ico_flecha_gris_derecha);
                            holder.mgBttnOpenDetail.setRotation(90f);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    arrowAnimation.start();

                    expandState.put(position, false);

                }
            });
            // Rotation is cleared because a reused holder may still carry a rotation left by an
            // earlier animation; the image alone then reflects the saved flag.
            holder.mgBttnOpenDetail.setRotation(0f);
            holder.mgBttnOpenDetail.setImageResource(expandState.get(position) ? R.drawable.flecha_abajo :
                    R.drawable.ico_flecha_gris_derecha);

            // The section is first collapsed without regard to the saved flag; the saved state is
            // applied only after the next layout pass, in the listener below.
            holder.expandableLinearLayout.setExpanded(false);
            ViewTreeObserver vto = holder.expandableLinearLayout.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    holder.expandableLinearLayout.setExpanded(expandState.get(position));
                    if (BuildVersionUtils.isJellyBeanOrUp()) {
                        // The listener removes itself after its first call, so the saved state is
                        // applied only once per bind. removeOnGlobalLayoutListener exists only
                        // from API 16, and older releases need the deprecated
                        // removeGlobalOnLayoutListener.
                        holder.expandableLinearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        holder.expandableLinearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                }
            });

        }

    }

    // Number of items plus the header row
    @Override
    public int getItemCount() {
        // The extra row is the header at position 0.
        return mManagerOrderPayloads == null ? 0 : mManagerOrderPayloads.size() + 1;
    }

    /**
     * Replaces the list and marks positions 1 to size as collapsed. Keys beyond the new size are
     * not removed; they lie outside getItemCount, so onBindViewHolder never reads them.
     * notifyDataSetChanged then rebinds every row, and each bind restores its flag from
     * expandState.
     */
    public void updateListReference(List<ManagerOrdersAndSalesPayload> ordersPayloads) {
        mManagerOrderPayloads = ordersPayloads;
        if (mManagerOrderPayloads != null) {
            for (int i = 0; i < mManagerOrderPayloads.size(); i++) {
                expandState.put(i + 1, false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds an unstarted 300 ms animator on the view's rotation property; the caller adds
     * listeners and starts it, as onPreOpen and onPreClose do.
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        // The curve comes from the expandable-layout library's Utils, selected by the constant
        // passed to it.
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }

    /**
     * Linear scan for the maximum; it reads numbers[0] first, so an empty array throws
     * ArrayIndexOutOfBoundsException, and negative values are handled like any others.
     */
    private int getGreaterNumber(int[] numbers) {
        int greaterNumber = numbers[0];
        for (int i = 1; i < numbers.length; i++) {
            // Strict comparison keeps the first of equal maxima, which does not change the
            // returned value.
            if (numbers[i] > greaterNumber) {
                greaterNumber = numbers[i];
            }
        }
        return greaterNumber;
    }

}

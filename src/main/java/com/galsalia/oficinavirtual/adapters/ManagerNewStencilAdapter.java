/*
 * Binds Stencil records into an expandable RecyclerView, one zone per collapsible row. The library
 * inflates rows through onCreateParentViewHolder/onCreateChildViewHolder and fills them in
 * onBindParentViewHolder/onBindChildViewHolder, with child items cast to Stencil as well. The
 * parent row shows zone, fullerette count, potential downs and a badge from fullerettes against
 * their goal. The child row drives three ColorMPProgressBars, each with a current amount and a
 * goal, and shows down and contract counters. Tapping a parent row turns its arrow through
 * createRotateAnimator and calls the library's expandView/collapseView.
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
import com.galsalia.oficinavirtual.dao.Stencil;
import com.galsalia.oficinavirtual.ui.ColorMPProgressBar;
import com.galsalia.oficinavirtual.utils.BadgesUtil;

import java.util.List;

public class ManagerNewStencilAdapter extends ExpandableRecyclerAdapter<ManagerNewStencilAdapter.ParentViewHolder, ManagerNewStencilAdapter.ChildViewHolder> {

    /**
     * Created from the constructor's Context and shared by both view-holder factory methods.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Summary row for one zone; its click listener reads and changes the library's expansion state
     * for this row.
     */
    public class ParentViewHolder extends com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder {
        public View mBaseView;
        public ImageView mBadge;
        public TextView  txtZoneName;
        public TextView  txtFullerettesCount;
        public TextView  txtPossibleDown;
        public ImageButton mgBttnOpenDetail;

        public ParentViewHolder(View itemView) {
            super(itemView);
            mBaseView             = itemView.findViewById(R.id.stencil_base_view);
            mBadge                = (ImageView) itemView.findViewById(R.id.stencil_badge);
            txtZoneName            = (TextView) itemView.findViewById(R.id.txt_stencil_zone_name);
            txtFullerettesCount    = (TextView) itemView.findViewById(R.id.txt_stencil_fullerettes_count);
            txtPossibleDown        = (TextView) itemView.findViewById(R.id.txt_stencil_downs);
            mgBttnOpenDetail       = (ImageButton) itemView.findViewById(R.id.mgbttn_stencil_open_detail);

            // Rotation starts at 0 because the direction is carried by the drawable; the animators
            // only turn the image temporarily.
            mgBttnOpenDetail.setRotation(0f);
            mBaseView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Collapsing puts in the right arrow at 90 degrees when the animation
                            // starts, then animates it back to 0.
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
                                // collapseView runs at once, alongside the arrow animation.
                                collapseView();
                            } else {
                                // Expanding turns the right arrow from 0 to 90 degrees; on end the
                                // down arrow replaces it and rotation returns to 0, so the resting
                                // state always has rotation 0.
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
                                expandView();
                            }
                        }
                    }
            );
        }

    }

    /**
     * Detail row with three goal bars and five counters for downs and contracts.
     */
    public class ChildViewHolder extends com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder {

        public View mBaseView;
        public ColorMPProgressBar progressBarActualStencil;
        public ColorMPProgressBar progressBarActiveReentries;
        public ColorMPProgressBar progressBarActiveContracts;
        public TextView txtDowns;
        public TextView txtDownsWithBalance;
        public TextView txtDownsWithoutBalance;
        public TextView txtContractsWithDocumentation;
        public TextView txtContractsWithoutDocumentation;

        public ChildViewHolder(View itemView) {
            super(itemView);
            // The whole inflated child view is kept as the base view.
            mBaseView = itemView;
            progressBarActualStencil        = (ColorMPProgressBar) itemView.findViewById(R.id.progress_actual_stencil);
            progressBarActiveReentries      = (ColorMPProgressBar) itemView.findViewById(R.id.progress_active_reentries);
            progressBarActiveContracts      = (ColorMPProgressBar) itemView.findViewById(R.id.progress_active_contracts);
            txtDowns                        = (TextView) itemView.findViewById(R.id.txt_stencil_downs_expand_layout);
            txtDownsWithBalance             = (TextView) itemView.findViewById(R.id.txt_stencil_downs_with_balance_expand_layout);
            txtDownsWithoutBalance          = (TextView) itemView.findViewById(R.id.txt_stencil_downs_without_balance_expand_layout);
            txtContractsWithDocumentation   = (TextView) itemView.findViewById(R.id.txt_stencil_contracts_with_doc);
            txtContractsWithoutDocumentation= (TextView) itemView.findViewById(R.id.txt_stencil_contracts_without_doc);
        }
    }

    /**
     * The Stencil list becomes the library's parent items, which is what makes the casts in both
     * bind methods hold.
     */
    public ManagerNewStencilAdapter(Context context, List<Stencil> stencilModelDatas) {
        super(stencilModelDatas);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        View parentView = mLayoutInflater.inflate(R.layout.item_manager_stencil_zone_data_parent, parentViewGroup, false);

        return new ParentViewHolder(parentView);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View childView = mLayoutInflater.inflate(R.layout.item_manager_stencil_zone_data_child, childViewGroup, false);

        return new ChildViewHolder(childView);
    }

    @Override
    public void onBindParentViewHolder(ParentViewHolder parentViewHolder, int position, ParentListItem parentListItem) {
        // The context comes from the button only to resolve the formatted string resources.
        Context ctx = parentViewHolder.mgBttnOpenDetail.getContext();
        Stencil modelData = (Stencil) parentListItem;
        parentViewHolder.txtZoneName.setText(
                ctx.getString(R.string.zone_label, Integer.toString(modelData.getZona()))
        );
        parentViewHolder.txtFullerettesCount.setText(
                ctx.getString(R.string.fullerette_count_label, Integer.toString(modelData.getTotalFullerettes()))
        );
        parentViewHolder.txtPossibleDown.setText(
                ctx.getString(R.string.potential_downs_label, Integer.toString(modelData.getBajasEnPotencia()))
        );

        // Only the goal is checked, to avoid dividing by zero; zero fullerettes against a non-zero
        // goal still goes to BadgesUtil as 0%.
        if (modelData.getTotalFullerettesMeta() == 0) {
            parentViewHolder.mBadge.setImageResource(R.drawable.bolita_rosa);
        } else {
            // Integer percentage, truncated: 30 fullerettes against a goal of 40 gives 3000 / 40 =
            // 75.
            int actualPercentage = modelData.getTotalFullerettes()*100 / modelData.getTotalFullerettesMeta();
            parentViewHolder.mBadge.setImageResource(BadgesUtil.getBadge(actualPercentage));
        }

        // Resets the arrow on every bind so a recycled holder shows the icon matching this row's
        // expansion state.
        parentViewHolder.mgBttnOpenDetail.setImageResource(
                parentViewHolder.isExpanded() ? R.drawable.flecha_abajo
                        : R.drawable.ico_flecha_gris_derecha
        );
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder childViewHolder, int position, Object childListItem) {
        Stencil model = (Stencil) childListItem;

        // Each bar is given its current amount and goal first; the three calcularAnimacion calls
        // come only after all values are set.
        childViewHolder.progressBarActualStencil.setMonto_seccion(model.getTotalFullerettes());
        childViewHolder.progressBarActualStencil.setMonto_total(model.getTotalFullerettesMeta());

        childViewHolder.progressBarActiveContracts.setMonto_seccion(model.getContratosActivos());
        childViewHolder.progressBarActiveContracts.setMonto_total(model.getContratosActivosMeta());

        childViewHolder.progressBarActiveReentries.setMonto_seccion(model.getReingresosActivos());
        childViewHolder.progressBarActiveReentries.setMonto_total(model.getReingresosActivosMeta());

        childViewHolder.progressBarActualStencil.calcularAnimacion();
        childViewHolder.progressBarActiveReentries.calcularAnimacion();
        childViewHolder.progressBarActiveContracts.calcularAnimacion();

        // The total downs figure is the sum of downs with and without balance, so 4 and 6 show as
        // "10".
        childViewHolder.txtDowns.setText(Integer.toString(model.getBajasConSaldo() + model.getBajasSinSaldo()));
        childViewHolder.txtDownsWithBalance.setText(Integer.toString(model.getBajasConSaldo()));
        childViewHolder.txtDownsWithoutBalance.setText(Integer.toString(model.getBajasSinSaldo()));
        childViewHolder.txtContractsWithDocumentation.setText(Integer.toString(model.getContratosConDocumentacion()));
        childViewHolder.txtContractsWithoutDocumentation.setText(Integer.toString(model.getContratosSinDocumentacion()));
    }

    /**
     * Rotation animator for the arrow button: "rotation" property from `from` to `to`, 300 ms,
     * interpolator from the expandable-layout library's Utils. It is called by the parent holder's
     * click listener.
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }
}

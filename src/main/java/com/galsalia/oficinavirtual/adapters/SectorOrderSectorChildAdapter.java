/*
 * Lists the Fullerette records of one sector as draggable rows showing order, capitalised name and
 * number. Each row has an action area of three buttons whose texts come from buttonTitles indices
 * 0, 1 and 2. Touching a row's handle starts a drag through OnStartDragListener, and each move is
 * reported to OnMoveFullereteSectorListener before the list is swapped. A button press maps to an
 * EnumAction, reaches the same listener through onFulleretteChangeSector and then removes the
 * record from this list. Tapping a row's text toggles the action area with an animation, and
 * rebinding a holder whose actions are open closes them at once.
 */
package com.galsalia.oficinavirtual.adapters;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.interfaces.OnMoveFullereteSectorListener;
import com.galsalia.oficinavirtual.interfaces.OnViewHolderSectorOrderSectorChildListener;
import com.galsalia.oficinavirtual.interfaces.item_touch_helper.OnItemTouchAdapter;
import com.galsalia.oficinavirtual.interfaces.item_touch_helper.OnStartDragListener;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SectorOrderSectorChildAdapter extends RecyclerView.Adapter<SectorOrderSectorChildAdapter.ViewHolder>
        implements OnItemTouchAdapter, OnViewHolderSectorOrderSectorChildListener {


    /**
     * Receives the holders whose handle was touched, so it can start their drag.
     */
    private OnStartDragListener mDragListener;
    /**
     * Told about every reorder and every button action before this adapter changes its own list.
     */
    private OnMoveFullereteSectorListener mMoveFulleretteSector;
    private String[] mButtonTitles;
    /**
     * Starts empty, so rows appear only after setFilter or repopulateRecyclerView.
     */
    private List<Fullerette> mFullerettes = new ArrayList<>();

    public SectorOrderSectorChildAdapter(String[] buttonTitles, OnStartDragListener dragListener, OnMoveFullereteSectorListener onMoveFullereteSectorListener) {
        mDragListener = dragListener;
        mMoveFulleretteSector = onMoveFullereteSectorListener;
        mButtonTitles = buttonTitles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_sector_order_sector_child, parent, false);

        // The adapter is the holder's callback for both drag starts and button actions.
        ViewHolder vh = new ViewHolder(view, this, mButtonTitles);
        return vh;
    }

    public void setFilter(List<Fullerette> countryModels) {
        mFullerettes = new ArrayList<>();

        mFullerettes.addAll(countryModels);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Fullerette fullerette = mFullerettes.get(position);
        holder.tvOrder.setText("" + fullerette.getOrden());

        String nombre = fullerette.getNombre() + " " + fullerette.getApaterno() + " " + fullerette.getAmaterno();

        holder.tvName.setText("" + Utils.capitalizeString(nombre));
        holder.tvFullereteNumber.setText("" + fullerette.getNumero_fullerette());

        // mOpenActions is false only while a holder's action area is open. A recycled holder is
        // therefore closed without animation before it shows another record, and that call flips
        // the flag back to true.
        if (!holder.mOpenActions) {
            ViewHolder.animLayoutActionsLayout(holder, false);
        }
        holder.mFullerette = fullerette;
    }

    @Override
    public int getItemCount() {
        return mFullerettes.size();
    }

    /**
     * Removes only the first record whose number matches, and does nothing if none does. The break
     * is required because continuing the for-each after remove would throw
     * ConcurrentModificationException.
     */
    public void removeFullerette(int numero_fullerette) {
        int position = 0;
        for (Fullerette fullerette : mFullerettes) {
            if (fullerette.getNumero_fullerette() == numero_fullerette) {
                mFullerettes.remove(position);
                notifyItemRemoved(position);
                break;
            }
            position++;
        }
    }

    /**
     * Called for each step of a drag. Dragging from adapter position 0 to 1 in [a, b, c] reports
     * onFulleretteSorted(a, b, 1, 2), with 1-based positions, and then leaves [b, a, c].
     */
    @Override
    public void onItemMove(RecyclerView.ViewHolder viewHolderFromPosition, RecyclerView.ViewHolder viewHolderToPosition) {
        int fromPosition = viewHolderFromPosition.getAdapterPosition();
        int toPosition = viewHolderToPosition.getAdapterPosition();


        mMoveFulleretteSector.onFulleretteSorted(mFullerettes.get(fromPosition), mFullerettes.get(toPosition), fromPosition + 1, toPosition + 1);

        // After the swap, each holder's order label is re-read from the record it displays (the
        // from holder's record now sits at toPosition). The labels therefore show the order values
        // as they stand after the listener call.
        Collections.swap(mFullerettes, fromPosition, toPosition);

        ((TextView) viewHolderFromPosition.itemView.findViewById(R.id.tvOrder)).setText(String.valueOf(mFullerettes.get(toPosition).getOrden()));
        ((TextView) viewHolderToPosition.itemView.findViewById(R.id.tvOrder)).setText(String.valueOf(mFullerettes.get(fromPosition).getOrden()));

        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onStartDragHolder(RecyclerView.ViewHolder viewHolder) {
        mDragListener.onStartDrag(viewHolder);
    }

    @Override
    public void onFulleretteChangeSector(Fullerette fulleretteMove, EnumAction action) {
        mMoveFulleretteSector.onMoveFullerette(fulleretteMove, action);
        if (mFullerettes.contains(fulleretteMove)) {
            // The index must be taken before remove, because indexOf returns -1 once the record is
            // gone.
            notifyItemRemoved(mFullerettes.indexOf(fulleretteMove));
            mFullerettes.remove(fulleretteMove);
        }
    }

    /**
     * Unlike setFilter, this clears and refills the current list in place.
     */
    public void repopulateRecyclerView(ArrayList<Fullerette> arrayFeedback) {
        mFullerettes.clear();
        mFullerettes.addAll(arrayFeedback);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The duration is in milliseconds. The two heights are in dp and are converted to pixels
         * with the screen density in animLayoutActionsLayout.
         */
        private static final int ANIMATOR_DURATION = 200;
        private static final int HEIGHT_LAYOUT_ACTIONS = 50;
        private final static int HEIGHT_LAYOUT_ACTIONS_HIDDEN = 1;

        private Fullerette mFullerette;
        /**
         * True means the next call to animLayoutActionsLayout grows the row and shows the actions;
         * false means it shrinks them.
         */
        private boolean mOpenActions = true;

        private TextView tvOrder;
        private TextView tvName;
        private TextView tvFullereteNumber;
        private ImageView ivDragger;
        private LinearLayout layoutText;
        private LinearLayout layoutActions;
        private OnViewHolderSectorOrderSectorChildListener mOnStartDragHolder;

        public ViewHolder(final View itemView, final OnViewHolderSectorOrderSectorChildListener onStartDragHolder, String[] buttonTitles) {
            super(itemView);

            tvOrder = (TextView) itemView.findViewById(R.id.tvOrder);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvFullereteNumber = (TextView) itemView.findViewById(R.id.tvFullereteNumber);

            ivDragger = (ImageView) itemView.findViewById(R.id.ivDragger);

            layoutText = (LinearLayout) itemView.findViewById(R.id.layoutText);
            layoutActions = (LinearLayout) itemView.findViewById(R.id.layoutActions);

            layoutText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled until the toggle finishes, so a second tap cannot start another
                    // animation from a height that is still changing.
                    layoutText.setClickable(false);
                    animLayoutActionsLayout(ViewHolder.this, true);
                }
            });

            ivDragger.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN requests the drag, and returning false leaves the event
                    // unconsumed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        onStartDragHolder.onStartDragHolder(ViewHolder.this);
                    }
                    return false;
                }
            });

            // The buttons share this holder's onClick, which tells them apart by view id.
            // buttonTitles needs at least three entries, or the indexing below throws.
            Button bttnDelete = (Button) itemView.findViewById(R.id.buttonDelete);
            bttnDelete.setText(buttonTitles[0]);
            bttnDelete.setOnClickListener(this);

            Button bttnLeft = (Button) itemView.findViewById(R.id.buttonLeft);
            bttnLeft.setText(buttonTitles[1]);
            bttnLeft.setOnClickListener(this);

            Button bttnRight = (Button) itemView.findViewById(R.id.buttonRight);
            bttnRight.setText(buttonTitles[2]);
            bttnRight.setOnClickListener(this);

            mOnStartDragHolder = onStartDragHolder;
        }

        @Override
        public void onClick(View view) {
            EnumAction action = null;
            switch (view.getId()) {
                case R.id.buttonDelete:
                    action = EnumAction.DELETE_ITEM;
                    break;
                case R.id.buttonLeft:
                    action = EnumAction.MOVE_ACTION_LEFT;
                    break;
                case R.id.buttonRight:
                    action = EnumAction.MOVE_ACTION_RIGHT;
                    break;
            }
            // Only the three buttons above use this listener, so any other id is treated as an
            // error.
            if (action == null) {
                throw new NullPointerException("EnumAction no puede ser NULL");
            }
            mOnStartDragHolder.onFulleretteChangeSector(mFullerette, action);
        }

        /**
         * Resizes the row and its action area from the row's current height, either animated or at
         * once, and flips mOpenActions when done.
         */
        public static void animLayoutActionsLayout(final ViewHolder viewHolder, boolean animated) {
            final View itemView = viewHolder.itemView;
            final LinearLayout layoutActions = viewHolder.layoutActions;
            final LinearLayout layoutText = viewHolder.layoutText;
            final boolean mOpenActions = viewHolder.mOpenActions;

            // For example, at a density of 2.0, 50 dp becomes 100 px. A row 200 px tall then grows
            // to 300 px when opening, or shrinks to 100 px when closing.
            int heightLayoutActions = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEIGHT_LAYOUT_ACTIONS, itemView.getContext().getResources().getDisplayMetrics());

            int heightItemViewFrom = itemView.getHeight();
            int heightItemViewTo = itemView.getHeight() - heightLayoutActions;
            if (mOpenActions) {
                heightItemViewFrom = itemView.getHeight();
                heightItemViewTo = itemView.getHeight() + heightLayoutActions;
            }

            ValueAnimator itemViewAnimator = null;
            if (animated) {
                itemViewAnimator = ValueAnimator.ofObject(new IntEvaluator(), heightItemViewFrom, heightItemViewTo);
                itemViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        itemView.getLayoutParams().height = (int) animation.getAnimatedValue();
                        itemView.requestLayout();
                    }
                });
            } else {
                itemView.getLayoutParams().height = heightItemViewTo;
                itemView.requestLayout();
            }

            // The action area goes from the hidden 1 dp (2 px at density 2.0) to the full height
            // when opening, and the reverse when closing.
            int heightLayoutActionsFrom = heightLayoutActions;
            int heightLayoutActionsTo = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEIGHT_LAYOUT_ACTIONS_HIDDEN, itemView.getContext().getResources().getDisplayMetrics());
            if (mOpenActions) {
                heightLayoutActionsFrom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEIGHT_LAYOUT_ACTIONS_HIDDEN, itemView.getContext().getResources().getDisplayMetrics());
                heightLayoutActionsTo = heightLayoutActions;
            }

            ValueAnimator layoutActionsAnimator = null;
            if (animated) {
                layoutActionsAnimator = ValueAnimator.ofObject(new IntEvaluator(), heightLayoutActionsFrom, heightLayoutActionsTo);
                layoutActionsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        layoutActions.getLayoutParams().height = (int) animation.getAnimatedValue();
                        layoutActions.requestLayout();
                    }
                });
            } else {
                layoutActions.getLayoutParams().height = heightLayoutActionsTo;
                layoutActions.requestLayout();
            }

            // itemViewAnimator is non-null exactly when animated is true, which is also when
            // layoutActionsAnimator exists.
            if (itemViewAnimator != null) {
                // Only the action-area animator carries the end listener. It has the same duration
                // as the row's animator, so the flag flips and the text becomes clickable again as
                // both resizes finish.
                layoutActionsAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        layoutText.setClickable(true);
                        viewHolder.mOpenActions = !viewHolder.mOpenActions;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                });
                itemViewAnimator.setDuration(ANIMATOR_DURATION);
                itemViewAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                itemViewAnimator.start();

                layoutActionsAnimator.setDuration(ANIMATOR_DURATION);
                layoutActionsAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                layoutActionsAnimator.start();
            } else {
                // Without animation the flag flips at once, which is how the collapse in
                // onBindViewHolder leaves the holder marked as closed.
                layoutText.setClickable(true);
                viewHolder.mOpenActions = !viewHolder.mOpenActions;
            }
        }
    }


}

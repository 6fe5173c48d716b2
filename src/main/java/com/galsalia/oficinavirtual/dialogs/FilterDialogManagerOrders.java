/*
 * Shows a bottom-anchored dialog that cannot be cancelled and offers six sort orders, in ascending
 * and descending pairs for zone, order count and total cost. The constructor receives the current
 * order constant, and onCreate pre-checks the matching toggle in a ToggleButtonGroupTableLayout.
 * That layout reports clicks back through onClick. onClick maps the clicked view ID to its
 * constant, passes it to the caller's FilterCallback and then dismisses the dialog.
 */
package com.galsalia.oficinavirtual.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.ui.ToggleButtonGroupTableLayout;

public class FilterDialogManagerOrders extends Dialog implements ToggleButtonGroupTableLayout.OnItemFilterSelected {

    /**
     * -1 means no order chosen, so no toggle is pre-checked; the other values are the ones the
     * callback receives.
     */
    public static final int ORDER_NOT_SET = -1;
    public static final int ORDER_ZONE_ASC = 0;
    public static final int ORDER_ZONE_DES = 1;
    public static final int ORDER_ORDERS_COUNT_ASC = 2;
    public static final int ORDER_ORDERS_COUNT_DES = 3;
    public static final int ORDER_ORDER_TOTAL_COST_ASC = 4;
    public static final int ORDER_ORDER_TOTAL_COST_DES = 5;

    /**
     * Read only in onCreate to pre-check a toggle; a click does not update it.
     */
    private int mCurrentFilter = ORDER_NOT_SET;
    private FilterCallback mFilterCallback;

    public interface FilterCallback {
        void onFilterSelected(int filterType);
    }

    /**
     * filter must be one of the ORDER_* constants, or onCreate throws; filterCallback may be null.
     */
    public FilterDialogManagerOrders(Context context, int filter, FilterCallback filterCallback) {
        super(context);
        mFilterCallback = filterCallback;
        mCurrentFilter  = filter;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_filter_manager_orders);


        final Window window = getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimationLeftRight;

        // Pins the dialog to the bottom edge, shifts it 150 pixels horizontally and sizes its
        // width to its content.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.x = 150;
        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        ToggleButtonGroupTableLayout tableRadioGroup =
                (ToggleButtonGroupTableLayout) findViewById(R.id.radGroup1);

        // Clicks on the toggles are routed to onClick below.
        tableRadioGroup.setOnItemFilterSelected(this);

        // Each constant is converted to its toggle's view ID, which is what setCheckedItemPosition
        // receives.
        switch (mCurrentFilter) {

            case ORDER_ZONE_ASC:
                tableRadioGroup.setCheckedItemPosition(R.id.filter_zone_asc);
                break;
            case ORDER_ZONE_DES:
                tableRadioGroup.setCheckedItemPosition(R.id.filter_zone_des);
                break;
            case ORDER_ORDERS_COUNT_ASC:
                tableRadioGroup.setCheckedItemPosition(R.id.filter_order_count_asc);
                break;
            case ORDER_ORDERS_COUNT_DES:
                tableRadioGroup.setCheckedItemPosition(R.id.filter_order_count_des);
                break;
            case ORDER_ORDER_TOTAL_COST_ASC:
                tableRadioGroup.setCheckedItemPosition(R.id.filter_zone_total_cost_asc);
                break;
            case ORDER_ORDER_TOTAL_COST_DES:
                tableRadioGroup.setCheckedItemPosition(R.id.filter_zone_total_cost_des);
                break;
            case ORDER_NOT_SET:
                break;
            // Any value outside -1 to 5, for example 6, fails when the dialog is created and not
            // later on a click.
            default:
                throw new IllegalStateException("Invalid filter argument: " + mCurrentFilter);
        }
    }

    @Override
    public void onClick(View view) {
        // With no callback the selection is not reported, but the dialog still closes.
        if (mFilterCallback != null) {
            switch (view.getId()) {
                case R.id.filter_zone_asc:
                    mFilterCallback.onFilterSelected(ORDER_ZONE_ASC);
                    break;
                case R.id.filter_zone_des:
                    mFilterCallback.onFilterSelected(ORDER_ZONE_DES);
                    break;
                case R.id.filter_order_count_asc:
                    mFilterCallback.onFilterSelected(ORDER_ORDERS_COUNT_ASC);
                    break;
                case R.id.filter_order_count_des:
                    mFilterCallback.onFilterSelected(ORDER_ORDERS_COUNT_DES);
                    break;
                case R.id.filter_zone_total_cost_asc:
                    mFilterCallback.onFilterSelected(ORDER_ORDER_TOTAL_COST_ASC);
                    break;
                case R.id.filter_zone_total_cost_des:
                    mFilterCallback.onFilterSelected(ORDER_ORDER_TOTAL_COST_DES);
                    break;
                // Clicks from views with an ID not listed here report nothing.
                default:
                    break;
            }
        }

        // Every click closes the dialog, so a single choice ends the selection.
        dismiss();
    }
}

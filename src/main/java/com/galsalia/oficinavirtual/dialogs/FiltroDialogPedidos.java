/*
 * Shows a title-less, non-cancellable dialog anchored to the bottom of the screen, holding a group
 * of toggle items that represent sort choices. The constructor takes the current sort field and
 * direction, and onCreate uses them to preselect the matching item. When the user picks an item,
 * the click is passed to the caller's listener and the dialog closes.
 */
package com.galsalia.oficinavirtual.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.ui.ToggleButtonGroupTableLayout;

/**
 * Filtros de pedidos
 *
 */
public class FiltroDialogPedidos extends Dialog {
    private Context mContext;
    private View.OnClickListener onClickListener, onClickListenerCancel;
    /**
     * Compared case-insensitively in onCreate against four known keys; any other value, including
     * the empty default, leaves no item preselected.
     */
    private String ordenFiltro = "";
    private boolean filtroAsc = true;

    /**
     * Calls init(false) here so the no-title feature is requested before onCreate sets the content
     * view, which Android requires; the dialog then ignores back presses and outside touches.
     */
    public FiltroDialogPedidos(Context context, String ordenFiltro0, boolean filtroAsc0) {
        super(context);
        mContext = context;
        ordenFiltro = ordenFiltro0;
        filtroAsc = filtroAsc0;
        init(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_filtros_pedidos);

        Window window = getWindow();
        // The animation style is written into the window attributes before setAttributes below
        // applies them together with the gravity and size.
        window.getAttributes().windowAnimations = R.style.DialogAnimationLeftRight;
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // set x coordinate
        wlp.x = 150;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        final ToggleButtonGroupTableLayout radGroup1 = (ToggleButtonGroupTableLayout) findViewById(R.id.radGroup1);
        // Each selection passes the clicked view to the caller's listener, if one is set, and then
        // dismisses, so the caller works out the choice from that view.
        radGroup1.setOnItemFilterSelected(new ToggleButtonGroupTableLayout.OnItemFilterSelected() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null)
                    onClickListener.onClick(view);

                dismiss();
            }
        });

        // Picks the item from both field and direction, e.g. "NOMBRE" with filtroAsc false checks
        // filter_nom_full_desc.
        if (ordenFiltro.equalsIgnoreCase("nombre") && filtroAsc) {
            radGroup1.setCheckedItemPosition(R.id.filter_nom_full_asc);
        } else if (ordenFiltro.equalsIgnoreCase("nombre") && !filtroAsc) {
            radGroup1.setCheckedItemPosition(R.id.filter_nom_full_desc);
        } else if (ordenFiltro.equalsIgnoreCase("numeroFullerette") && filtroAsc) {
            radGroup1.setCheckedItemPosition(R.id.filter_no_full_asc);
        } else if (ordenFiltro.equalsIgnoreCase("numeroFullerette") && !filtroAsc) {
            radGroup1.setCheckedItemPosition(R.id.filter_no_full_desc);
        } else if (ordenFiltro.equalsIgnoreCase("totalCuadernillo") && filtroAsc) {
            radGroup1.setCheckedItemPosition(R.id.filter_monto_camp_asc);
        } else if (ordenFiltro.equalsIgnoreCase("totalCuadernillo") && !filtroAsc) {
            radGroup1.setCheckedItemPosition(R.id.filter_monto_camp_desc);
        } else if (ordenFiltro.equalsIgnoreCase("appOrigen") && !filtroAsc) {
            radGroup1.setCheckedItemPosition(R.id.filter_origen_camp_asc);
        } else if (ordenFiltro.equalsIgnoreCase("appOrigen") && filtroAsc) {
            radGroup1.setCheckedItemPosition(R.id.filter_origen_camp_desc);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Initialize the dialog.
     *
     * @param canceleable
     */
    public void init(boolean canceleable) {
        /* No mostrar titulo por defecto */
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        /* El usuario puede salir o no del dialogo */
        setCancelable(canceleable);
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * The listener is read only when an item is clicked, so it may be set either before or after
     * the dialog is shown.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public View.OnClickListener getOnClickListenerCancel() {
        return onClickListenerCancel;
    }

    public void setOnClickListenerCancel(View.OnClickListener onClickListenerCancel) {
        this.onClickListenerCancel = onClickListenerCancel;
    }
}

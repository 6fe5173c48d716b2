/*
 * Shows an untitled dialog that the user cannot cancel, listing an order's promotions with one row
 * per item: quantity, prize key and prize description. The constructor stores the list and sets up
 * the window. The content, the list adapter and the OK button are built only in onCreate, which
 * runs on the first show, so a custom OK listener has to be set before showing. Without one, OK
 * just dismisses the dialog.
 */
package com.galsalia.oficinavirtual.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.dao.PromocionesPedido;
import com.galsalia.oficinavirtual.ui.NonScrollListView;

import java.util.ArrayList;
import java.util.List;

public class PromocionesDialog extends Dialog {
    private Context mContext;
    private List<PromocionesPedido> listPromos;
    private View.OnClickListener onClickListenerCancel;

    private View.OnClickListener onClickListener;

    public PromocionesDialog(Context context, List<PromocionesPedido> listPromos) {
        super(context);
        mContext = context;
        this.listPromos = listPromos;
        // Runs before onCreate, which matters because requestWindowFeature has to come before
        // setContentView. Passing false means the back key and outside touches do not close the
        // dialog, so the OK button is the way out.
        init(false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_promociones);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;



        // The window is sized to the layout's content instead of the default dialog width.
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        NonScrollListView nonScrollListView = findViewById(R.id.lista_promociones);
        // The adapter gets its own copy of the list, so later changes to the caller's list do not
        // reach the rows already shown.
        PromocionesAdapter cobranzaSaldoAdapter = new PromocionesAdapter(getContext(),new ArrayList<>(listPromos));
        nonScrollListView.setAdapter(cobranzaSaldoAdapter);

        // The listener is read only once, here, so calling setOnClickListener after the first show
        // does not change the button.
        if (onClickListener != null) {
            findViewById(R.id.d_btn_ok).setOnClickListener(onClickListener);
        } else {
            findViewById(R.id.d_btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }



    public void init(boolean canceleable) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(canceleable);
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public View.OnClickListener getOnClickListenerCancel() {
        return onClickListenerCancel;
    }

    public void setOnClickListenerCancel(View.OnClickListener onClickListenerCancel) {
        this.onClickListenerCancel = onClickListenerCancel;
    }


    class PromocionesAdapter extends ArrayAdapter<PromocionesPedido> {
        private Context context;

        public PromocionesAdapter( Context context,ArrayList<PromocionesPedido> users) {
            // Layout resource 0 is passed because getView inflates its own row layout instead of
            // relying on ArrayAdapter's default.
            super(context, 0, users);
            this.context = context;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PromocionesPedido user = getItem(position);

            // Recycled rows are reused and only their texts are overwritten.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_promociones_entrega, parent, false);

            }
            TextView cantidad =  convertView.findViewById(R.id.txt_row_cantidad);
            TextView clave = convertView.findViewById(R.id.txt_row_clave);
            TextView desc = convertView.findViewById(R.id.txt_row_desc);

            // Quantity gets a trailing space as a separator, and the other two fields are turned
            // into text by string concatenation.
            cantidad.setText(user.getCantidad()+" ");
            clave.setText(""+user.getClavePremio());
            desc.setText(""+user.getDescPremio());

            try {
                // The fade-in is shortened to 200 ms and replayed each time a row is bound,
                // recycled rows included. If loading or starting it throws, the row is still
                // returned, just without the animation.
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                animation.setDuration(200);
                convertView.startAnimation(animation);
            } catch (Exception ex) {
            }
            return convertView;
        }
    }




}

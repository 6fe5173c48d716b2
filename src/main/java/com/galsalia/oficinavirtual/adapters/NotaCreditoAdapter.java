/*
 * Drives a RecyclerView of credit-note article rows, each with two editable quantity fields.
 * onBindViewHolder fills each row from its list item and a return price looked up through
 * ArticulosCampanasDao. It then attaches editor-action and focus-loss listeners to both fields.
 * These check the typed value against the item's total minus the other field, write the accepted
 * amount back into the item, update the remaining-quantity label and send a local
 * "MODIFY_NOTA_REFRESH" broadcast. Edits are stored in the list items themselves, so callers read
 * the entered quantities through getLista. setLista must run before any row shows, and
 * setViewHolderListener before a row key is tapped.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.ArticulosCampanas;
import com.galsalia.oficinavirtual.dao.ResumenArticuloNotasCredito;
import com.galsalia.oficinavirtual.dao.impl.ArticulosCampanasDao;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NotaCreditoAdapter extends RecyclerView.Adapter<NotaCreditoAdapter.NotaCreditoViewHolder> {

    /**
     * The adapter's own backing list: setLista copies into it instead of keeping the caller's
     * list, and the edit listeners change its items in place.
     */
    List<ResumenArticuloNotasCredito> lista = new ArrayList<ResumenArticuloNotasCredito>();
    Context context;
    /**
     * Built once per adapter from the SessionBean context; onBindViewHolder queries it on every
     * bind to find the row's return price.
     */
    private ArticulosCampanasDao articulosCampanasDao = new ArticulosCampanasDao(SessionBean.getInstance().getContext());

    /**
     * Callbacks to the hosting screen, both given a row position: onLabelChange after a confirming
     * editor action in the txt_row_con_dev field, onRowClick when the article key label is tapped.
     */
    public interface ViewHolderListener {
        void onLabelChange(int position);

        void onRowClick(int position);
    }

    private ViewHolderListener viewHolderListener;
    /**
     * The quantity field that most recently gained focus; the focus listeners set it and never
     * reset it when focus leaves.
     */
    private View viewFocus;

    /**
     * Holds one row's views; the click listener is attached once here, while the edit listeners
     * are attached again on every bind.
     */
    class NotaCreditoViewHolder extends RecyclerView.ViewHolder {

        /**
         * txt_row_cantidad shows the remaining quantity, while txt_row_con_dev and txt_row_sin_dev
         * edit the amounts stored in the item's cantidad_devueltos_c and cantidad_devueltos_s
         * fields.
         */
        TextView txt_row_clave;
        TextView txt_row_precio;
        TextView txt_row_cantidad;
        EditText txt_row_con_dev;
        EditText txt_row_sin_dev;

        public NotaCreditoViewHolder(View itemView) {
            super(itemView);

            txt_row_clave = (TextView) itemView.findViewById(R.id.txt_row_clave);
            txt_row_precio = (TextView) itemView.findViewById(R.id.txt_row_precio);
            txt_row_cantidad = (TextView) itemView.findViewById(R.id.txt_row_cantidad);
            txt_row_con_dev = (EditText) itemView.findViewById(R.id.txt_row_con_dev);
            txt_row_sin_dev = (EditText) itemView.findViewById(R.id.txt_row_sin_dev);

            txt_row_clave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition is read at click time, whereas the edit listeners use the
                    // position captured when the row was bound.
                    viewHolderListener.onRowClick(getPosition());
                }
            });
        }

    }

    public NotaCreditoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public NotaCreditoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false so the RecyclerView attaches the view itself; the view
        // type argument is ignored, so every row uses the same layout.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_notacredito, viewGroup, false);
        NotaCreditoViewHolder viewHolder = new NotaCreditoViewHolder(view);
        return viewHolder;
    }

    public void setLista(List<ResumenArticuloNotasCredito> lista) {

        if (this.lista == null)
            this.lista = new ArrayList<>();

        // Clears and then copies, so later changes to the argument list are not seen here;
        // notifyDataSetChanged rebinds every row.
        this.lista.clear();
        this.lista.addAll(lista);
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place rather than replacing it, so a reference obtained earlier from
     * getLista also becomes empty.
     */
    public void cleanLista() {
        if (lista != null) {
            lista.clear();
            notifyDataSetChanged();
        }
    }


    /**
     * Returns the live list, not a copy, so it carries the quantities typed into the rows.
     */
    public List<ResumenArticuloNotasCredito> getLista() {
        return lista;
    }

    /**
     * Listeners created here capture this bind-time position and holder, and each bind replaces
     * the listeners previously set on a recycled holder's views.
     */
    @Override
    public void onBindViewHolder(final NotaCreditoViewHolder viewHolder, final int position) {
        // Remaining quantity is the item's total minus both stored amounts: a total of 10 with c=3
        // and s=2 shows 7.
        int devC = lista.get(position).getCantidadDevuelta() - (lista.get(position).getCantidad_devueltos_c() + lista.get(position).getCantidad_devueltos_s());
        final ResumenArticuloNotasCredito item = lista.get(position);

        viewHolder.txt_row_sin_dev.setTag(position);
        // All texts are reset first because the holder may come from another row. The quantity
        // fields are refilled below only when their amount is at least 1, so a zero amount shows
        // as an empty field.
        viewHolder.txt_row_sin_dev.setText("");

        viewHolder.txt_row_con_dev.setText("");
        viewHolder.txt_row_precio.setText("");
        viewHolder.txt_row_cantidad.setText("");

        viewHolder.txt_row_clave.setText("" + lista.get(position).getClaveArticulo());
        // Finds the article's campaign data by trimmed key and the item's campaign, with a fixed
        // third argument of 2; only its return price is used.
        ArticulosCampanas articulosCampanas = articulosCampanasDao.getArticuloNotaCampana(lista.get(position).getClaveArticulo().trim(), lista.get(position).getCampana(), 2);

        // A missing article and an empty price both show "$ 0.00"; otherwise the price string is
        // parsed as a double and formatted by Utils.convertMoney after "$".
        if (articulosCampanas == null) {
            viewHolder.txt_row_precio.setText("$ 0.00");
        } else if (TextUtils.isEmpty(articulosCampanas.getPrecio_devolucion())) {
            viewHolder.txt_row_precio.setText("$ 0.00");
        } else {
            viewHolder.txt_row_precio.setText("$" + Utils.convertMoney(Double.parseDouble(articulosCampanas.getPrecio_devolucion())));
        }
        viewHolder.txt_row_cantidad.setText("" + devC);

        if (item.getCantidad_devueltos_c() >= 1)
            viewHolder.txt_row_con_dev.setText("" + item.getCantidad_devueltos_c());

        if (item.getCantidad_devueltos_s() >= 1)
            viewHolder.txt_row_sin_dev.setText("" + item.getCantidad_devueltos_s());

        // DONE, NEXT and PREVIOUS confirm the field. All four edit listeners share these rules:
        // empty or "0" stores 0, and a value from 1 up to the total minus the other field is
        // stored. A negative value only clears the text, and a larger value clears the text, shows
        // a toast and stores 0. Every case but the negative one updates the remaining label and
        // broadcasts.
        viewHolder.txt_row_con_dev.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_PREVIOUS) {

                    // An empty field counts as zero, so the label becomes the total minus the sin
                    // amount.
                    if (viewHolder.txt_row_con_dev.getText().length() != 0) {

                        // A literal "0" is caught before parsing and has the same effect as an
                        // empty field.
                        if (viewHolder.txt_row_con_dev.getText().toString().equalsIgnoreCase("0")) {
                            lista.get(position).setCantidad_devueltos_c(0);
                            int deteCant = (lista.get(position).getCantidadDevuelta() - lista.get(position).getCantidad_devueltos_s());
                            viewHolder.txt_row_cantidad.setText("" + deteCant);
                            // The broadcast carries no extras, so receivers must read the list
                            // again to learn the new values.
                            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext());
                            Intent i = new Intent("MODIFY_NOTA_REFRESH");
                            lbm.sendBroadcast(i);
                        } else {
                            // The cap deteCant is what the s amount leaves of the total. For
                            // example, with total 10 and s=3 the cap is 7: entering 4 stores c=4
                            // and shows 3 remaining, while entering 8 takes the over-cap branch
                            // and shows 7.
                            int exis = Integer.parseInt(viewHolder.txt_row_con_dev.getText().toString());
                            int deteCant = (lista.get(position).getCantidadDevuelta() - lista.get(position).getCantidad_devueltos_s());

                            if (exis <= deteCant) {
                                if (exis >= 1) {
                                    deteCant = (deteCant - exis);
                                    viewHolder.txt_row_cantidad.setText("" + deteCant);
                                    lista.get(position).setCantidad_devueltos_c(exis);

                                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext());
                                    Intent i = new Intent("MODIFY_NOTA_REFRESH");
                                    lbm.sendBroadcast(i);
                                } else {
                                    // A negative value clears the text but leaves the stored
                                    // amount and the label as they were, with no broadcast.
                                    viewHolder.txt_row_con_dev.setText("");
                                }
                            } else {
                                // Over the cap, the amount is reset to 0 rather than clamped, and
                                // the label shows the whole cap.
                                viewHolder.txt_row_con_dev.setText("");
                                Toast.makeText(SessionBean.getInstance().getApplicationContext(), "No se puede exceder de la cantidad facturada", Toast.LENGTH_SHORT).show();
                                lista.get(position).setCantidad_devueltos_c(0);
                                viewHolder.txt_row_cantidad.setText("" + deteCant);

                                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext());
                                Intent i = new Intent("MODIFY_NOTA_REFRESH");
                                lbm.sendBroadcast(i);
                            }
                        }

                    } else {
                        lista.get(position).setCantidad_devueltos_c(0);
                        int deteCant = (lista.get(position).getCantidadDevuelta() - lista.get(position).getCantidad_devueltos_s());
                        viewHolder.txt_row_cantidad.setText("" + deteCant);
                        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext());
                        Intent i = new Intent("MODIFY_NOTA_REFRESH");
                        lbm.sendBroadcast(i);
                    }

                    // Only this field's editor action notifies the listener; the sin field's
                    // editor action and both focus-loss paths do not.
                    if (viewHolderListener != null)
                        viewHolderListener.onLabelChange(position);

                }
                // Returning false leaves the action unconsumed, so the keyboard's default
                // handling, such as moving focus on NEXT, still runs and can set off the
                // focus-loss check below.
                return false;
            }

        });

        // Same rules as the con field, mirrored: the cap is the total minus the c amount, and
        // onLabelChange is not called.
        viewHolder.txt_row_sin_dev.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_PREVIOUS) {

                    if (viewHolder.txt_row_sin_dev.getText().length() != 0) {

                        if (viewHolder.txt_row_sin_dev.getText().toString().equalsIgnoreCase("0")) {
                            lista.get(position).setCantidad_devueltos_s(0);
                            int deteCant = (lista.get(position).getCantidadDevuelta() - lista.get(position).getCantidad_devueltos_c());
                            viewHolder.txt_row_cantidad.setText("" + deteCant);
                            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext());
                            Intent i = new Intent("MODIFY_NOTA_REFRESH");
                            lbm.sendBroadcast(i);
                        } else {
                            // For example, with total 10 and c=4 the cap is 6: entering 6 stores
                            // s=6 and shows 0 remaining.
                            int exis = Integer.parseInt(viewHolder.txt_row_sin_dev.getText().toString());
                            int deteCant = (lista.get(position).getCantidadDevuelta() - lista.get(position).getCantidad_devueltos_c());
                            if (exis <= deteCant) {
                                if (exis >= 1) {
                                    deteCant = (deteCant - exis);
                                    viewHolder.txt_row_cantidad.setText("" + deteCant);
                                    lista.get(position).setCantidad_devueltos_s(exis);

                                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext());
                                    Intent i = new Intent("MODIFY_NOTA_REFRESH");
                                    lbm.sendBroadcast(i);
                                } else {
                                    viewHolder.txt_row_sin_dev.setText("");
                                }
                            } else {
                                viewHolder.txt_row_sin_dev.setText("");
                                Toast.makeText(SessionBean.getInstance().getApplicationContext(), "No se puede exceder de la cantidad facturada", Toast.LENGTH_SHORT).show();
                                lista.get(position).setCantidad_devueltos_s(0);
                                viewHolder.txt_row_cantidad.setText("" + deteCant);
                                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext());
                                Intent i = new Intent("MODIFY_NOTA_REFRESH");
                                lbm.sendBroadcast(i);
                            }
                        }

                    } else {
                        lista.get(position).setCantidad_devueltos_s(0);
                        int deteCant = (lista.get(position).getCantidadDevuelta() - lista.get(position).getCantidad_devueltos_c());
                        viewHolder.txt_row_cantidad.setText("" + deteCant);
                        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext());
                        Intent i = new Intent("MODIFY_NOTA_REFRESH");
                        lbm.sendBroadcast(i);
                    }
                }
                return false;
            }

        });

        // Focus loss runs the same validation, so a value is stored even when the user leaves the
        // field without an IME action; gaining focus records the field instead.
        viewHolder.txt_row_con_dev.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {

                    if (viewHolder.txt_row_con_dev.getText().length() != 0) {

                        if (viewHolder.txt_row_con_dev.getText().toString().equalsIgnoreCase("0")) {
                            lista.get(position).setCantidad_devueltos_c(0);
                            int deteCant = (lista.get(position).getCantidadDevuelta() - lista.get(position).getCantidad_devueltos_s());
                            viewHolder.txt_row_cantidad.setText("" + deteCant);
                            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext());
                            Intent i = new Intent("MODIFY_NOTA_REFRESH");
                            lbm.sendBroadcast(i);
                        } else {
                            int exis = Integer.parseInt(viewHolder.txt_row_con_dev.getText().toString());
                            int deteCant = (lista.get(position).getCantidadDevuelta() - lista.get(position).getCantidad_devueltos_s());

                            if (exis <= deteCant) {
                                if (exis >= 1) {
                                    deteCant = (deteCant - exis);
                                    viewHolder.txt_row_cantidad.setText("" + deteCant);
                                    lista.get(position).setCantidad_devueltos_c(exis);

                                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext());
                                    Intent i = new Intent("MODIFY_NOTA_REFRESH");
                                    lbm.sendBroadcast(i);
                                } else {
                                    viewHolder.txt_row_con_dev.setText("");
                                }
                            } else {
                                viewHolder.txt_row_con_dev.setText("");
                                Toast.makeText(SessionBean.getInstance().getApplicationContext(), "No se puede exceder de la cantidad facturada", Toast.LENGTH_SHORT).show();
                                lista.get(position).setCantidad_devueltos_c(0);
                                viewHolder.txt_row_cantidad.setText("" + deteCant);

                                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext());
                                Intent i = new Intent("MODIFY_NOTA_REFRESH");
                                lbm.sendBroadcast(i);
                            }
                        }

                    } else {
                        lista.get(position).setCantidad_devueltos_c(0);
                        int deteCant = (lista.get(position).getCantidadDevuelta() - lista.get(position).getCantidad_devueltos_s());
                        viewHolder.txt_row_cantidad.setText("" + deteCant);
                        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext());
                        Intent i = new Intent("MODIFY_NOTA_REFRESH");
                        lbm.sendBroadcast(i);
                    }

                } else {
                    // Focus gained: remember this field for getViewFocus.
                    viewFocus = v;
                }
            }
        });

        // Mirror of the con focus listener for the sin field, capped by the total minus the c
        // amount.
        viewHolder.txt_row_sin_dev.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {

                    if (viewHolder.txt_row_sin_dev.getText().length() != 0) {

                        if (viewHolder.txt_row_sin_dev.getText().toString().equalsIgnoreCase("0")) {
                            lista.get(position).setCantidad_devueltos_s(0);
                            int deteCant = (lista.get(position).getCantidadDevuelta() - lista.get(position).getCantidad_devueltos_c());
                            viewHolder.txt_row_cantidad.setText("" + deteCant);
                            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext());
                            Intent i = new Intent("MODIFY_NOTA_REFRESH");
                            lbm.sendBroadcast(i);
                        } else {
                            int exis = Integer.parseInt(viewHolder.txt_row_sin_dev.getText().toString());
                            int deteCant = (lista.get(position).getCantidadDevuelta() - lista.get(position).getCantidad_devueltos_c());
                            if (exis <= deteCant) {
                                if (exis >= 1) {
                                    deteCant = (deteCant - exis);
                                    viewHolder.txt_row_cantidad.setText("" + deteCant);
                                    lista.get(position).setCantidad_devueltos_s(exis);

                                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext());
                                    Intent i = new Intent("MODIFY_NOTA_REFRESH");
                                    lbm.sendBroadcast(i);
                                } else {
                                    viewHolder.txt_row_sin_dev.setText("");
                                }
                            } else {
                                viewHolder.txt_row_sin_dev.setText("");
                                Toast.makeText(SessionBean.getInstance().getApplicationContext(), "No se puede exceder de la cantidad facturada", Toast.LENGTH_SHORT).show();
                                lista.get(position).setCantidad_devueltos_s(0);
                                viewHolder.txt_row_cantidad.setText("" + deteCant);
                                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext());
                                Intent i = new Intent("MODIFY_NOTA_REFRESH");
                                lbm.sendBroadcast(i);
                            }
                        }

                    } else {
                        lista.get(position).setCantidad_devueltos_s(0);
                        int deteCant = (lista.get(position).getCantidadDevuelta() - lista.get(position).getCantidad_devueltos_c());
                        viewHolder.txt_row_cantidad.setText("" + deteCant);
                        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext());
                        Intent i = new Intent("MODIFY_NOTA_REFRESH");
                        lbm.sendBroadcast(i);
                    }
                } else {
                    viewFocus = v;
                }

            }
        });

        // Campaign numbers are compared with ==. Both branches set enabled state and visibility
        // explicitly because a recycled holder may still carry another row's state.
        if (lista.get(position).getCampana() == SessionBean.getInstance().getCampanaPreAnterior()) {
            // Desahibilitaos la devolucion de mercancia
            viewHolder.txt_row_sin_dev.setEnabled(false);
            viewHolder.txt_row_sin_dev.setVisibility(View.GONE);
        } else {
            viewHolder.txt_row_sin_dev.setEnabled(true);
            viewHolder.txt_row_sin_dev.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns the quantity field that last gained focus, or null if none has yet.
     */
    public View getViewFocus() {
        return viewFocus;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        return (lista == null) ? 0 : lista.size();
    }

    /**
     * Must be set before any row key is tapped, since the row-click handler calls it directly.
     */
    public void setViewHolderListener(ViewHolderListener li) {
        viewHolderListener = li;
    }

}

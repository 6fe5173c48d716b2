/*
 * Shows a fixed two-item menu for one record, "Notas de crédito" and "Cambios". Tapping an item
 * opens NotasDeCreditoActivity or CambiosActivity with the record number under "no_fullerette".
 * The number comes from the setter or from the saved state. The class also has helpers for a toast
 * and for a message dialog that finishes the host activity with RESULT_OK when tapped.
 */
package com.galsalia.oficinavirtual.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalia.oficinavirtual.CambiosActivity;
import com.galsalia.oficinavirtual.NotasDeCreditoActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.ui.NonScrollListView;

import java.util.ArrayList;
import java.util.List;

public class DFullerette_postventa extends Fragment {
    
    private String numero_fullerette;
    /**
     * Kept on the instance, so it keeps its two items when the view is created again.
     */
    private List<PostVentaAux> listaCobranzaFullerette = new ArrayList<>();
    
    public void setNumero_fullerette(String numero_fullerette) {
        this.numero_fullerette = numero_fullerette;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("no_fullerette", numero_fullerette);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The setter value wins; the saved state only fills the field when it is still null.
        if (numero_fullerette == null && savedInstanceState != null) {
            numero_fullerette = savedInstanceState.getString("no_fullerette");
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cobranza_post_fullerette, container, false);
        NonScrollListView nonScrollListView = (NonScrollListView) view.findViewById(R.id.lista_cobranza_post);
        
        // The isEmpty guard means a second onCreateView on the same instance does not add the two
        // items again.
        if(listaCobranzaFullerette.isEmpty()){
            listaCobranzaFullerette.add(new PostVentaAux("Notas de crédito"));
            listaCobranzaFullerette.add(new PostVentaAux("Cambios"));
        }
        
        // The adapter gets a copy, so it does not share the field's list.
        PostVentaAdapter adapter = new PostVentaAdapter(getContext(), new ArrayList<>(listaCobranzaFullerette));
        nonScrollListView.setAdapter(adapter);
        
        nonScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are routed by position, so this order must match the order the items are
                // added above: 0 is credit notes, 1 is changes. Any other position does nothing.
                if(position==0){
                    Intent intent1 = new Intent(getContext(), NotasDeCreditoActivity.class);
                    intent1.putExtra("no_fullerette",numero_fullerette);
                    startActivity(intent1);
                }else if(position==1){
                    Intent intent2 = new Intent(getContext(), CambiosActivity.class);
                    intent2.putExtra("no_fullerette",numero_fullerette);
                    startActivity(intent2);
                }
            }
        });
        return view;
    }
    
    //CLASE AUXIALIAR DEL ADAPTER
    class PostVentaAux{
        /**
         * The label shown in the row's txt_name.
         */
        private String nombre;
        
        public PostVentaAux(String nombre) {
            this.nombre = nombre;
        }
        public String getNombre() {
            return nombre;
        }
        public void setNombre(String nombre) {
            this.nombre = nombre;
        }
    }
    
    /**
     * Unlike the list adapters in the order and promotion screen, this one reuses convertView when
     * the list supplies one.
     */
    class PostVentaAdapter extends ArrayAdapter<PostVentaAux> {
        private Context context;
        
        public PostVentaAdapter(Context context, ArrayList<PostVentaAux> users) {
            // 0 is passed as the resource because getView inflates row_postventa_cobranza itself.
            super(context, 0, users);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            PostVentaAux item = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                // A new row is inflated only when there is no recycled view to rebind.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_postventa_cobranza, parent, false);
            }
            // Lookup view for data population
            TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            
            // Populate the data into the template view using the data object
            txt_name.setText(item.getNombre()+"");
            
            // The fade-in plays on every bind, including recycled rows, and any failure is
            // ignored.
            try {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                animation.setDuration(200);
                convertView.startAnimation(animation);
            }catch (Exception e){}
            // Return the completed view to render on screen
            return convertView;
        }
    }
    
    //FUNCIONES
    public void muestraMensaje(String mensaje){
        //SE CREA UN MENSAJE DEL ALERDIALOG
        final AlertDialog alertDialog = new AlertDialog(getActivity());
        // Tapping the dialog closes it, sets RESULT_OK with an empty intent on the host activity,
        // and finishes that activity.
        alertDialog.setMensaje(mensaje);
        alertDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent returnIntent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
            }
        });
        alertDialog.show();
    }
    
    public void toastt(String mensaje){
        // Shows the message as a short toast on the host activity.
        Toast.makeText(getActivity(), mensaje, Toast.LENGTH_SHORT).show();
    }
}

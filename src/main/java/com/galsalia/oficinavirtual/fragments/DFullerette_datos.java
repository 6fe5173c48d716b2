/*
 * Shows one record's data screen. onCreateView takes the record number from setNumeroFullerette or
 * the saved state, loads the record and its two addresses through the DAOs, and sets the camera
 * icons, location icons and three checkboxes. Taps go through onClick: the notes and history
 * buttons open HistoryNoteFulleretteActivity, the two address rows go through openDomiclio, which
 * checks runtime permissions before opening MapaDomicilioActivity, and the contract row builds an
 * HTML summary dialog. The number must be set, or be in the saved state, before the view is
 * created, because it is parsed as an int there.
 */
package com.galsalia.oficinavirtual.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsalia.oficinavirtual.HistoryNoteFulleretteActivity;
import com.galsalia.oficinavirtual.MapaDomicilioActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.DireccionFullerette;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.dao.impl.BajasFulleretteDao;
import com.galsalia.oficinavirtual.dao.impl.DireccionFulleretteDao;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.ui.AlertDialog;

public class DFullerette_datos extends Fragment implements View.OnClickListener {

    /**
     * Kept as a String but passed to Integer.parseInt in onCreateView and in the contract dialog,
     * so it must hold digits by then; null or text such as "12a" throws NumberFormatException.
     */
    private String numeroFullerette;
    /**
     * The DAOs are built when the fragment is constructed, from whatever context SessionBean holds
     * at that moment.
     */
    private FullerettesDao fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
    private BajasFulleretteDao bajasFulleretteDao = new BajasFulleretteDao(SessionBean.getInstance().getContext());
    private DireccionFulleretteDao direccionFulleretteDao = new DireccionFulleretteDao(SessionBean.getInstance().getContext());
    /**
     * Request code that startActivityForResult sends with the map screen intent.
     */
    private final int INTENT_MAPA = 223;

    /**
     * The host calls this before the fragment is shown. The value is not put in the fragment
     * arguments, so it survives recreation only through onSaveInstanceState.
     */
    public void setNumeroFullerette(String numeroFullerette) {
        this.numeroFullerette = numeroFullerette;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same "no_fullerette" key that onCreateView reads, so a recreated instance,
        // whose field starts as null, can get the number back.
        outState.putString("no_fullerette", numeroFullerette);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_datos_p_fullerette, container, false);
        view.findViewById(R.id.buttonNotas).setOnClickListener(this);
        view.findViewById(R.id.buttonHistorialContacto).setOnClickListener(this);

        boolean ubicado;

        // A number given through the setter takes priority; the saved state only fills the field
        // when it is still null.
        if (numeroFullerette == null && savedInstanceState != null) {
            numeroFullerette = savedInstanceState.getString("no_fullerette");
        }

        Fullerette fullerette = fullerettesDao.getFullerette(Integer.parseInt(numeroFullerette));
        // The third argument picks the address kind. 1 is used for the delivery row and 2 for the
        // home row, matching openDomiclio(1) and openDomiclio(2) in onClick.
        DireccionFullerette direccionEntrega = direccionFulleretteDao.getDireccionFullerette(SessionBean.getInstance().getUid(), Integer.parseInt(numeroFullerette), 1);
        DireccionFullerette direccionDomicilio = direccionFulleretteDao.getDireccionFullerette(SessionBean.getInstance().getUid(), Integer.parseInt(numeroFullerette), 2);
        ImageView foto_domicilios_entrega = (ImageView) view.findViewById(R.id.foto_domicilios_entrega);
        ImageView ico_domicilios_entrega = (ImageView) view.findViewById(R.id.ico_domicilios_entrega);
        ImageView foto_domicilios_domicilio = (ImageView) view.findViewById(R.id.foto_domicilios_domicilio);
        ImageView ico_domicilios_domicilio = (ImageView) view.findViewById(R.id.ico_domicilios_domicilio);
        // With no record, the icons and checkboxes keep their layout defaults, but the row click
        // listeners below are still attached.
        if (fullerette != null) {
            //LLENAMOS LOS DATOS DEL DOMICILIO DE ENTREGA
            if (direccionEntrega == null) {
                // With no delivery address only the location icon is set below; the delivery
                // camera icon keeps its layout default. The home branch instead sets
                // ico_cam_inactivo explicitly.
                ubicado = false;
            } else {
                // First test only for null. The checks below also count the literal text "null" in
                // any case, and the empty string, as missing. For example, latitude "NULL" with
                // longitude "-99.1" leaves ubicado false.
                ubicado = direccionEntrega.getLatitud() != null && direccionEntrega.getLongitud() != null;

                String latid = direccionEntrega.getLatitud();

                System.out.println("Latid --- " + latid);

                String longi = direccionEntrega.getLongitud();

                System.out.println("Longi --- " + longi);

                if (latid == null) {
                    ubicado = false;
                } else if (latid.equalsIgnoreCase("null") || latid.length() == 0) {
                    ubicado = false;
                }
                if (longi == null) {
                    ubicado = false;
                } else if (longi.equalsIgnoreCase("null") || longi.length() == 0) {
                    ubicado = false;
                }
                // Photo icon rule: a non-empty server photo gives the blue camera. Otherwise a
                // local photo path alone gives ico_cam_war_2, and neither gives the inactive
                // camera.
                if (TextUtils.isEmpty(direccionEntrega.getFoto())) {
                    if (TextUtils.isEmpty(direccionEntrega.getLocalPhotoPath())) {
                        foto_domicilios_entrega.setImageResource(R.drawable.ico_cam_inactivo);
                    } else {
                        foto_domicilios_entrega.setImageResource(R.drawable.ico_cam_war_2);
                    }
                } else {
                    foto_domicilios_entrega.setImageResource(R.drawable.ico_cam_azul);
                }
            }
            System.out.println("Domicilio ubicado " + ubicado);
            // Every path above assigns ubicado, so it is always set when read here.
            if (ubicado) {
                ico_domicilios_entrega.setImageDrawable(getResources().getDrawable(R.drawable.ico_ubicado));
            } else {
                ico_domicilios_entrega.setImageDrawable(getResources().getDrawable(R.drawable.ico_sin_ubicar));
            }
            //LLENAMOS LOS DATOS DEL DOMICILIO DE ENTREGA

            //LLENAMOS LOS DATOS DEL DOMICILIO PARTICULAR
            if (direccionDomicilio == null) {
                foto_domicilios_domicilio.setImageDrawable(getResources().getDrawable(R.drawable.ico_cam_inactivo));
                ico_domicilios_domicilio.setImageDrawable(getResources().getDrawable(R.drawable.ico_sin_ubicar));
            } else {
                if (TextUtils.isEmpty(direccionDomicilio.getFoto())) {
                    if (TextUtils.isEmpty(direccionDomicilio.getLocalPhotoPath())) {
                        foto_domicilios_domicilio.setImageResource(R.drawable.ico_cam_inactivo);
                    } else {
                        foto_domicilios_domicilio.setImageResource(R.drawable.ico_cam_war_2);
                    }
                } else {
                    foto_domicilios_domicilio.setImageResource(R.drawable.ico_cam_azul);
                }
                // The home address uses a narrower test than the delivery one. Only null or the
                // empty string counts as unlocated, so a coordinate holding the text "null" shows
                // as located.
                if (direccionDomicilio.getLatitud() != null && direccionDomicilio.getLongitud() != null) {
                    if (!direccionDomicilio.getLatitud().equals("") && !direccionDomicilio.getLongitud().equals("")) {
                        ico_domicilios_domicilio.setImageDrawable(getResources().getDrawable(R.drawable.ico_ubicado));
                    } else {
                        ico_domicilios_domicilio.setImageDrawable(getResources().getDrawable(R.drawable.ico_sin_ubicar));
                    }
                } else {
                    ico_domicilios_domicilio.setImageDrawable(getResources().getDrawable(R.drawable.ico_sin_ubicar));
                }
            }
            //LLENAMOS LOS DATOS DEL DOMICILIO PARTICULAR

            // llenamos el checkbox de app
            if (fullerette.isUseapp()) {
                ((CheckBox) view.findViewById(R.id.checkbox_app)).setChecked(true);
            } else {
                ((CheckBox) view.findViewById(R.id.checkbox_app)).setChecked(false);
            }

            // The proof-of-address checkbox is checked only when the record's domicile path is
            // non-null and non-empty. The photos checkbox below follows the same rule with the INE
            // path.
            if (fullerette.getPath_domicilio_url() != null && !fullerette.getPath_domicilio_url().equals("")) {
                ((CheckBox) view.findViewById(R.id.checkbox_comprobante)).setChecked(true);
            } else {
                ((CheckBox) view.findViewById(R.id.checkbox_comprobante)).setChecked(false);
            }
            if (fullerette.getPath_ine_url() != null && !fullerette.getPath_ine_url().equals(""))
                ((CheckBox) view.findViewById(R.id.checkbox_fotografias)).setChecked(true);
            else {
                ((CheckBox) view.findViewById(R.id.checkbox_fotografias)).setChecked(false);
            }
        }

        ((RelativeLayout) view.findViewById(R.id.row_dom_contratos)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.row_dom_entrega)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.row_dom_domicilio)).setOnClickListener(this);

        return view;
    }

    /**
     * tipo is forwarded unchanged to the map screen: 1 for the delivery row, 2 for the home row.
     * On API 23 and above, any permission request made here stops the map from opening on this
     * tap. This class has no permission callback, so the user has to tap again after granting.
     */
    public void openDomiclio(int tipo) {
        boolean abrir = true;
        // Location is requested only when both fine and coarse are denied, so holding either one
        // is enough to go on.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                abrir = false;
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        33232);
            }
        }
        // The camera is checked on its own, so one tap can ask for both the location and the
        // camera permission, using distinct request codes.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                abrir = false;
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 33223);
            }
        }
        if (abrir) {
            Intent intent = new Intent(getActivity(), MapaDomicilioActivity.class);
            intent.putExtra("no_fullerette", numeroFullerette);
            // Always sent as false; the located state worked out in onCreateView is not passed to
            // the map screen.
            intent.putExtra("ubicado", false);
            intent.putExtra("tipo", tipo);
            startActivityForResult(intent, INTENT_MAPA);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons open the same activity. intent_key_use_type tells it to show
        // "note_fragment" for buttonNotas and "history_fragment" for buttonHistorialContacto.
        if (v.getId() == R.id.buttonNotas || v.getId() == R.id.buttonHistorialContacto) {
            Intent intentHistoryNote = new Intent(getActivity(), HistoryNoteFulleretteActivity.class);
            intentHistoryNote.putExtra("no_fullerette", String.valueOf(numeroFullerette));
            intentHistoryNote.putExtra("intent_key_use_type", v.getId() == R.id.buttonNotas ?
                    "note_fragment" : "history_fragment");
            startActivity(intentHistoryNote);
        } else if (v.getId() == R.id.row_dom_domicilio) {
            openDomiclio(2);
        } else if (v.getId() == R.id.row_dom_entrega) {
            openDomiclio(1);
        } else if (v.getId() == R.id.row_dom_contratos) {
            AlertDialog alertDialog = new AlertDialog(getActivity());
            alertDialog.setTitulo("Datos del contrato");
            StringBuffer stringBuffer = new StringBuffer();
            // The record is loaded again on each tap, so the dialog shows the DAO's current data
            // rather than the data read when the view was created.
            Fullerette fullerette = fullerettesDao.getFullerette(Integer.parseInt(numeroFullerette));
            if (fullerette != null) {
                // Levels 0 to 3 map to labels. Any other value adds no text, so the HTML then
                // starts with the "<br>" below.
                switch (fullerette.getNivel()) {
                    case 1:
                        stringBuffer.append("<b>Nivel :</b> Plata ");
                        break;
                    case 2:
                        stringBuffer.append("<b>Nivel :</b> Oro ");
                        break;
                    case 3:
                        stringBuffer.append("<b>Nivel :</b> Diamante ");
                        break;
                    case 0:
                        stringBuffer.append("<b>Nivel :</b> Sin nivel ");
                        break;
                }

                stringBuffer.append("<br>");

                // Status comes from whether a removal entry exists for this session uid and record
                // number: no entry means Activo, any entry means Baja. This DAO takes the number
                // as a String.
                if (bajasFulleretteDao.getBajasFullerette(SessionBean.getInstance().getUid(), numeroFullerette) == null) {
                    stringBuffer.append("<b>Estatus : </b> Activo");
                } else {
                    stringBuffer.append("<b>Estatus : </b> Baja");
                }

                stringBuffer.append("<br>");

                String direccion = fullerette.getDomicilio() + " \n" + fullerette.getColonia() + ", " + fullerette.getPoblacion();
                stringBuffer.append("<b>Dirección : </b> " + direccion);
                
                // The "<br>" after phone and after email is added even when that field is null, so
                // a missing phone leaves an empty line before the email.
                stringBuffer.append("<br>");
                
                if(fullerette.getTelefono() != null){
                    stringBuffer.append("<b>Telefono : </b> " + fullerette.getTelefono());
                }
                stringBuffer.append("<br>");
                if(fullerette.getEmail() != null){
                    stringBuffer.append("<b>Email : </b> " + fullerette.getEmail());
                }
            }
            // When the record is null the dialog still opens, with the title and empty HTML.
            alertDialog.setHtml(stringBuffer.toString());
            alertDialog.show();
        }
    }

}

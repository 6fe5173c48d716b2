/*
 * Lets the user view or capture the delivery address (tipo 1) or home address (other tipo values)
 * of the record numbered noFullerette, on a Google map with a form and a facade photo. onCreate
 * takes noFullerette, ubicado and tipo from saved state or intent extras and loads the stored
 * address into direccionCapturada; onStart then shows the stored marker and photo, or tracks the
 * device location with a marker and circle. Capture runs saveLocation, which writes coordinates
 * into direccionTemporal and opens the camera, then onActivityResult, which opens the form through
 * showForm(true). The save button fills direccionTemporal and saves it through the DAO. After the
 * confirmation snackbar, duplicarDireccionFaltante offers to copy the address to the other tipo.
 */
package com.galsalia.oficinavirtual;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.galsalia.oficinavirtual.dao.DireccionFullerette;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.dao.PostalCode;
import com.galsalia.oficinavirtual.dao.impl.DireccionFulleretteDao;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.dao.impl.PostalCodesDao;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.utils.ConnectionUtils;
import com.galsalia.oficinavirtual.utils.FullerValidCharsFilter;
import com.galsalia.oficinavirtual.utils.Utils;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class MapaDomicilioActivity extends BaseActivity {

    private static final String LOG_TAG = MapaDomicilioActivity.class.getSimpleName();

    /**
     * Bundle keys that onSaveInstanceState writes and onCreate reads back, so a recreated activity
     * keeps its record number, located flag and address type instead of reading the intent extras
     * again.
     */
    private static final String STATE_NO_FULLERETTE = "STATE_NO_FULLERETTE";
    private static final String STATE_LOCATED = "STATE_LOCATED";
    private static final String STATE_TYPE = "STATE_TYPE";
    /**
     * Used twice: as the maximum length filter on the postal code field, and as the exact trimmed
     * length the save handler demands, so only a five-character code gets saved.
     */
    private static final int POSTAL_CODE_LENGTH = 5;
    /**
     * Caps the phone field at 10 characters. The save handler rejects non-empty numbers of 7
     * characters or fewer, so a stored phone has 8 to 10 characters.
     */
    private static final int TELEPHONE_LENGTH = 10;

    /**
     * Starts at 0,0. onStart sets it from the stored coordinates, and each location change sets it
     * again, so it holds the latest fix; saveLocation copies its latitude and longitude into
     * direccionTemporal.
     */
    private LatLng defaultLatLng = new LatLng(0, 0);
    private static boolean currentLocation = false;
    /**
     * Last location reported by the map's my-location listener. It stays null until the first fix,
     * and saveLocation refuses to continue while it is null.
     */
    private Location mLocation = null;
    /**
     * Zoom passed to newLatLngZoom for the first jump of the camera; animateCamera then moves the
     * camera to zoom 15.
     */
    private int zoomLevel = 70;
    /**
     * True only when the stored address has usable coordinates. onCreate takes it from the extras,
     * but onStart computes it again from direccionCapturada before using it.
     */
    private boolean ubicado = false;
    private Fullerette fullerette;
    private Toolbar toolbar;
    /**
     * Both DAOs are built when the instance is created, from the context held by SessionBean, so
     * SessionBean must already hold a context before this activity is created.
     */
    private FullerettesDao fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
    private DireccionFulleretteDao direccionFulleretteDao = new DireccionFulleretteDao(SessionBean.getInstance().getContext());
    private CoordinatorLayout seccion_detalle_fullerette;
    private TextView txt_nombre_fullerette;
    private TextView txt_numero_fullerette;
    private Geocoder geocoder;
    private GoogleMap map;
    /**
     * Record number as a string. Several methods pass it to Integer.parseInt, so the intent or the
     * saved state must supply a numeric value under no_fullerette.
     */
    private String noFullerette;
    /**
     * Row holding text_colonia_otra. It is visible only while the last spinner entry, "Otra", is
     * selected.
     */
    private View row_colonia_otra;

    /**
     * Looks up rows by postal code; each row supplies state, city and one neighborhood for the
     * form.
     */
    private PostalCodesDao mPostalCodesDao;


    /**
     * Saves the three values onCreate needs to rebuild the screen. Map, form contents and
     * direccionTemporal are not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString(STATE_NO_FULLERETTE, noFullerette);
        savedInstanceState.putBoolean(STATE_LOCATED, ubicado);
        savedInstanceState.putInt(STATE_TYPE, tipo);
    }

    /**
     * Reads the screen parameters and binds the views, then loads the stored address for the
     * current user, record and tipo. The map and the record header are set up later, in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapa_domicilio_activity);

        // Screen transition animation
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        // Set the toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ico_cerrar));

        mPostalCodesDao = new PostalCodesDao(this);
        row_colonia_otra = findViewById(R.id.row_colonia_other);

        currentLocation = false;
        //GET BUNDLE
        if (savedInstanceState == null) {
            // With no extras, noFullerette stays null and tipo keeps its default of 1; the
            // parseInt call further down needs a numeric number in any case.
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                fullerette = null;
                ubicado = false;
            } else {
                noFullerette = extras.getString("no_fullerette");
                ubicado = extras.getBoolean("ubicado", false);
                // A missing "tipo" extra falls back to 1, the delivery address.
                tipo = extras.getInt("tipo", 1);
            }
        } else {
            // Saved state takes precedence over the intent, so a rotation restores the values that
            // were in use, not the original extras.
            noFullerette = savedInstanceState.getString(STATE_NO_FULLERETTE);
            ubicado = savedInstanceState.getBoolean(STATE_LOCATED, false);
            tipo = savedInstanceState.getInt(STATE_TYPE, 1);
        }

        setSupportActionBar(toolbar);
        // The close icon ends the screen without saving anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Title follows tipo: 1 gives the delivery title, 2 the home title, and any other value a
        // generic location title.
        switch (tipo) {
            case 1:
                actionBar.setTitle("Dirección de entrega");
                break;
            case 2:
                actionBar.setTitle("Dirección de domicilio");
                break;
            default:
                actionBar.setTitle("Ubicación de domicilio");
                break;
        }

        // The loader is a shared singleton, so it is initialized only if it is not yet
        // initialized, and with the application context rather than this activity.
        mImageLoader = ImageLoader.getInstance();
        if (!mImageLoader.isInited())
            mImageLoader.init(ImageLoaderConfiguration.createDefault(SessionBean.getInstance().getApplicationContext()));

        // Kept as a builder, not as built options, because previewFoto later adds memory or disk
        // caching to it, depending on the user's answer, before calling build().
        mUILOptionsBuilder = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ico_cargando)
                .showImageForEmptyUri(R.drawable.ico_seleccionar_imagen)
                .showImageOnFail(R.drawable.imagen_no_disponible)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new RoundedBitmapDisplayer(0));

        // Besides loading the animations, initAnimation binds every form field. It must run before
        // showForm or the lookup listeners, which use those fields.
        initAnimation();

        // Replaces the empty placeholder with the stored row for user, record and tipo. onStart
        // treats a null result as "not located".
        direccionCapturada = direccionFulleretteDao.getDireccionFullerette(
                SessionBean.getInstance().getUid(), Integer.parseInt(noFullerette), tipo
        );

        // With no stored location and edition mode off, the user cannot capture one. The message
        // dialog closes the screen when dismissed, since mostrarNPermiso gets true.
        if(!ubicado && !FullerPreferencesSingleton.getInstance(SessionBean.getInstance().getContext()).isInEditionMode()){
            mostrarNPermiso(true);
        }
    }

    //ANIMATION
    private Animation animShow, animHide;

    /**
     * Loads the show and hide animations, binds the form views and gives each input its filters:
     * every text field is upper-cased, some are limited in length, and street fields also go
     * through the character filter.
     */
    private void initAnimation() {
        animShow = AnimationUtils.loadAnimation(this, R.anim.view_show);
        animHide = AnimationUtils.loadAnimation(this, R.anim.view_hide);

        text_codigo_postal = (EditText) findViewById(R.id.text_codigo_postal);

        text_estado = (EditText) findViewById(R.id.text_estado);
        text_ciudad = (EditText) findViewById(R.id.text_ciudad);
        text_colonia = (Spinner) findViewById(R.id.text_colonia);
        text_calle = (EditText) findViewById(R.id.text_calle);
        text_entre = (EditText) findViewById(R.id.text_entre);
        text_telefono = (EditText) findViewById(R.id.text_telefono);

        btn_tiempo_de = (Button) findViewById(R.id.btn_tiempo_de);
        btn_tiempo_a = (Button) findViewById(R.id.btn_tiempo_a);

        btn_guardar = (Button) findViewById(R.id.btn_guardar);
        btn_cancelar = (Button) findViewById(R.id.btn_cancelar);

        text_colonia_aux = (EditText) findViewById(R.id.text_colonia_aux);
        text_colonia_otra = (EditText) findViewById(R.id.text_colonia_otra);


        // A single AllCaps filter instance is shared by several fields; each field gets its own
        // array around it.
        InputFilter capitalizeInputFilter = new InputFilter.AllCaps();
        InputFilter[] capitalizeInputFilters = {capitalizeInputFilter};

        text_estado.setFilters(capitalizeInputFilters);
        text_ciudad.setFilters(capitalizeInputFilters);
        text_colonia_aux.setFilters(capitalizeInputFilters);

        // The phone field is upper-cased and cut at TELEPHONE_LENGTH characters. Digits are not
        // enforced here; the field's layout decides the keyboard.
        InputFilter.LengthFilter telephoneLengthFilter = new InputFilter.LengthFilter(TELEPHONE_LENGTH);
        InputFilter[] telephoneInputFilters = {capitalizeInputFilter, telephoneLengthFilter};
        text_telefono.setFilters(telephoneInputFilters);

        // Street and between-streets text go through FullerValidCharsFilter after upper-casing;
        // the "other neighborhood" field gets only upper-casing.
        FullerValidCharsFilter validCharsFilter = new FullerValidCharsFilter();
        InputFilter[] addressFieldsFilter = {capitalizeInputFilter, validCharsFilter};
        text_entre.setFilters(addressFieldsFilter);
        text_calle.setFilters(addressFieldsFilter);
        text_colonia_otra.setFilters(capitalizeInputFilters);

        // The postal code is limited to five characters but not to digits; the focus listener in
        // showForm skips the lookup when the text is not all digits.
        InputFilter.LengthFilter postalCodeLengthFilter = new InputFilter.LengthFilter(POSTAL_CODE_LENGTH);
        InputFilter[] postalCodesInputFilters = {capitalizeInputFilter, postalCodeLengthFilter};
        text_codigo_postal.setFilters(postalCodesInputFilters);

        // The up arrow reopens the form read-only, filled from direccionCapturada; the down arrow
        // collapses it through hideForm.
        ImageView btn_up = (ImageView) findViewById(R.id.btn_up);
        btn_up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showForm(false);
            }
        });

        ImageView btn_down = (ImageView) findViewById(R.id.btn_down);
        btn_down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                hideForm();
            }
        });


    }

    //INPUTS
    EditText text_codigo_postal, text_estado, text_ciudad, text_calle, text_entre;
    EditText text_colonia_aux, text_colonia_otra;
    EditText text_telefono;
    /**
     * The neighborhood field is a Spinner. It is filled from the postal code lookup during
     * capture, or with a single entry holding the stored value when read-only.
     */
    Spinner text_colonia;
    /**
     * These buttons show the chosen HH:mm times, and their text is saved as they show it, as the
     * schedule start and end.
     */
    Button btn_tiempo_de, btn_tiempo_a;

    Button btn_guardar, btn_cancelar;

    /**
     * With inputs true, clears and unlocks the fields and wires the time pickers, the postal code
     * lookup, save and cancel for a new capture. With false, locks the fields and shows
     * direccionCapturada. Either way the form panel slides in and the up arrow hides.
     */
    public void showForm(final boolean inputs) {
        // The save-location button shows only during capture.
        findViewById(R.id.btn_guarda_ubicacion).setVisibility(inputs ? View.VISIBLE : View.GONE);
        // The schedule row and the distribution legend apply only to tipo 1, the delivery address.
        if(tipo != 1){
            ((TextView) findViewById(R.id.leyenda_distribucion)).setVisibility(View.GONE);
            ((TableRow) findViewById(R.id.row_horario)).setVisibility(View.GONE);
        }else{
            ((TextView) findViewById(R.id.leyenda_distribucion)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.row_horario)).setVisibility(View.VISIBLE);
        }

        if (inputs) {
            text_codigo_postal.setFocusable(true);
            text_codigo_postal.setClickable(true);
            text_estado.setFocusable(true);
            text_estado.setClickable(true);
            text_ciudad.setFocusable(true);
            text_ciudad.setClickable(true);
            text_colonia.setFocusable(true);
            text_colonia.setClickable(true);
            text_calle.setFocusable(true);
            text_calle.setClickable(true);
            text_entre.setFocusable(true);
            text_entre.setClickable(true);
            text_telefono.setFocusable(true);
            text_telefono.setClickable(true);

            // A new capture always starts from empty fields. Setting the adapter to null empties
            // the spinner, so a neighborhood counts as chosen only after a successful lookup.
            text_codigo_postal.setText("");
            text_estado.setText("");
            text_ciudad.setText("");
            text_colonia.setAdapter(null);
            text_calle.setText("");
            text_entre.setText("");
            text_telefono.setText("");

            btn_guardar.setVisibility(View.VISIBLE);
            btn_cancelar.setVisibility(View.VISIBLE);

            // Start-time picker in 24-hour mode, opening at 12:00.
            btn_tiempo_de.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    TimePickerDialog mTimePicker = new TimePickerDialog(MapaDomicilioActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                            // Pads to two digits: hour 9 and minute 5 give "09:05"; hour 14 and
                            // minute 30 give "14:30".
                            String hora = "" + selectedHour;
                            String minuto = "" + selectedMinute;

                            if (selectedHour < 10)
                                hora = "0" + selectedHour;
                            if (selectedMinute < 10)
                                minuto = "0" + selectedMinute;
                            btn_tiempo_de.setText(hora + ":" + minuto);
                        }
                    }, 12, 0, true);
                    mTimePicker.show();
                }
            });


            // End-time picker, same formatting, opening at 20:00.
            btn_tiempo_a.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    TimePickerDialog mTimePicker = new TimePickerDialog(MapaDomicilioActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                            String hora = "" + selectedHour;
                            String minuto = "" + selectedMinute;

                            if (selectedHour < 10)
                                hora = "0" + selectedHour;
                            if (selectedMinute < 10)
                                minuto = "0" + selectedMinute;
                            btn_tiempo_a.setText(hora + ":" + minuto);
                        }
                    }, 20, 0, true);
                    mTimePicker.show();
                }
            });

            // The postal code lookup runs when the field loses focus, not on each keystroke, so
            // typing five digits does nothing until the user leaves the field.
            text_codigo_postal.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(final View view, final boolean focus) {
                    if (focus) return;
                    final String postalCode = text_codigo_postal.getText().toString();
                    // An empty or non-numeric code leaves the form as it is, without a query.
                    if (TextUtils.isEmpty(postalCode)
                            || !TextUtils.isDigitsOnly(postalCode)) {
                        return;
                    }

                    // A code can match several rows, one per neighborhood; all of them go into the
                    // spinner.
                    final List<PostalCode> postalCodes = mPostalCodesDao.getPostalCodes(postalCode);

                    //Clean the fields
                    text_ciudad.setText("");
                    text_estado.setText("");

                    // No match: state and city were just cleared, the free-text neighborhood field
                    // replaces the spinner, and the deferred step below makes state and city
                    // editable for manual entry.
                    if (postalCodes == null
                            || postalCodes.isEmpty()) {
                        //show aux neighborhood
                        text_colonia_aux.setVisibility(View.VISIBLE);
                        row_colonia_otra.setVisibility(View.GONE);
                        text_colonia.setVisibility(View.GONE);

                        // Posting defers these changes until the current focus callback has
                        // returned, then moves focus to the street field.
                        text_codigo_postal.post(new Runnable() {
                            @Override
                            public void run() {
                                text_estado.setFocusableInTouchMode(true);
                                text_estado.setFocusable(true);
                                text_estado.setClickable(true);
                                text_ciudad.setFocusableInTouchMode(true);
                                text_ciudad.setFocusable(true);
                                text_ciudad.setClickable(true);
                                text_calle.requestFocus();
                            }
                        });
                    } else {
                        // One spinner entry per matched row, in query order, plus
                        // NEIGHBORHOOD_OTHER at the end.
                        final List<String> neighborhoods = new ArrayList<>();
                        PostalCode resultPostalCode;

                        for (int i = 0, j = postalCodes.size(); i < j; i++) {
                            resultPostalCode = postalCodes.get(i);
                            neighborhoods.add(resultPostalCode.getNeighborhood());
                        }

                        neighborhoods.add(NEIGHBORHOOD_OTHER);

                        // Index of the "Otra" entry is size minus one. Example: 3 matches give 4
                        // entries, and choosing position 3 shows the free-text row; positions 0 to
                        // 2 hide it.
                        final int total_of_neighborhoods = neighborhoods.size();
                        text_colonia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (position == (total_of_neighborhoods - 1)) {
                                    row_colonia_otra.setVisibility(View.VISIBLE);
                                } else {
                                    row_colonia_otra.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        // State and city come from the first matching row only; the free-text
                        // neighborhood is cleared and hidden.
                        final PostalCode selectedPostalCode = postalCodes.get(0);
                        text_colonia_aux.setText("");
                        text_colonia_aux.setVisibility(View.GONE);
                        text_colonia.setVisibility(View.VISIBLE);

                        //show neighborhoods spinner
                        text_estado.setText(selectedPostalCode.getState());
                        text_ciudad.setText(selectedPostalCode.getCity());
                        final ArrayAdapter neighborhoodsArrayAdapter = new ArrayAdapter<>(SessionBean.getInstance().getContext(), R.layout.drop_list_spinner, neighborhoods);
                        text_colonia.setAdapter(neighborhoodsArrayAdapter);

                        // After the lookup, state and city stay editable only where the lookup
                        // left them empty; filled values are locked. Focus moves to the street.
                        text_codigo_postal.post(new Runnable() {
                            @Override
                            public void run() {
                                text_calle.requestFocus();
                                boolean isStateTextEmpty = TextUtils.isEmpty(text_estado.getText());
                                text_estado.setFocusable(isStateTextEmpty);
                                text_estado.setFocusableInTouchMode(isStateTextEmpty);
                                text_estado.setClickable(isStateTextEmpty);
                                boolean isCityTextEmpty = TextUtils.isEmpty(text_ciudad.getText());
                                text_ciudad.setFocusable(isCityTextEmpty);
                                text_ciudad.setFocusableInTouchMode(isCityTextEmpty);
                                text_ciudad.setClickable(isCityTextEmpty);
                            }
                        });
                    }
                }
            });


            // Validates the form, copies it into direccionTemporal (which already holds
            // coordinates and photo path) and saves it for this user, record, zone and tipo.
            btn_guardar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {


                    // The neighborhood comes from the spinner's selected item when the spinner is
                    // showing and has an adapter, otherwise from the free-text field. Errors leave
                    // it empty, which fails validation below.
                    String colonia = "";
                    if (text_colonia.getAdapter() != null && text_colonia.getVisibility() == View.VISIBLE) {
                        try{
                            colonia = text_colonia.getAdapter().getItem(text_colonia.getSelectedItemPosition()).toString();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        try{
                            colonia = text_colonia_aux.getText().toString();
                        }catch (Exception e){
                            e.toString();
                        }
                    }

                    // Choosing "Otra" is valid only when the other-neighborhood text is non-empty.
                    boolean isOtherNeighborhoodValid = true;
                    if (text_colonia.getSelectedItem() != null && text_colonia.getVisibility() == View.VISIBLE
                            && text_colonia.getSelectedItem().toString().equalsIgnoreCase(NEIGHBORHOOD_OTHER)) {
                        isOtherNeighborhoodValid = !TextUtils.isEmpty(text_colonia_otra.getText().toString());
                    }

                    // Postal code, state, city, neighborhood, street and between-streets are
                    // required. Phone and schedule are optional and are checked after this.
                    if (text_codigo_postal.length() != 0
                            && text_estado.length() != 0
                            && text_ciudad.length() != 0
                            && !colonia.equals("")
                            && text_calle.length() != 0
                            && text_entre.length() != 0
                            && isOtherNeighborhoodValid) {

                        if (direccionTemporal != null) {
                            direccionTemporal.setCalleNum(text_calle.getText().toString());
                            direccionTemporal.setCiudadPoblacion(text_ciudad.getText().toString());
                            // The trimmed code must have exactly five characters: "0123 " trims to
                            // four and is rejected before the DAO is called, with no fields saved.
                            final String postalCode = text_codigo_postal.getText().toString().trim();
                            if (TextUtils.isEmpty(postalCode) || postalCode.length() != POSTAL_CODE_LENGTH) {
                                toastSimple("Código postal inválido");
                                return;
                            }
                            direccionTemporal.setCodigoPostal(text_codigo_postal.getText().toString());
                            // An empty neighborhood or "Otra" is replaced by the typed other
                            // neighborhood, so the literal "Otra" is never stored.
                            direccionTemporal.setColonia(TextUtils.isEmpty(colonia) || colonia.equalsIgnoreCase(NEIGHBORHOOD_OTHER)
                                    ? text_colonia_otra.getText().toString() : colonia);

                            try {
                                direccionTemporal.setEntreCalles(text_entre.getText().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            direccionTemporal.setEstado(text_estado.getText().toString());

                            // An empty phone is skipped. One to seven characters aborts the save
                            // with a message. Eight or more (ten at most, by the filter) is
                            // stored.
                            final String phoneNumber = text_telefono.getText().toString();
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                if (phoneNumber.length() <= 7) {
                                    toastSimple("Por favor brinda un teléfono válido");
                                    return;
                                } else {
                                    direccionTemporal.setNoTelefono(text_telefono.getText().toString());
                                }
                            }
                            // The button text is stored as it is, so an unpicked time saves the
                            // button's initial label.
                            direccionTemporal.setHorarioStart(btn_tiempo_de.getText().toString());
                            direccionTemporal.setHorarioEnd(btn_tiempo_a.getText().toString());

                            // Only after the snackbar is dismissed does duplicarDireccionFaltante
                            // run, so the copy prompt follows the success message. On failure the
                            // screen stays open.
                            if (direccionFulleretteDao.guardarUbicacion(SessionBean.getInstance().getUid(),
                                    Integer.parseInt(noFullerette), SessionBean.getInstance().getZona(),
                                    tipo, direccionTemporal)) {
                                Snackbar.make(seccion_detalle_fullerette,
                                        "La ubicación fue almacenada correctamente, " + getString(R.string.mensaje_recordatorio), Snackbar.LENGTH_SHORT)
                                        .setCallback(new Snackbar.Callback() {
                                            @Override
                                            public void onDismissed(Snackbar snackbar, int event) {
                                                super.onDismissed(snackbar, event);
                                                duplicarDireccionFaltante();
                                            }
                                        }).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Hubo un error guardando la ubicación", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Datos incompletos", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        toastSimple("Datos incompletos");
                    }
                }
            });


            // Cancel asks for confirmation before closing; nothing from direccionTemporal is
            // saved.
            btn_cancelar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    cancelar();
                }
            });

            // The down arrow is hidden while capturing, so the form cannot be collapsed mid-entry.
            ImageView btn_down = (ImageView) findViewById(R.id.btn_down);
            btn_down.setVisibility(View.GONE);
        } else {

            // Read-only mode: no field can take focus or clicks, and save and cancel are hidden.
            text_codigo_postal.setFocusable(false);
            text_codigo_postal.setClickable(false);

            text_estado.setFocusable(false);
            text_estado.setClickable(false);
            text_ciudad.setFocusable(false);
            text_ciudad.setClickable(false);
            text_colonia.setFocusable(false);
            text_colonia.setClickable(false);
            text_calle.setFocusable(false);
            text_calle.setClickable(false);
            text_entre.setFocusable(false);
            text_entre.setClickable(false);
            text_telefono.setFocusable(false);
            text_telefono.setClickable(false);

            btn_guardar.setVisibility(View.GONE);
            btn_cancelar.setVisibility(View.GONE);

            // Fills the fields from the stored address. When it is null, the fields keep whatever
            // text they already hold.
            if (direccionCapturada != null) {
                text_codigo_postal.setText(direccionCapturada.getCodigoPostal());
                text_estado.setText(direccionCapturada.getEstado());
                text_ciudad.setText(direccionCapturada.getCiudadPoblacion());
                try {
                    text_entre.setText(direccionCapturada.getEntreCalles());
                } catch (Exception e) {
                }

                // The spinner gets a one-item list with the stored neighborhood, so the read-only
                // view shows that value.
                final List<String> colonia = new ArrayList<>();
                colonia.add(direccionCapturada.getColonia());
                text_colonia.setAdapter(new ArrayAdapter(SessionBean.getInstance().getContext(), R.layout.drop_list_spinner, colonia));
                text_calle.setText(direccionCapturada.getCalleNum());
                final String phoneNumber = direccionCapturada.getNoTelefono();
                // An empty stored phone is displayed as "No disponible" rather than a blank field.
                text_telefono.setText(TextUtils.isEmpty(phoneNumber) ? "No disponible" : phoneNumber);
                btn_tiempo_de.setText(direccionCapturada.getHorarioStart());
                btn_tiempo_a.setText(direccionCapturada.getHorarioEnd());
            }
        }

        // the form floating icon
        ImageView btn_up = (ImageView) findViewById(R.id.btn_up);
        // The up arrow hides while the form is open; hideForm shows it again.
        btn_up.setVisibility(View.GONE);

        ((RelativeLayout) findViewById(R.id.seccion_detalle)).setVisibility(View.VISIBLE);
        ((RelativeLayout) findViewById(R.id.seccion_detalle)).startAnimation(animShow);
    }

    //Extra spinner option for a neighborhood that is not listed
    private static final String NEIGHBORHOOD_OTHER = "Otra";

    /**
     * Reads both addresses of this record again and, where one may be missing, asks whether it
     * equals the one just saved. Saving tipo 1 always asks about the home address. Saving another
     * tipo asks about the delivery address only when none exists, and otherwise just finishes.
     */
    public synchronized void duplicarDireccionFaltante() {

        final DireccionFullerette direccionEntrega = direccionFulleretteDao.getDireccionFullerette(SessionBean.getInstance().getUid(),
                Integer.parseInt(noFullerette), 1);

        final DireccionFullerette direccionDomicilio = direccionFulleretteDao.getDireccionFullerette(SessionBean.getInstance().getUid(),
                Integer.parseInt(noFullerette), 2);

        // An empty message means no question and no dialog.
        String mensaje = "";

        if (tipo == 1) {
            mensaje = "¿La dirección de domicilio es la misma que la dirección de entrega?";
        } else {
            if (direccionEntrega == null) {
                mensaje = "¿La dirección de entrega es la misma que la dirección del domicilio?";
            } else {
                finish();
            }
        }

        if (!mensaje.equals("")) {


            final AlertDialog alertDialog = new AlertDialog(MapaDomicilioActivity.this);
            alertDialog.setTitulo("Confirmación de direcciones");
            alertDialog.setMensaje(mensaje);
            alertDialog.setIsConfirm(true);

            // "No" closes the screen without copying anything.
            alertDialog.setOnClickListenerCancel(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    finish();
                }
            });
            alertDialog.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The delivery record becomes a new home record: tipo 2, id 0, and a photo
                    // path with every "_1_" changed to "_2_". Example: a path containing
                    // "domicilio_1_42" (the camera name pattern) becomes "domicilio_2_42", and the
                    // photo file is copied to that name when it exists.
                    if (tipo == 1) {
                        // Duplicate the photo for the copied address

                        direccionEntrega.setTipo(2);
                        direccionEntrega.set_id(0);
                        String foto1 = direccionEntrega.getLocalPhotoPath();
                        File file1 = new File(direccionEntrega.getLocalPhotoPath());
                        File file2 = new File(foto1.replace("_1_", "_2_"));

                        if (file1.exists()) {
                            try {
                                FileUtils.copyFile(file1, file2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        direccionEntrega.setLocalPhotoPath(foto1.replace("_1_", "_2_"));

                        // Without a home record, insert gets -1. When one exists, insert gets that
                        // record's id.
                        if (direccionDomicilio == null) {

                            if (direccionFulleretteDao.insert(direccionEntrega, -1)) {
                                toastSimple("Se guardo correctamente la dirección del domicilio");

                                // After a good insert, the original photo is copied again, to the
                                // record's new local photo path.
                                File tmp_file = new File(foto1);
                                if (tmp_file.exists()) {
                                    copyFile(foto1, direccionEntrega.getLocalPhotoPath());
                                }

                                alertDialog.dismiss();
                                finish();
                            } else {
                                toastSimple("Hubo un error");
                                alertDialog.dismiss();
                                finish();
                            }
                        } else {

                            // Same insert, passing the existing home record's id; here the second
                            // copy targets the record's getFoto value.
                            if (direccionFulleretteDao.insert(direccionEntrega, direccionDomicilio.get_id())) {
                                toastSimple("Se guardo correctamente la dirección del domicilio");

                                File tmp_file = new File(foto1);
                                if (tmp_file.exists()) {
                                    copyFile(foto1, direccionEntrega.getFoto());
                                }

                                alertDialog.dismiss();
                                finish();
                            } else {
                                toastSimple("Hubo un error");
                                alertDialog.dismiss();
                                finish();
                            }
                        }
                    } else {
                        // Duplicate the photo for the copied address
                        direccionDomicilio.setTipo(1);
                        direccionDomicilio.set_id(0);
                        String foto1 = direccionDomicilio.getLocalPhotoPath();
                        File file1 = new File(direccionDomicilio.getLocalPhotoPath());
                        File file2 = new File(foto1.replace("_2_", "_1_"));
                        if (file1.exists()) {
                            try {
                                FileUtils.copyFile(file1, file2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        direccionDomicilio.setLocalPhotoPath(foto1.replace("_2_", "_1_"));
                        if (direccionFulleretteDao.insert(direccionDomicilio, -1)) {
                            toastSimple("Se guardo correctamente la dirección de entrega");

                            File tmp_file = new File(foto1);
                            if (tmp_file.exists()) {
                                copyFile(foto1, direccionDomicilio.getFoto());
                            }
                            alertDialog.dismiss();
                            finish();
                        } else {
                            toastSimple("Hubo un error");
                            alertDialog.dismiss();
                            finish();
                        }
                    }
                }
            });
            // The dialog is not shown once the activity is finishing; any exception from showing
            // it is printed and ignored.
            try {
                if (!isFinishing()) {
                    alertDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Short Toast, as opposed to toast(), which shows a dialog.
     */
    public void toastSimple(String mensaje) {
        Toast.makeText(this, mensaje, Toast.LENGTH_SHORT).show();
    }


    /**
     * Confirms before closing. Only the confirm listener is set here; the other button keeps the
     * dialog's own behavior.
     */
    public void cancelar() {
        final AlertDialog alertDialog = new AlertDialog(MapaDomicilioActivity.this);
        alertDialog.setMensaje("¿Segura que deseas cancelar la ubicación del domicilio?");
        alertDialog.setIsConfirm(true);

        alertDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Collapses the form with the hide animation and brings back the up arrow, which reopens it
     * read-only.
     */
    public void hideForm() {
        ((RelativeLayout) findViewById(R.id.seccion_detalle)).setVisibility(View.GONE);
        ((RelativeLayout) findViewById(R.id.seccion_detalle)).startAnimation(animHide);

        ImageView btn_up = (ImageView) findViewById(R.id.btn_up);
        btn_up.setVisibility(View.VISIBLE);
    }


    /**
     * Runs on each start, and also directly when the change button turns on edition mode. It loads
     * the record, works out ubicado from the stored coordinates, then either shows the stored
     * location or starts live location tracking.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // The record must exist for this number: its name and number fill the header below.
        fullerette = fullerettesDao.getFullerette(Integer.parseInt(noFullerette));
        System.out.println("Detalle fullerette -->>>> " + fullerette);
        System.out.println("direccionCapturada " + direccionCapturada);


        String latid = "";
        String longi = "";

        // ubicado ends true only when both stored coordinates are non-null, non-empty and not the
        // text "null". Example: latitude "19.4" with longitude "null" gives false.
        if (direccionCapturada == null) {
            ubicado = false;
        } else {
            //ubicar el fullerette
            ubicado = direccionCapturada.getLatitud() != null && direccionCapturada.getLongitud() != null;

            //Move the location label to front
            TextView leyenda_fachada = (TextView) findViewById(R.id.etiqueta_ubicacion);
            leyenda_fachada.bringToFront();
            leyenda_fachada.invalidate();

            latid = direccionCapturada.getLatitud();
            System.out.println("Latid --- " + latid);
            longi = direccionCapturada.getLongitud();
            System.out.println("Longi --- " + longi);

            if (latid == null) {
                ubicado = false;
            } else {
                if (latid.equalsIgnoreCase("null") || latid.length() == 0) {
                    ubicado = false;
                }
            }


            if (longi == null) {
                ubicado = false;
            } else {
                if (longi.equalsIgnoreCase("null") || longi.length() == 0) {
                    ubicado = false;
                }
            }
        }


        List<DireccionFullerette> listaDireccionFullerettes = new ArrayList<>();

        seccion_detalle_fullerette = (CoordinatorLayout) findViewById(R.id.seccion_detalle_fullerette);
        txt_nombre_fullerette = (TextView) findViewById(R.id.txt_nombre_fullerette);
        txt_numero_fullerette = (TextView) findViewById(R.id.txt_numero_fullerette);


        // Full name built from the three name fields and capitalized for the header.
        String nombre = fullerette.getNombre() + " " + fullerette.getApaterno() + " " + fullerette.getAmaterno();
        txt_nombre_fullerette.setText(Utils.capitalizeString(nombre));
        // After the header: when located and not editing, the change button, layout_principal and
        // the fab show. Otherwise the save-location button shows only while direccionTemporal has
        // no photo yet, and stays disabled until updateMarkerWithCircle gets a first fix.
        txt_numero_fullerette.setText("Número fullerette: " + fullerette.getNumero_fullerette());

        //CONFIGURE THE MAP
        if (ubicado && modoEdicion == false) {

            ((Button) findViewById(R.id.btn_guarda_ubicacion)).setVisibility(View.GONE);
            ((Button) findViewById(R.id.btn_cambiar_dom)).setVisibility(View.VISIBLE);

            ((RelativeLayout) findViewById(R.id.layout_principal)).setVisibility(View.VISIBLE);
            ((FloatingActionButton) findViewById(R.id.fab)).setVisibility(View.VISIBLE);

        } else {
            //Configure the map to be center in my current location

            if (direccionTemporal.getLocalPhotoPath() == null && direccionTemporal.getFoto() == null)
                ((Button) findViewById(R.id.btn_guarda_ubicacion)).setVisibility(View.VISIBLE);
            else {
                ((Button) findViewById(R.id.btn_guarda_ubicacion)).setVisibility(View.GONE);
            }

            ((Button) findViewById(R.id.btn_guarda_ubicacion)).setEnabled(false);


            ((RelativeLayout) findViewById(R.id.layout_principal)).setVisibility(View.GONE);
            ((FloatingActionButton) findViewById(R.id.fab)).setVisibility(View.GONE);
        }


        // modoEdicion is set only by the change button. In that mode the change button and the
        // location label hide, and saving is enabled at once instead of waiting for a fix.
        if (modoEdicion) {
            // set the edit button desapear as soon as it is pressed
            ((Button) findViewById(R.id.btn_cambiar_dom)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.etiqueta_ubicacion)).setVisibility(View.GONE);
            ((Button) findViewById(R.id.btn_guarda_ubicacion)).setEnabled(true);
        }

        // Map!
        try {
            // The map is fetched once and reused on later starts. If getMap returns null, no map
            // setup runs for this start.
            if (map == null) {
                map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
            }

            if (map != null) {
                map.getUiSettings().setCompassEnabled(true);
                map.setTrafficEnabled(false);

                MarkerOptions markerOptions;
                CameraUpdate zoom;

                // When the address is stored we move the camera to address coordinates
                if (ubicado && modoEdicion == false) {
                    // Parses the stored strings. ubicado guarantees they are non-empty, but a
                    // non-numeric value throws, and the outer catch then skips the rest of the map
                    // setup.
                    defaultLatLng = new LatLng(Double.parseDouble(latid), Double.parseDouble(longi));
                    zoom = CameraUpdateFactory.zoomTo(15);
                    markerOptions = new MarkerOptions().
                            position(defaultLatLng);

                    // Sector "1", "2" or "3" picks the matching marker icon. Any other value, or
                    // null, uses the default icon.
                    if (fullerette.getSector() != null) {
                        if (fullerette.getSector().equalsIgnoreCase("1"))
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_mapa_1));
                        else {
                            if (fullerette.getSector().equalsIgnoreCase("2"))
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_mapa_2));
                            else {
                                if (fullerette.getSector().equalsIgnoreCase("3"))
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_mapa_3));
                                else
                                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_mapa));
                            }
                        }
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_mapa));
                    }

                    // Shows the facade photo of the stored address, which may first ask about
                    // downloading it.
                    previewFoto(direccionCapturada);


                    FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
                    fab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openDetalleFullerette();
                        }
                    });

                    // The same marker field is reused by updateMarkerWithCircle, which moves this
                    // marker instead of adding a second one.
                    markerMyPosition = map.addMarker(markerOptions);
                    // Jumps to the stored point at zoomLevel, then animates to zoom 15.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLng, zoomLevel));
                    map.animateCamera(zoom);
                    map.setPadding(0, 0, 0, 30);
                    map.getUiSettings().setZoomControlsEnabled(true);

                    //Configra el botón de cambiar el domicilio
                    Button cambiar_btn = (Button) findViewById(R.id.btn_cambiar_dom);
                    cambiar_btn.bringToFront();
                    cambiar_btn.invalidate();
                    // Without edition mode, the change button only shows the message and keeps the
                    // screen open (false). With it, it sets modoEdicion and reruns onStart, which
                    // takes the capture branch.
                    cambiar_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!FullerPreferencesSingleton.getInstance(SessionBean.getInstance().getContext()).isInEditionMode()) {
                                mostrarNPermiso(false);
                            } else {
                                modoEdicion = true;
                                onStart();
                            }
                        }
                    });
                } else {
                    // Capture branch: the map takes the whole address section and the facade
                    // section hides.
                    expandMapa();

                    //Check GPS
                    try {
                        // If the GPS provider is off, an analytics event is sent (its failures
                        // ignored) and a dialog asks the user to turn GPS on; setup continues
                        // either way.
                        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                            try {
                                SessionBean.getInstance().getAnalyticsTracker().send(new HitBuilders.EventBuilder()
                                        .setCategory("Configuracion").setAction("Sin GPS").setLabel(SessionBean.getInstance().getUid()).build());
                            } catch (Exception e) {

                            }

                            final AlertDialog alertDialog = new AlertDialog(MapaDomicilioActivity.this);
                            alertDialog.setTitulo("Sin GPS!!!");
                            alertDialog.setMensaje("Tu GPS esta desactivado, por favor activalo en la sección de ajustes para poder continuar con la ubicación del domicilio");
                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //Activate google maps to use the current location
                    geocoder = new Geocoder(this, Locale.getDefault());
                    map.getUiSettings().setMapToolbarEnabled(true);
                    // From Android M on, the location layer is enabled only when a location
                    // permission is already granted; if neither is, permission is requested
                    // instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                    MY_PERMISSIONS_REQUEST_LOCATION);
                        } else {
                            map.setMyLocationEnabled(true);
                        }
                    } else {
                        map.setMyLocationEnabled(true);
                    }


                    // The my-location button re-centers the circle and marker on the last fix.
                    // Returning false lets the map also run its default camera move.
                    map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                        @Override
                        public boolean onMyLocationButtonClick() {
                            updateMarkerWithCircle(mLocation);
                            return false;
                        }
                    });


                    // Each fix updates mLocation and defaultLatLng together and moves the circle
                    // and marker, so a later save uses the latest fix.
                    map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                        @Override
                        public void onMyLocationChange(final Location location) {
                            mLocation = location;
                            defaultLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                            updateMarkerWithCircle(mLocation);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Método que muestra el mensaje de permiso
     */
    public void mostrarNPermiso(final boolean cerrar) {
        // Shows the edition-mode message; with cerrar true, dismissing it also closes the screen.
        final AlertDialog dialog = new AlertDialog(MapaDomicilioActivity.this);
        dialog.setMensaje(getString(R.string.modo_edicion_activo));
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (cerrar) {
                    finish();
                }
            }
        });
        dialog.show();
    }


    /**
     * Despite its name, shows a dialog that the user must dismiss, not a Toast.
     */
    public void toast(String mensaje) {
        final AlertDialog alertDialog = new AlertDialog(MapaDomicilioActivity.this);
        alertDialog.setMensaje(mensaje);
        alertDialog.show();
    }


    /**
     * Makes the address section fill its parent and hides the facade section, so the map gets the
     * space during capture.
     */
    public void expandMapa() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        View mitad = findViewById(R.id.seccion_direccion);
        mitad.setLayoutParams(layoutParams);
        mitad.invalidate();

        ((RelativeLayout) findViewById(R.id.seccion_fachada)).setVisibility(View.GONE);
    }

    private ImageLoader mImageLoader;
    // This flag lets us know if the user answered the question or not
    private boolean hasPhotoQuestionBeingAsked = false;
    /**
     * Options are built from this builder on each preview, after the answer to the download
     * question has set caching.
     */
    private DisplayImageOptions.Builder mUILOptionsBuilder;

    /**
     * With no local photo and no answer yet, asks whether to keep the image offline. Both answers
     * turn on memory caching, and "yes" also disk caching; each sets the flag and calls this
     * method again, which then loads the image. A local photo is shown straight from its file.
     */
    public void previewFoto(final DireccionFullerette direccionCapturada) {
        ((RelativeLayout) findViewById(R.id.seccion_fachada)).setVisibility(View.VISIBLE);

        TextView leyenda_fachada = (TextView) findViewById(R.id.leyenda_fachada);
        leyenda_fachada.bringToFront();
        leyenda_fachada.invalidate();

        // The question is asked at most once per activity instance, and only when no local copy
        // exists.
        if (!hasPhotoQuestionBeingAsked
                && direccionCapturada.getLocalPhotoPath() == null) {
            final AlertDialog confirmationDialog = new AlertDialog(MapaDomicilioActivity.this);
            confirmationDialog.setTitulo("Descarga de imagen de domicilio");
            confirmationDialog.setMensaje("¿Desea descargar la imagen del domicilio para futuras consultas sin conexión?");
            confirmationDialog.setIsConfirm(true);

            confirmationDialog.setOnClickListenerCancel(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mUILOptionsBuilder.cacheInMemory(true);
                    hasPhotoQuestionBeingAsked = true;

                    previewFoto(direccionCapturada);
                    if (confirmationDialog != null) {
                        confirmationDialog.dismiss();
                    }
                }
            });

            confirmationDialog.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mUILOptionsBuilder.cacheInMemory(true)
                            .cacheOnDisk(true);
                    hasPhotoQuestionBeingAsked = true;

                    previewFoto(direccionCapturada);
                    if (confirmationDialog != null) {
                        confirmationDialog.dismiss();
                    }
                }
            });

            confirmationDialog.show();
        } else {
            final ImageView imageViewPreview = (ImageView) findViewById(R.id.imagen_preview);
            imageViewPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (direccionCapturada.getLocalPhotoPath() == null) {
                final DisplayImageOptions imageOptions = mUILOptionsBuilder.build();

                // Disk caching stands for a "yes" answer: when loading finishes, the bitmap is
                // written to a file and its path stored in the record, so later previews use the
                // file.
                if (imageOptions.isCacheOnDisk()) {
                    ImageLoader.getInstance().displayImage(direccionCapturada.getFoto(), imageViewPreview,
                            imageOptions, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    Toast.makeText(view.getContext(), "Hubo un error al obtener la imagen " +
                                            "del domicilio", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);

                                    // Saving runs in a background task, off the main thread.
                                    new SaveAddressImageOnDisk(direccionCapturada, loadedImage).execute();
                                }
                            });
                } else {
                    // "No" answer: the image is shown from the remote URL with memory caching
                    // only, and nothing is saved.
                    mImageLoader.displayImage(direccionCapturada.getFoto(), imageViewPreview, imageOptions);
                }
            } else {
                // A local copy exists, so the image is read from the file without the loader.
                imageViewPreview.setImageURI(Uri.fromFile(new File(direccionCapturada.getLocalPhotoPath())));
            }
        }
    }

    /**
     * Turns off the location layer and traffic while paused. On M and later this is skipped when
     * neither location permission is granted, since setMyLocationEnabled throws SecurityException
     * without one.
     */
    @Override
    public void onPause() {
        if (map != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    super.onPause();
                    return;
                } else {
                    map.setMyLocationEnabled(false);
                    map.setTrafficEnabled(false);
                }
            } else {
                map.setMyLocationEnabled(false);
                map.setTrafficEnabled(false);
            }
        }
        super.onPause();
    }

    /**
     * Opens the record's detail screen, passing the record number as a string under the same extra
     * key this screen reads.
     */
    public void openDetalleFullerette() {
        Intent intent = new Intent(MapaDomicilioActivity.this, DetalleFulleretteActivity.class);
        intent.putExtra("no_fullerette", String.valueOf(fullerette.getNumero_fullerette()));
        startActivity(intent);
    }

    // Domicilio
    private final int INTENT_CAMARA = 58654;
    /**
     * Set only by the change button. onStart reads it to choose between showing the stored
     * location and capturing a new one.
     */
    boolean modoEdicion = false;
    /**
     * Request code passed to requestPermissions for the location permissions.
     */
    private final int MY_PERMISSIONS_REQUEST_LOCATION = 2323;

    /**
     * Image name "domicilio_" + tipo + "_" + number; its "_1_" or "_2_" part is what
     * duplicarDireccionFaltante swaps when copying the photo to the other tipo. The result arrives
     * in onActivityResult under INTENT_CAMARA.
     */
    public void openCamaraDomicilio() {
        Intent intent = new Intent(this, CamaraActivity.class);
        intent.putExtra("nombreIMG", "domicilio_" + tipo + "_" + fullerette.getNumero_fullerette());
        startActivityForResult(intent, INTENT_CAMARA);
    }


    /**
     * Address under capture. saveLocation puts the coordinates, onActivityResult the photo path
     * and the save handler the form fields, in that order.
     */
    private DireccionFullerette direccionTemporal = new DireccionFullerette();
    /**
     * Placeholder replaced in onCreate by the stored row, which may be null.
     */
    private DireccionFullerette direccionCapturada = new DireccionFullerette();

    /**
     * 1 is the delivery address and 2 the home address; it selects the title, the schedule row,
     * the stored row and the tipo used for duplication.
     */
    private int tipo = 1;


    /**
     * A successful photo puts its path into direccionTemporal and opens the editable form. A
     * cancelled or failed capture shows a dialog and closes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_CAMARA) {
            if (resultCode == RESULT_OK) {
                final String path_foto_domicilio = data.getStringExtra("path");
                System.out.println("El path de la foto de domicilio es ... " + path_foto_domicilio);

                if (direccionTemporal != null) {
                    direccionTemporal.setLocalPhotoPath(path_foto_domicilio);
                    showForm(true);
                } else {
                    toast("Hubo un error guardando la foto, intentalo nuevamente");
                    finish();
                }

            } else {
                toast("Hubo un error guardando la foto, intentalo nuevamente");
                finish();
            }
        }
    }

    private Marker markerMyPosition;
    private Circle mCircle;

    /**
     * On the first call, adds a 300 m circle, moves the camera there and enables saving; later
     * calls only move the circle. The marker is likewise added once and then moved. Any exception,
     * such as from a null location, is printed and ignored.
     */
    private void updateMarkerWithCircle(Location location) {
        try {
            final double radiusInMeters = 300.0;
            final LatLng position = new LatLng(location.getLatitude(), location.getLongitude());

            if (mCircle != null) {
                mCircle.setCenter(position);
            } else {
                CircleOptions circleOptions = new CircleOptions()
                        .center(position)   //set center
                        .radius(radiusInMeters)   //set radius in meters
                        .fillColor(getResources().getColor(R.color.gray_transparent))
                        .strokeColor(getResources().getColor(R.color.colorPrimary))
                        .strokeWidth(0.0f);
                mCircle = map.addCircle(circleOptions);

                final CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoomLevel));
                map.animateCamera(zoom, 1500, null);

                ((Button) findViewById(R.id.btn_guarda_ubicacion)).setEnabled(true);
            }

            if (markerMyPosition != null) {
                markerMyPosition.setPosition(position);
            } else {
                MarkerOptions markerOptions = new MarkerOptions().
                        position(position);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_mapa_usuario));
                markerMyPosition = map.addMarker(markerOptions);
                animateMarker(markerMyPosition, position, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves the marker from its current position to toPosition by linear interpolation over 500
     * ms, posting a frame about every 16 ms. Example: 250 ms in, t is 0.5 and the marker sits
     * halfway. After the last frame it is shown or hidden as hideMarker says.
     */
    public void animateMarker(final Marker marker, final LatLng toPosition, final boolean hideMarker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = map.getProjection();
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        // The start point makes a round trip through screen coordinates, so it is the
        // screen-rounded form of the marker's position.
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 500;
        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                double lng = t * toPosition.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    if (hideMarker) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                }
            }
        });
    }

    /**
     * Blocks a second confirmation dialog while one is open; either dialog button sets it back to
     * true.
     */
    boolean clicka = true;

    /**
     * Asks whether to save the current position for this person. On yes, it requires a fix less
     * than five minutes old, tries to fill the postal code by reverse geocoding, stores the
     * coordinates in direccionTemporal and opens the camera.
     */
    public void saveLocation(View view) {
        if (clicka) {
            clicka = false;
            final AlertDialog dialog = new AlertDialog(this);
            dialog.setIsConfirm(true);
            String nombre = fullerette.getNombre() + " " + fullerette.getApaterno() + " " + fullerette.getAmaterno();
            dialog.setMensaje("¿Desea guardar la ubicación actual como domicilio de " + Utils.capitalizeString(nombre) + " ?");
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    clicka = true;
                    if (mLocation != null) {
                        final Calendar cal2 = Calendar.getInstance();
                        long milis1 = mLocation.getTime();
                        long milis2 = cal2.getTimeInMillis();
                        // Integer division truncates to whole minutes: a fix 4 min 59 s old gives
                        // 4 and passes, while 6 min gives 6 and is rejected.
                        long diffMinutes = (milis2 - milis1) / (60 * 1000);
                        System.out.println("La posicion es hace diffMinutes" + diffMinutes);
                        if (diffMinutes >= 5) {
                            toast("No se ha encontrado la ubicación actual, por favor intente nuevamente");
                        } else {
                            List<Address> addresses = new ArrayList<>();
                            try {
                                //Get the postal code from the geocoder
                                boolean networkOnline = ConnectionUtils.NetworkAvaliable();
                                if(networkOnline){
                                    addresses = geocoder.getFromLocation(
                                            mLocation.getLatitude(),
                                            mLocation.getLongitude(),
                                            // get just a single address.
                                            1);

                                    Address address = addresses.get(0);
                                    if (address != null) {
                                        StringBuilder sb = new StringBuilder();
                                        for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                                            sb.append(address.getAddressLine(i)).append("\n");
                                            if (address.getPostalCode() != "null" && address.getPostalCode() != null) {
                                                text_codigo_postal.setText("" + address.getPostalCode());
                                            }
                                        }
                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Coordinates come from defaultLatLng, which the location listener
                            // sets together with mLocation, so both describe the same fix.
                            if (direccionTemporal == null) {
                                direccionTemporal = new DireccionFullerette();
                            }
                            direccionTemporal.setNumero_fullerette(fullerette.getNumero_fullerette());
                            direccionTemporal.setLatitud(String.valueOf(defaultLatLng.latitude));
                            direccionTemporal.setLongitud(String.valueOf(defaultLatLng.longitude));
                            // The form only opens after the camera returns a photo.
                            openCamaraDomicilio();
                        }

                    } else {
                        toast("No se ha obtenido la ubicación actual");
                    }

                }
            });
            dialog.setOnClickListenerCancel(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clicka = true;
                    dialog.dismiss();
                }
            });
            dialog.show();

        }


    }

    /**
     * Copies the file in 1 KB chunks. Errors are logged under "tag" when they carry a message;
     * nothing is reported back to the caller.
     */
    private void copyFile(String inputFile, String outputPath) {
        System.out.println("Copy : " + inputFile + " --- " + outputPath);
        InputStream in = null;
        OutputStream out = null;

        try {

            File dir = new File(outputPath);

            in = new FileInputStream(inputFile);
            out = new FileOutputStream(outputPath);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;

            // write the output file
            out.flush();
            out.close();
            out = null;

        } catch (FileNotFoundException fnfe1) {
            if (fnfe1 != null && !TextUtils.isEmpty(fnfe1.getMessage())) {
                Log.e("tag", fnfe1.getMessage());
            }

        } catch (Exception e) {
            if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                Log.e("tag", e.getMessage());
            }

        }

    }

    /**
     * Background task that writes the downloaded facade image to the images directory and records
     * its path in the address row, so later previews read the local file.
     */
    private class SaveAddressImageOnDisk extends AsyncTask<Void, Void, Boolean> {

        private String LOG_TAG_TASK = SaveAddressImageOnDisk.class.getSimpleName();

        private DireccionFullerette mFulleretteAddressInfo;
        private Bitmap mAddressImage;

        public SaveAddressImageOnDisk(DireccionFullerette addressHolder, Bitmap bitmap) {
            mFulleretteAddressInfo = addressHolder;
            mAddressImage = bitmap;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean isImageSet = false;
            final SessionBean sessionBean = SessionBean.getInstance();
            // File name is number + "_address_photo_" + tipo + "_" + user id + ".jpg"; example:
            // record 42, tipo 1 and user u7 give "42_address_photo_1_u7.jpg".
            File pictureFile = new File(Utils.getDirectoryImages(sessionBean.getApplicationContext()),
                    mFulleretteAddressInfo.getNumero_fullerette() + "_address_photo_" + mFulleretteAddressInfo.getTipo() + "_" + sessionBean.getUid() + ".jpg");
            if (pictureFile == null) {
                Log.d(LOG_TAG_TASK,
                        "Error creating media file, check storage permissions: ");
            } else {
                // Any earlier file of that name is deleted first, so the write replaces it instead
                // of adding to it.
                if (pictureFile.exists()) {
                    pictureFile.delete();
                }
                FileOutputStream fos;
                try {
                    if (!pictureFile.exists()) {
                        pictureFile.createNewFile();
                    }
                    fos = new FileOutputStream(pictureFile);
                    // PNG is lossless, so the quality value 90 has no effect.
                    mAddressImage.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.close();

                    // The DAO is built here from the session context rather than reusing the
                    // activity's field.
                    DireccionFulleretteDao direccionFulleretteDao =
                            new DireccionFulleretteDao(SessionBean.getInstance().getContext());
                    mFulleretteAddressInfo.setLocalPhotoPath(pictureFile.getAbsolutePath());
                    // Saves the row, with its new local path, keyed by user, record number and
                    // tipo.
                    direccionFulleretteDao.insertOrUpdate(mFulleretteAddressInfo, sessionBean.getUid(),
                            mFulleretteAddressInfo.getNumero_fullerette(), mFulleretteAddressInfo.getTipo());
                    // Reached only when the write and the database update both succeed. File, SQL
                    // and null errors leave it false, without a message.
                    isImageSet = true;
                } catch (FileNotFoundException e) {
                    // the image could not be saved
                } catch (IOException | SQLException | NullPointerException e) {
                    // the image could not be saved
                }
            }

            return isImageSet;
        }

        @Override
        public void onPostExecute(Boolean result) {

        }
    }
}

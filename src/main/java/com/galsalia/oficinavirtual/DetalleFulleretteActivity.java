/*
 * Shows the detail screen for one fullerette, identified by a number passed as a string extra,
 * across four tabbed fragments that each receive that same number. onCreate reads the number and
 * the starting tab, loads the record through FullerettesDao to title the toolbar, and wires a
 * floating action button. That button's menu either logs a Note and opens the dialer, SMS or the
 * com.whatsapp app, or, in edition mode only, opens the documents screen. onStart rebuilds the
 * pager and selects paginaInicial, which the page listener keeps current and onSaveInstanceState
 * persists together with the number. Each contact helper reloads the record and asks which number
 * to use when the address phone differs from the record's phone.
 */
package com.galsalia.oficinavirtual;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.galsalia.oficinavirtual.adapters.ViewPagerAdapter;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.dao.Note;
import com.galsalia.oficinavirtual.dao.impl.DireccionFulleretteDao;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.dao.impl.NoteDao;
import com.galsalia.oficinavirtual.fragments.DFullerette_cobranza;
import com.galsalia.oficinavirtual.fragments.DFullerette_datos;
import com.galsalia.oficinavirtual.fragments.DFullerette_pedidos_promociones;
import com.galsalia.oficinavirtual.fragments.DFullerette_postventa;
import com.galsalia.oficinavirtual.fragments.FloatingActionMenuFragment;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.utils.Logger;
import com.galsalia.oficinavirtual.utils.Utils;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DetalleFulleretteActivity extends BaseActivity {
    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate when the activity is
     * recreated.
     */
    private static final String STATE_NO_FULLERETTE = "STATE_NO_FULLERETTE";
    private static final String STATE_START_PAGE = "STATE_START_PAGE";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private FloatingActionButton mActionButton;
    /**
     * Index of the tab that onStart selects; the page-change listener overwrites it on every
     * swipe, so saved state and later onStart calls return to the tab last viewed.
     */
    private int paginaInicial = 0;
    /**
     * Kept as text and parsed with Integer.parseInt wherever a DAO or a Note needs an int; "0"
     * remains only when the launching intent carries no extras.
     */
    private String no_fullerette = "0";
    private FullerettesDao fullerettesDao;
    private DireccionFulleretteDao direccionFulleretteDao;
    /**
     * Request codes for startActivityForResult; onActivityResult reacts only to INTENT_MAPA, while
     * the documents screen's result goes no further than super.
     */
    private final int INTENT_MAPA = 223;
    private final int INTENT_CAMARA_DOCUMENTOS_FULLERETTE = 423;


    /**
     * DAOs are built in the constructor, before onCreate, from the context held by SessionBean, so
     * that context must already be set when this activity is instantiated.
     */
    public DetalleFulleretteActivity() {
        fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
        direccionFulleretteDao = new DireccionFulleretteDao(SessionBean.getInstance().getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detalle_fullerette);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        // A fresh launch takes the number and tab from the intent extras; a recreation takes them
        // from the bundle saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                paginaInicial = 0;
            } else {
                // If the extras lack "no_fullerette" this is null, and Integer.parseInt(null)
                // throws NumberFormatException, which the catch below handles by finishing.
                no_fullerette = extras.getString("no_fullerette");
                paginaInicial = extras.getInt("paginaInicial", 0);
            }
        } else {
            no_fullerette = savedInstanceState.getString(STATE_NO_FULLERETTE);
            paginaInicial = savedInstanceState.getInt(STATE_START_PAGE);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ico_back));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Fullerette fullerette;
        // A non-numeric number shows a toast and finishes; the return skips all remaining setup so
        // no view is wired for a missing record.
        try {
            fullerette = fullerettesDao.getFullerette(Integer.parseInt(no_fullerette));
        } catch (NumberFormatException nfe) {
            Toast.makeText(this, "Brinda un número de fullerette válido", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        System.out.println("La fullerette viendo es : " + fullerette);

        // Title is first name plus both surnames joined with spaces and capitalized by Utils; the
        // subtitle shows the record's own number.
        if (fullerette != null) {
            String nombre = fullerette.getNombre() + " " + fullerette.getApaterno() + " " + fullerette.getAmaterno();
            getSupportActionBar().setTitle(Utils.capitalizeString(nombre));
            getSupportActionBar().setSubtitle("Número de fullerette : " + fullerette.getNumero_fullerette());
        } else {
            // No record for a valid number: the dialog explains it and closing it also finishes
            // the activity.
            final AlertDialog dialog = new AlertDialog(this);
            dialog.setMensaje("No se encontro la información con este número de fullerette " + no_fullerette);
            dialog.setTitulo("Sin información");
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        }

        mActionButton = (FloatingActionButton) findViewById(R.id.actionButton);
        // The dial list and the menu fragment are rebuilt on every tap, so the labels reflect
        // NoteDao's current ordering each time.
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<FloatingActionMenuFragment.FloatingActionDial> actionDials = new ArrayList<>();
                NoteDao noteDao = new NoteDao(getApplicationContext());

                // Labels and icons are paired by index: with no phone, getHistoryTypesByLimit
                // labels get the camera icon; otherwise getHistoryTypesByUse labels get phone,
                // message, WhatsApp and camera icons in that order, so the label array must not be
                // longer than its icon array.
                if (fullerette.getTelefono() == null || fullerette.getTelefono().equalsIgnoreCase("")) {
                    String[] stringActions = noteDao.getHistoryTypesByLimit();
                    int drawableActions[] = {
                            R.drawable.ico_camara
                    };
                    for (int n = 0; n < stringActions.length; n++) {
                        actionDials.add(new FloatingActionMenuFragment.FloatingActionDial(stringActions[n], drawableActions[n]));
                    }
                } else {
                    String[] stringActions = noteDao.getHistoryTypesByUse();
                    int drawableActions[] = {
                            R.drawable.ico_phone,
                            R.drawable.ico_mensaje,
                            R.drawable.ico_whatsapp,
                            R.drawable.ico_camara
                    };
                    for (int n = 0; n < stringActions.length; n++) {
                        actionDials.add(new FloatingActionMenuFragment.FloatingActionDial(stringActions[n], drawableActions[n]));
                    }

                }


                // The builder anchors the menu to the FAB, draws it inside frameMenuContainer
                // opening upward, and show() returns the fragment so the listener can be attached
                // afterwards.
                FloatingActionMenuFragment ffFragment = new FloatingActionMenuFragment
                        .Builder(getSupportFragmentManager(), mActionButton
                        , (FrameLayout) findViewById(R.id.frameMenuContainer), actionDials)
                        .setOrientation(FloatingActionMenuFragment.Orientation.UP).build().show();

                ffFragment.setOnFloatingActionDialListenter(new FloatingActionMenuFragment.OnFloatingActionDialListener() {
                    @Override
                    public void onClickAction(String title, int position) {
                        // Actions are chosen by label text, so the strings NoteDao returns must
                        // match "Llamar", "Mensaje", "Whatsapp", "Ubicación" and "Foto" exactly.
                        if ((title.equals("Llamar")) || (title.equals("Mensaje")) || (title.equals("Whatsapp"))) {

                            // Creation date is day-month-year with 24-hour time, for example
                            // two-digit day, month, four-digit year, then HH:mm:ss.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

                            System.out.println("Guardando nota para la fullerette " + no_fullerette);
                            Note note = new Note();
                            note.setDetail(null);
                            note.setCreationDate(sdf.format(new Date()));
                            note.setFiscalYear(SessionBean.getInstance().getAnoFiscal());
                            note.setCampaign(SessionBean.getInstance().getCampanaActual());
                            note.setNoteType(title);
                            note.setFullerette(Integer.parseInt(no_fullerette));
                            NoteDao noteDao = new NoteDao(getApplicationContext());
                            // The note is written before the contact app opens; a failed insert is
                            // only logged, so the call, SMS or WhatsApp action still proceeds.
                            boolean resultadoNota = noteDao.insert(note, Integer.parseInt(no_fullerette), SessionBean.getInstance().getUid());
                            if (!resultadoNota) {
                                Logger.d("No fue posible crear la nota");
                            }

                            if (title.equals("Llamar")) {
                                openLLamada();
                            }
                            if (title.equals("Mensaje")) {
                                openSMS();
                            }
                            if (title.equals("Whatsapp")) {
                                openWhats();
                            }

                        } else if (title.equals("Ubicación")) {
                            // location has no action here
                        } else if (title.equals("Foto")) {
                            // Opening the documents screen is allowed only in edition mode;
                            // otherwise mostrarNPermiso shows the edition-mode message.
                            if (FullerPreferencesSingleton.getInstance(SessionBean.getInstance().getContext()).isInEditionMode()) {
                                Fullerette fullerette = fullerettesDao.getFullerette(Integer.parseInt(no_fullerette));
                                Intent galerias = new Intent(DetalleFulleretteActivity.this, FullerettesDocumentosActivity.class);
                                // Starting page is 1 only when the INE path is set and the address
                                // path is null; with both null, or both set, it is 0.
                                galerias.putExtra("current_position", fullerette.getPath_ine_url() != null && fullerette.getPath_domicilio_url() == null ? 1 : 0);
                                // The whole record travels to the documents screen as a Gson JSON
                                // string rather than as a parcelable.
                                galerias.putExtra("fullerette", new Gson().toJson(fullerette));
                                startActivityForResult(galerias, INTENT_CAMARA_DOCUMENTOS_FULLERETTE);
                            } else {
                                mostrarNPermiso();
                            }
                        }
                    }

                });

            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_NO_FULLERETTE, no_fullerette);
        outState.putInt(STATE_START_PAGE, paginaInicial);
    }

    /**
     * Reloads the record, looks up the address phone by its number and sends an analytics event
     * with the session uid, number and record phone; the inner catch keeps a tracker failure from
     * blocking the dial.
     */
    public void openLLamada() {
        try {
            boolean abrir = true;
            if (abrir) {
                Fullerette fullerette = fullerettesDao.getFullerette(Integer.parseInt(no_fullerette));
                String contractPhoneNumber = direccionFulleretteDao.getAddressPhone(fullerette.getNumero_fullerette());
                try {
                    SessionBean.getInstance().getAnalyticsTracker().send(
                            new HitBuilders.EventBuilder()
                                    .setCategory("Contacto " + "fullerette")
                                    .setAction("llamar")
                                    .setLabel("from:" + SessionBean.getInstance().getUid() +
                                            " to:" + fullerette.getNumero_fullerette() + "(" + fullerette.getTelefono() + ")")
                                    .build()
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final String fulleretteTelephone = fullerette.getTelefono();
                // Offers a choice only when the address phone is non-empty and differs from the
                // record phone. The record phone is added first, so which 0 dials it and which 1
                // dials the address phone; otherwise the record phone is dialed directly.
                if (!TextUtils.isEmpty(contractPhoneNumber) && !contractPhoneNumber.equals(fulleretteTelephone)) {
                    final ArrayAdapter<String> phonesAdapter = new ArrayAdapter<>(DetalleFulleretteActivity.this, android.R.layout.simple_list_item_1);
                    phonesAdapter.add(fulleretteTelephone);
                    phonesAdapter.add(contractPhoneNumber);

                    new android.app.AlertDialog.Builder(this)
                            .setTitle(R.string.select_the_phone_number)
                            .setAdapter(phonesAdapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // ACTION_DIAL only opens the dialer with the number filled in;
                                    // the user still places the call.
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + phonesAdapter.getItem(which)));
                                    startActivity(intent);
                                }
                            }).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + fullerette.getTelefono()));
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any exception along the way, including a failed parse or lookup, ends in this toast
            // instead of crashing.
            e.printStackTrace();
            Toast.makeText(this, "Hubo un error realizando la llamada", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as openLLamada, with the analytics action "sms" and an sms: URI opened with
     * ACTION_VIEW instead of the dialer.
     */
    public void openSMS() {
        try {
            boolean abrir = true;
            if (abrir) {
                Fullerette fullerette = fullerettesDao.getFullerette(Integer.parseInt(no_fullerette));
                String contractPhoneNumber = direccionFulleretteDao.getAddressPhone(fullerette.getNumero_fullerette());
                try {
                    SessionBean.getInstance().getAnalyticsTracker().send(
                            new HitBuilders.EventBuilder()
                                    .setCategory("Contacto " + "fullerette")
                                    .setAction("sms")
                                    .setLabel("from:" + SessionBean.getInstance().getUid() +
                                            " to:" + fullerette.getNumero_fullerette() + "(" + fullerette.getTelefono() + ")")
                                    .build()
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final String fulleretteTelephone = fullerette.getTelefono();
                if (!TextUtils.isEmpty(contractPhoneNumber) && !contractPhoneNumber.equals(fulleretteTelephone)) {
                    final ArrayAdapter<String> phonesAdapter = new ArrayAdapter<>(DetalleFulleretteActivity.this, android.R.layout.simple_list_item_1);
                    phonesAdapter.add(fulleretteTelephone);
                    phonesAdapter.add(contractPhoneNumber);

                    new android.app.AlertDialog.Builder(this)
                            .setTitle(R.string.select_the_phone_number)
                            .setAdapter(phonesAdapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Uri.fromParts puts the chosen number in the scheme-specific
                                    // part, so characters such as + are encoded for the URI.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phonesAdapter.getItem(which), null)));
                                }
                            }).show();
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", fulleretteTelephone, null)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Hubo un error enviando el mensaje", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the call and SMS helpers, this has no outer try, and its analytics label carries the
     * address phone rather than the record phone.
     */
    public void openWhats() {
        Fullerette fullerette = fullerettesDao.getFullerette(Integer.parseInt(no_fullerette));
        final String contractPhoneNumber = direccionFulleretteDao.getAddressPhone(fullerette.getNumero_fullerette());
        try {
            SessionBean.getInstance().getAnalyticsTracker().send(
                    new HitBuilders.EventBuilder()
                            .setCategory("Contacto " + "fullerette")
                            .setAction("whatsapp")
                            .setLabel("from:" + SessionBean.getInstance().getUid() +
                                    " to:" + fullerette.getNumero_fullerette() + "(" + contractPhoneNumber + ")")
                            .build()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String fulleretteTelephone = fullerette.getTelefono();
        // Same chooser rule as the other helpers: record phone at index 0, address phone at index
        // 1, shown only when they differ.
        if (!TextUtils.isEmpty(contractPhoneNumber) && !contractPhoneNumber.equals(fulleretteTelephone)) {
            final ArrayAdapter<String> phonesAdapter = new ArrayAdapter<>(DetalleFulleretteActivity.this, android.R.layout.simple_list_item_1);
            phonesAdapter.add(fulleretteTelephone);
            phonesAdapter.add(contractPhoneNumber);

            new android.app.AlertDialog.Builder(this)
                    .setTitle(R.string.select_the_phone_number)
                    .setAdapter(phonesAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendWhatsAppMessage(phonesAdapter.getItem(which));
                        }
                    }).show();
        } else {
            sendWhatsAppMessage(fulleretteTelephone);
        }
    }

    /**
     * getPackageInfo doubles as an installation check: it throws NameNotFoundException when the
     * package is absent, which leads to the dialog below. setPackage confines the SENDTO intent to
     * that app.
     */
    private void sendWhatsAppMessage(String phone) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            Uri uri = Uri.parse("smsto: " + phone);
            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
            i.putExtra("sms_body", "AYUDA"); //aqui le especificas el cuerpo del mensaje
            i.setPackage(info.packageName);
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            // Explains that the app is required; dismissing the dialog tries to open its store
            // listing.
            final AlertDialog dialog = new AlertDialog(this);
            dialog.setTitulo("OOPS!");
            dialog.setMensaje("Para hacer uso de esta sección debes tener instalado whatsapp y agregar nuestro contacto");
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    try {
                        // Opens the store listing through a market URI; any failure, such as no
                        // store app handling the intent, is caught and ignored.
                        Uri uri = Uri.parse("market://details?id=com.whatsapp");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);
                    } catch (Exception notFound) {
                    }
                }
            });
            dialog.show();
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the INTENT_MAPA result rebuilds the tabs, so fresh fragments re-read data for the
        // same number.
        if (requestCode == INTENT_MAPA) {
            setupViewPager(viewPager);
        }
    }

    public void mostrarNPermiso() {
        // Shows the modo_edicion_activo message; the button only dismisses the dialog and leaves
        // the screen as it was.
        final AlertDialog dialog = new AlertDialog(this);
        dialog.setMensaje(getString(R.string.modo_edicion_activo));
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * The pager is built here, not in onCreate, so every return to the foreground creates new
     * fragments and reselects paginaInicial, the last tab viewed.
     */
    @Override
    protected void onStart() {
        super.onStart();

        tabLayout = (TabLayout) findViewById(R.id.mtab_layout);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.mtab_layout);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(paginaInicial);

    }

    /**
     * Tab order fixes the indices paginaInicial refers to: 0 personal data, 1 orders and
     * promotions, 2 collection, 3 after-sales. Each fragment gets the number as a string.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        DFullerette_datos datos = new DFullerette_datos();
        datos.setNumeroFullerette(no_fullerette);
        adapter.addFragment(datos, getString(R.string.datos_personales));

        DFullerette_pedidos_promociones dFullerette_pedidos_promociones = new DFullerette_pedidos_promociones();
        dFullerette_pedidos_promociones.setNumero_fullerette(no_fullerette);
        adapter.addFragment(dFullerette_pedidos_promociones, getString(R.string.pedidos_promociones));

        DFullerette_cobranza fragmen = new DFullerette_cobranza();
        fragmen.setNumero_fullerette(no_fullerette);
        adapter.addFragment(fragmen, getString(R.string.cobranza));

        DFullerette_postventa postVenta = new DFullerette_postventa();
        postVenta.setNumero_fullerette(no_fullerette);
        adapter.addFragment(postVenta, getString(R.string.postventa));

        viewPager.setAdapter(adapter);
        // Only onPageSelected does work, recording the current tab for onStart and
        // onSaveInstanceState.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                paginaInicial = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Both progress hooks are overridden as empty, so calling them on this activity shows and
     * hides nothing.
     */
    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showProgressDialog() {

    }


}

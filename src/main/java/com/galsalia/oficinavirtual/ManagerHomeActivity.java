/*
 * Runs the manager-mode home screen. It has a toolbar, a navigation drawer holding a RecyclerView
 * of sections, and a content frame whose fragment is swapped for each section. The current section
 * lives in mSectionSelected. setSectionSelection, the detail and profile callbacks and state
 * restoration set it, and onBackPressed reads it. On each resume, session data is checked for a
 * first sync, pending local changes over WiFi, a zone change and a campaign change, and prompts
 * lead to sync activities whose results return to the dashboard. Switching to the coordinator
 * profile runs through a zone choice, one or two confirmations, and a restart into Home.
 */
package com.galsalia.oficinavirtual;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galsalia.oficinavirtual.adapters.ManagerNavigationAdapter;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.StencilResumen;
import com.galsalia.oficinavirtual.dao.impl.CandidatasDao;
import com.galsalia.oficinavirtual.dao.impl.ContratosDao;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.dao.impl.PedidoStencilDao;
import com.galsalia.oficinavirtual.dao.impl.StencilResumenDao;
import com.galsalia.oficinavirtual.fragments.manager.ManagerBillingTotalsFragment;
import com.galsalia.oficinavirtual.fragments.manager.ManagerChangesFragment;
import com.galsalia.oficinavirtual.fragments.manager.ManagerCreditNotesFragment;
import com.galsalia.oficinavirtual.fragments.manager.ManagerMainFragment;
import com.galsalia.oficinavirtual.fragments.manager.ManagerOrderAndSalesFragment;
import com.galsalia.oficinavirtual.fragments.manager.ManagerStencilFragment;
import com.galsalia.oficinavirtual.fragments.manager.ManagerZoneChangesDetailFragment;
import com.galsalia.oficinavirtual.fragments.manager.ManagerZoneCreditDetailFragment;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.services.DeRegisterGCMService;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.utils.BuildVersionUtils;
import com.galsalia.oficinavirtual.utils.ChangeCampaignUtil;
import com.galsalia.oficinavirtual.utils.SyncUtils;
import com.galsalia.oficinavirtual.utils.Utils;
import com.galsalia.oficinavirtual.utils.base.BaseSpiceActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements the callbacks of the navigation adapter, the main, credit-notes, changes and profile
 * fragments, and the close-menu button. Most of them route into setSectionSelection, a fragment
 * transaction or a confirmation dialog.
 */
@SuppressWarnings("deprecation")
public class ManagerHomeActivity extends BaseSpiceActivity implements ManagerNavigationAdapter.AdapterCallback,
        ManagerMainFragment.Callback, View.OnClickListener,
        ManagerCreditNotesFragment.Callback, ManagerChangesFragment.Callback, Miperfil.Callback {

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_SECTION_SELECTION = "STATE_SECTION_SELECTION";
    private static final String STATE_ASKED_CAMPAIGN_SYNC = "STATE_ASKED_CAMPAIGN_SYNC";
    /**
     * Tags passed to replace for each section fragment; the two detail tags are also used as back
     * stack entry names.
     */
    private static final String FRAG_TAG_MAIN               = "FRAG_TAG_MAIN";
    private static final String FRAG_TAG_ORDERS_AND_SALES   = "FRAG_TAG_ORDERS_AND_SALES";
    private static final String FRAG_TAG_STENCIL            = "FRAG_TAG_STENCIL";
    private static final String FRAG_TAG_BILLING_TOTALS     = "FRAG_TAG_BILLING_TOTALS";
    private static final String FRAG_TAG_CREDIT_NOTES       = "FRAG_TAG_CREDIT_NOTES";
    private static final String FRAG_TAG_NOTIFICATIONS       = "FRAG_TAG_NOTIFICATIONS";
    private static final String FRAG_TAG_CREDIT_NOTES_DETAIL = "FRAG_TAG_CREDIT_NOTES_DETAIL";
    private static final String FRAG_TAG_CHANGES            = "FRAG_TAG_CHANGES";
    private static final String FRAG_TAG_CHANGES_DETAIL     = "FRAG_TAG_CHANGES_DETAIL";

    private static final int INTENT_INFORMACION = 120;
    /**
     * Request code for every sync activity started here; onActivityResult reacts to it whatever
     * the result code is, including a cancelled sync.
     */
    private static final int INTENT_SINCRONIZACION = 250;

    /**
     * Section ids. Values 0 to 5 map to the drawer sections, 10 and 11 are the per-zone detail
     * screens, and 12 is notifications. setSectionSelection and getSectionTitle throw for 10 and
     * 11, so the detail screens are only reached through onCreditNoteClicked and onChangeClicked.
     */
    private static final int SECTION_NOT_SET = -1;
    private static final int SECTION_MAIN               = 0;
    private static final int SECTION_ORDERS_AND_SALES   = 1;
    private static final int SECTION_STENCIL            = 2;
    private static final int SECTION_BILLING_TOTALS     = 3;
    private static final int SECTION_CREDIT_NOTES       = 4;
    private static final int SECTION_CREDIT_NOTES_DETAIL= 10;
    private static final int SECTION_CHANGES            = 5;
    private static final int SECTION_CHANGES_DETAIL     = 11;
    private static final int SECTION_NOTIFICATION = 12;

    /**
     * Source-retention IntDef used only for lint checks on section arguments; nothing enforces it
     * at runtime.
     */
    @IntDef({SECTION_NOT_SET, SECTION_MAIN, SECTION_ORDERS_AND_SALES, 
        SECTION_STENCIL, SECTION_BILLING_TOTALS, SECTION_CREDIT_NOTES ,SECTION_CHANGES,
        SECTION_CREDIT_NOTES_DETAIL, SECTION_CHANGES_DETAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ManagerSections {}


    private DrawerLayout mDrawerLayout;
    private RecyclerView mNavigationRecyclerView;
    private ManagerNavigationAdapter mNavigationAdapter;
    private NavigationView mNavigationView;
    private View mHeaderView;
    private FrameLayout mCustomViewHolder;

    private final int CONEXION_ONLY_LOG = 12;

    /**
     * Starts at SECTION_NOT_SET so the first setSectionSelection call always passes its "changed
     * section" check. After onOpenProfile it holds ManagerNavigationAdapter.POSITION_MY_PROFILE,
     * which is not a section id.
     */
    private @ManagerSections int mSectionSelected = SECTION_NOT_SET;
    /**
     * The custom dialog currently shown from onResume, or null. The zone-change and campaign
     * prompts are skipped while it is non-null, and onPause dismisses and clears it.
     */
    private AlertDialog mAlertDialog;
    /**
     * Coordinator taken from the session in onCreate; onStart dereferences it to build the header
     * name.
     */
    private Coordinadora mCoordinator;
    /**
     * Set by onEditModeSelected. It picks the edit or view wording in onChangeProfile and is
     * stored as the edition mode preference in goToCoordinatorView.
     */
    private boolean mWillEditZone = false;
    /**
     * Zone picked through onZoneSelected; 0 means none picked, and onChangeProfile then only shows
     * a prompt to choose one.
     */
    private int mSelectedZone = 0;
    /**
     * Set as soon as the campaign-change prompt is shown, whichever button is pressed. It is saved
     * in the state bundle, so that prompt appears at most once per activity, recreations included.
     */
    private boolean askedCampaignSync = false;


    /**
     * Builds the views and the drawer toggle, then either opens the main section or restores the
     * saved one, and finally caches the session coordinator.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manager_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, 
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.setDrawerListener(toggle);
        // Syncs the toggle's hamburger icon with the drawer's current open or closed state.
        toggle.syncState();

        mNavigationView = (NavigationView) findViewById(R.id.navigation_view);
        mHeaderView = findViewById(R.id.navigation_view_header);

        mNavigationRecyclerView = (RecyclerView) findViewById(R.id.navigation_recycler_view);
        mCustomViewHolder = (FrameLayout) findViewById(R.id.layout_fragment_custom_view_holder);

        RecyclerView.LayoutManager eLayoutManager = new LinearLayoutManager(this);
        mNavigationRecyclerView.setLayoutManager(eLayoutManager);

        // The activity is passed as the adapter's callback, so section clicks, zone selection and
        // profile actions come back through the overridden methods below.
        mNavigationAdapter = new ManagerNavigationAdapter(this, null);
        mNavigationRecyclerView.setAdapter(mNavigationAdapter);

        // On a fresh start there is no saved state, so the main dashboard fragment is created.
        if (savedInstanceState == null) {
            setSectionSelection(SECTION_MAIN);
        } else {
            // getInt returns 0, which is SECTION_MAIN, if the key is absent.
            int savedSection = savedInstanceState.getInt(ManagerHomeActivity.STATE_SECTION_SELECTION);
            if (savedSection == SECTION_CREDIT_NOTES_DETAIL || savedSection == SECTION_CHANGES_DETAIL || savedSection == ManagerNavigationAdapter.POSITION_MY_PROFILE) {
                // The fragment manager restores the fragment shown in these sections
                mSectionSelected = savedSection;
                // Maps a detail section back to its parent list for drawer highlighting; for
                // example, a saved 10 highlights 4 (credit notes) and a saved 11 highlights 5
                // (changes). The profile value is passed through unchanged.
                mNavigationAdapter.setCurrentSectionSelection(savedSection == SECTION_CREDIT_NOTES_DETAIL ? SECTION_CREDIT_NOTES
                        : savedSection == SECTION_CHANGES_DETAIL ? SECTION_CHANGES : savedSection);
            } else {
                // Any other saved section is rebuilt through setSectionSelection, which commits a
                // new fragment instance into the content frame.
                setSectionSelection(savedSection);
            }
            askedCampaignSync = savedInstanceState.getBoolean(STATE_ASKED_CAMPAIGN_SYNC);
        }

        // The session must already hold a coordinator, because onStart reads its name fields
        // without a null check.
        SessionBean pinstance = SessionBean.getInstance();
        this.mCoordinator = pinstance.getCoordinadoraInSession();

        // Analytics screen view; sendScreenView swallows any tracker failure.
        sendScreenView(getString(R.string.home));

        // The close-menu image uses this activity's onClick, which only closes the drawer.
        findViewById(R.id.img_close_menu).setOnClickListener(this);

    }


    /**
     * Refreshes the drawer header on each start: coordinator name, Prestige level from the stencil
     * summary, permissions on newer platforms, and the profile picture.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Joins the first name and both surnames with spaces; a null part would appear as the text
        // "null".
        String nombre_coordinadora = mCoordinator.getNombre() + " " +
                mCoordinator.getApellidoPaterno() + " " +
                mCoordinator.getApellidoMaterno();

        ((TextView)mHeaderView.findViewById(R.id.txt_menu_nombre_coordinadora)).setText(Utils.capitalizeString(nombre_coordinadora));

        SessionBean pbean = SessionBean.getInstance();
        StencilResumenDao daoStencil = new StencilResumenDao(this);
        // Looks the stencil summary up by user id, current campaign, fiscal year and zone from the
        // session; a null result leaves the level label as the layout defines it.
        StencilResumen stencilResumen = daoStencil.getStencilResumen(pbean.getUid(), pbean.getCampanaActual(), pbean.getAnoFiscal(), pbean.getZona());

        if (stencilResumen != null) {
            ((TextView)mHeaderView.findViewById(R.id.txt_nivel_coordinadora)).setText(Utils.capitalizeString("Prestige " + stencilResumen.getNvlPrestigeStr()));
        }

        // Runtime permission requests only exist from API 23 on, so older versions skip this
        // block.
        if(BuildVersionUtils.isMarshmallowOrUp()) {
            //Asking for write-external-storage file permission
            if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        33232);
            }
        }
        // Called on every start so that a picture changed elsewhere shows when returning to this
        // screen.
        setProfileImage();

    }



    /**
     * Runs the sync-related checks in a fixed order: first sync or a daily WiFi reminder, then
     * zone change, then campaign change. Each later check is skipped while an earlier custom
     * dialog is held in mAlertDialog.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SessionBean pbean = SessionBean.getInstance();
        String user = pbean.getUid();
        // Registers this activity as the current one in the session singleton.
        pbean.setCurrentActivity(this);

        // Stored last manager sync date for this user as a formatted string; isEmpty is called on
        // it, so an empty string, not null, marks "never synced".
        String fechaUltimaSinc = pbean.getManagerSyncDate(user);

        /**
         * Revisa si es la primera sincronización.
         */
        if (fechaUltimaSinc.isEmpty()) {
            // Welcome dialog with only an accept action; it always leads to ManagerSyncActivity.
            mAlertDialog = new AlertDialog(this);
            mAlertDialog.setTitulo("Bienvenida a tu oficina virtual");
            mAlertDialog.setMensaje("Estimada gerente, es necesario realizar el proceso de sincronización para descargar tu información");
            mAlertDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAlertDialog.dismiss();
                    mAlertDialog = null;
                    Intent intent = new Intent(ManagerHomeActivity.this, ManagerSyncActivity.class);
                    startActivityForResult(intent, INTENT_SINCRONIZACION);
                }
            });
            mAlertDialog.show();
            // Analytics failures are swallowed so tracking never blocks the welcome flow.
            try {
                /**
                 * Incrementa uso de la aplicación - primera vez.
                 */
                Tracker tracker = SessionBean.getInstance().getAnalyticsTracker();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Session primera vez")
                        .setAction(SessionBean.getInstance().getUid())
                        .build());
            } catch (Exception se) {
            }
        } else {
            /**
             * Revisa si tiene conexión con WIFI.
             */
            if (Utils.isConectionAvaliable() && Utils.isConnexionWifi()) {
                // Date on which the user last dismissed the pending-changes reminder, kept in the
                // same format as the sync date.
                String fechaUltimaSincAviso = pbean.getSincronizacionFechaAviso(user);
                // The last-sync date and the reminder date are compared against today in the
                // "dd-MMM-yyyy" pattern, case-insensitively, so stored values must use the same
                // pattern. The month abbreviation follows the default locale.
                @SuppressLint("SimpleDateFormat") final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");

                // Runs only when the last sync was not today. It resets seven per-module sync
                // flags for the user to 0 and then counts pending local changes.
                if (!fechaUltimaSinc.equalsIgnoreCase(simpleDateFormat.format(new Date(System.currentTimeMillis())))) {
                    pbean.setSincronizacionDashboard(user, 0);
                    pbean.setSincronizacionStencil(user, 0);
                    pbean.setSincronizacionFolletos(user, 0);
                    pbean.setSincronizacionEntregas(user, 0);
                    pbean.setSincronizacionCobranza(user, 0);
                    pbean.setSincronizacionContactos(user, 0);
                    pbean.setSincronizacionPagos(user, 0);

                    // Each DAO is built on the session's context rather than this activity.
                    FullerettesDao fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
                    CandidatasDao candidatasDao = new CandidatasDao(SessionBean.getInstance().getContext());
                    ContratosDao contratosDao = new ContratosDao(SessionBean.getInstance().getContext());
                    PedidoStencilDao pedidoStendilDao = new PedidoStencilDao(SessionBean.getInstance().getContext());
                    // Pending counts for fullerettes, candidates, unsynced contract photos and
                    // stencil orders, all for the session user.
                    long fullerettesCambios = fullerettesDao.getCambiosPendientes(SessionBean.getInstance().getUid());
                    long candidatasCambios = candidatasDao.getCambiosPendientes(SessionBean.getInstance().getUid());
                    long contratosCambios = contratosDao.getCountPhotosNoSync(SessionBean.getInstance().getUid());
                    long pedidosCambios = pedidoStendilDao.getCambiosPendientes(SessionBean.getInstance().getUid());

                    if (fullerettesCambios >= 1)
                            pbean.setSincronizacionDashboard(pbean.getUid(), 0);
                    if (candidatasCambios >= 1)
                            pbean.setSincronizacionContactos(pbean.getUid(), 0);
                    if (contratosCambios >= 1)
                            pbean.setSincronizacionDashboard(pbean.getUid(), 0);
                    if (pedidosCambios >= 1)
                        pbean.setSincronizacionEntregas(pbean.getUid(), 0);

                    System.out.println("fullerettesCambios" + fullerettesCambios);
                    System.out.println("candidatasCambios" + candidatasCambios);
                    System.out.println("contratosCambios" + contratosCambios);
                    System.out.println("pedidosCambios" + pedidosCambios);

                    // Any nonzero count makes the reminder eligible.
                    if (fullerettesCambios != 0 || candidatasCambios != 0 || contratosCambios != 0 || pedidosCambios != 0) {
                        // The reminder is shown at most once per calendar day once it has been
                        // cancelled, because cancelling stores today's date as the reminder date.
                        if (!fechaUltimaSincAviso.equalsIgnoreCase(simpleDateFormat.format(new Date(System.currentTimeMillis())))) {
                            mAlertDialog = new AlertDialog(this);
                            mAlertDialog.setTitulo("Sincronización necesaria");
                            mAlertDialog.setMensaje("Estimada gerente, detectamos una red WIFI y tienes cambios pendientes por favor realiza una sincronización para mantener tu información actualizada");
                            // Confirm mode gives the dialog a cancel action, whose listener is set
                            // below.
                            mAlertDialog.setIsConfirm(true);

                            mAlertDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mAlertDialog.dismiss();
                                    mAlertDialog = null;
                                    Intent intent = new Intent(ManagerHomeActivity.this, ManagerSyncActivity.class);
                                    startActivityForResult(intent, INTENT_SINCRONIZACION);
                                }
                            });
                            mAlertDialog.setOnClickListenerCancel(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Recording today's date here is what makes the check above
                                    // suppress the reminder until the date changes.
                                    SessionBean.getInstance().setSincronizacionFechaAviso(SessionBean.getInstance().getUid(),
                                            simpleDateFormat.format(new Date(System.currentTimeMillis())));
                                    mAlertDialog.dismiss();
                                    mAlertDialog = null;
                                }
                            });
                            mAlertDialog.show();
                        }
                    }
                }
            }
        }

        // The zone-change flag is shown only when no first-sync or reminder dialog was created
        // above. This path opens SincronizacionActivity rather than ManagerSyncActivity, with the
        // same request code.
        if (pbean.getCambioZona(pbean.getUid()) && mAlertDialog == null) {
            try {
                /**
                 * Incrementa uso de la aplicación - cambio zona.
                 */
                Tracker tracker = pbean.getAnalyticsTracker();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Cambio zona")
                        .setAction(SessionBean.getInstance().getUid())
                        .build());
            } catch (Exception se) {
            }
            mAlertDialog = new AlertDialog(this);
            mAlertDialog.setTitulo("Cambio de zona");
            mAlertDialog.setMensaje("Estimada coordinadora, detectamos un cambio en tu zona, es necesario realizar el proceso de sincronización para descargar tu información");
            mAlertDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guarded because onPause may already have cleared mAlertDialog.
                    if(mAlertDialog!=null)
                        mAlertDialog.dismiss();
                    mAlertDialog = null;
                    Intent intent = new Intent(SessionBean.getInstance().getContext(), SincronizacionActivity.class);
                    startActivityForResult(intent, INTENT_SINCRONIZACION);
                }
            });
            mAlertDialog.show();
        }

        // This prompt is a platform dialog, not mAlertDialog, so onPause does not dismiss it and
        // it does not block anything else. askedCampaignSync stops it from reappearing after
        // "Ahora no".
        if (pbean.isChangeSyncCampaignPending(pbean.getUid())
                && mAlertDialog == null
                && !askedCampaignSync) {
            new android.app.AlertDialog.Builder(this)
                    .setTitle("Cambio de campaña")
                    .setMessage("Detectamos un cambio en tu campaña, ahora tu campaña actual es la "
                            + pbean.getCoordinadoraInSession().getCampana() + ". Si sincronizas tu aplicación actualizaremos la información ¿Deseas sincronizar?")
                    .setNegativeButton("Ahora no", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //Do nothing
                        }
                    })
                    .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Sync starts only if the campaign references were cleared; on false
                            // the dialog just closes.
                            boolean clearOk = ChangeCampaignUtil.clearCampaignReferences();
                            if (clearOk) {
                                // SessionBean.getInstance() is passed as the Intent's Context, so
                                // it must be a Context subclass.
                                Intent intent = new Intent(SessionBean.getInstance(), SincronizacionActivity.class);
                                startActivityForResult(intent, INTENT_SINCRONIZACION);
                            }
                        }
                    }).show();
            askedCampaignSync = true;
        }

        // Any exception from the connection attempt is swallowed so it cannot interrupt onResume.
        try {
            intentaConectar();
        } catch (Exception e) {

        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only a dialog that is still showing is dismissed and cleared. Clearing it lets the next
        // onResume evaluate the prompts again instead of treating the stale dialog as pending.
        if (!(mAlertDialog == null)) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the section id and the campaign-prompt flag so onCreate can restore both.
        outState.putInt(STATE_SECTION_SELECTION, mSectionSelected);
        outState.putBoolean(STATE_ASKED_CAMPAIGN_SYNC, askedCampaignSync);
    }


    /**
     * Every return from a sync request refreshes the adapter's zone data and rebuilds the
     * dashboard, whatever resultCode or data says.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case INTENT_SINCRONIZACION: {
                /**
                 * Despliega el dasboard de Coordinadora - gerenta.
                 */
                if (mNavigationAdapter != null) {
                    mNavigationAdapter.invalidateZoneData();
                }
                goToDashboard();
                break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The only view registered with this listener is the close-menu image.
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * super.onBackPressed is never called, so back does not pop the fragment back stack. An open
     * drawer is closed first; on the main section an exit confirmation is shown; a detail screen
     * rebuilds its parent list; any other section returns to the dashboard.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (mSectionSelected == SECTION_MAIN) {
            // A local dialog that hides the field, so onPause does not track or dismiss it.
            final AlertDialog mAlertDialog = new AlertDialog(this);
            mAlertDialog.setMensaje("¿Deseas salir de la aplicación?");
            mAlertDialog.setIsConfirm(true);
            mAlertDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAlertDialog.dismiss();
                    finish();
                }
            });
            mAlertDialog.show();
        }  else if (mSectionSelected == SECTION_CREDIT_NOTES_DETAIL) {
            // Builds a fresh credit-notes list fragment rather than popping the detail entry.
            setSectionSelection(SECTION_CREDIT_NOTES);
        }  else if (mSectionSelected == SECTION_CHANGES_DETAIL) {
            setSectionSelection(SECTION_CHANGES);
        } else {
            goToDashboard();
        }
    }

    /**
     * Hands the coordinator id to DeRegisterGCMService under the "EXTRA_COORDINATOR_ID" extra.
     */
    private void unregisterGCM(long coordinatorID) {
        Intent deRegisterDeviceIntent = new Intent(this, DeRegisterGCMService.class);
        deRegisterDeviceIntent.putExtra("EXTRA_COORDINATOR_ID", coordinatorID);
        startService(deRegisterDeviceIntent);
    }

    @Override
    public void onSectionClicked(int section) {
        setSectionSelection(section);
    }

    @Override
    public void onEditModeSelected(boolean isInEditionMode) {
        mWillEditZone = isInEditionMode;
    }

    @Override
    public void onChangeProfile() {
        // With no zone chosen, only a hint dialog is shown and nothing else happens.
        if (mSelectedZone == 0) {

            AlertDialog zoneSelectionDialog = new AlertDialog(this);
            zoneSelectionDialog.setMensaje("Seleccione una zona para realizar el cambio de perfil");
            zoneSelectionDialog.show();

        } else {

            /**
             * Inicia el proceso para descargar la información de la zona seleccionada
             */
            final AlertDialog firstConfirmationDialog = new AlertDialog(this);
            // Wording depends on whether edit mode was chosen before this call.
            String mode = getString(mWillEditZone ? R.string.in_edition_mode : R.string.in_view_mode);
            String message = "Estas a punto de iniciar la descarga de la información de la Zona " + mSelectedZone + " " + mode +
                    ".\n\n¿Deseas continuar?";

            // If coordinator items are pending, the message warns that they will be lost and
            // mentions the current session zone.
            if (SyncUtils.areTherePendindCoordinatorItems()) {
                int previousZone = SessionBean.getInstance().getZona();
                message = "Estas a punto de iniciar la descarga de la información de la Zona "
                        + mSelectedZone + " " + mode + ".\nTienes movimientos pendientes de la zona " + previousZone + "; "
                        + "si continuas los perderas.\n\n¿Deseas continuar?";


                Spannable disclaimerSpan = new SpannableString(message);
                // The red span runs from "Tienes" to the end index of "perderas" plus 9.
                // "perderas" has 8 characters, so the span also covers the period after it, ending
                // at "perderas.".
                final int START_OF_DISCLAIMER_TEXT_SPAN = message.indexOf("Tienes");
                final int END_OF_DISCLAIMER_TEXT_SPAN = message.indexOf("perderas") + 9;

                disclaimerSpan.setSpan(new ForegroundColorSpan(Color.RED), START_OF_DISCLAIMER_TEXT_SPAN,
                        END_OF_DISCLAIMER_TEXT_SPAN, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                firstConfirmationDialog.setSpan(disclaimerSpan);

            } else {
                firstConfirmationDialog.setMensaje(message);
            }

            firstConfirmationDialog.setIsConfirm(true);

            // On confirm there are three outcomes. The same zone switches directly without
            // deleting anything. A different zone with pending items deletes them first and asks a
            // second confirmation. A different zone without pending items goes straight to the
            // second confirmation.
            firstConfirmationDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(firstConfirmationDialog != null)
                        firstConfirmationDialog.dismiss();

                    SessionBean sessionBean = SessionBean.getInstance();
                    // When the zone is unchanged, goToCoordinatorView does not raise the
                    // zone-change flag.
                    if (sessionBean.getZona() == mSelectedZone) {

                        //Nothing to do in this case
                        goToCoordinatorView();
                        finish();

                    } else if (SyncUtils.areTherePendindCoordinatorItems()) {

                        // Pending changes are re-checked at click time and deleted before the
                        // second dialog is shown. On failure a toast is shown and the activity
                        // stays in manager mode.
                        boolean deleteSuccess = SyncUtils.deletePendingChanges();

                        if (!deleteSuccess) {

                            //Notify user
                            Toast.makeText(ManagerHomeActivity.this,
                                    "Hubo un error al realizar el cambio, intenta de nuevo",
                                    Toast.LENGTH_LONG).show();
                        } else {

                            showDoubleConfirmationChangeZoneDialog();
                        }
                    } else {
                        showDoubleConfirmationChangeZoneDialog();
                    }
                }
            });

            firstConfirmationDialog.show();
        }
    }

    /**
     * Second and final confirmation. Accepting switches to the coordinator view and finishes this
     * activity.
     */
    private void showDoubleConfirmationChangeZoneDialog() {

        final AlertDialog secondConfirmationDialog = new AlertDialog(this);
        secondConfirmationDialog.setMensaje("Al elegir una zona y cambiar de perfil, se"
                + " realizará una sincronización que llevará algunos minutos.\n\n¿Deseas continuar?");
        secondConfirmationDialog.setIsConfirm(true);
        secondConfirmationDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToCoordinatorView();
                secondConfirmationDialog.dismiss();
                finish();

            }
        });

        secondConfirmationDialog.show();
    }

    /**
     * Leaves manager mode by writing the mode and edition preferences and switching the session
     * zone. It resets eight per-module sync flags, including photos, which onResume's reset leaves
     * untouched. Then it starts Home. Callers finish this activity afterwards.
     */
    private void goToCoordinatorView() {
        FullerPreferencesSingleton fullerPreferencesSingleton = FullerPreferencesSingleton.getInstance(this);
        fullerPreferencesSingleton.setIsManagerMode(false);
        fullerPreferencesSingleton.setEditionMode(mWillEditZone);
        SessionBean sessionBean = SessionBean.getInstance();
        String actualUser = sessionBean.getUid();

        // The zone-change flag is set only for a different zone, so onResume later prompts a
        // resync for that zone.
        if (sessionBean.getZona() != mSelectedZone) {
            sessionBean.setCambioZona(actualUser, true);
            sessionBean.setZona(mSelectedZone);
        }

        sessionBean.setSincronizacionDashboard(actualUser, 0);
        sessionBean.setSincronizacionStencil(actualUser, 0);
        sessionBean.setSincronizacionFolletos(actualUser, 0);
        sessionBean.setSincronizacionCobranza(actualUser, 0);
        sessionBean.setSincronizacionPagos(actualUser, 0);
        sessionBean.setSincronizacionEntregas(actualUser, 0);
        sessionBean.setSincronizacionContactos(actualUser, 0);
        sessionBean.setSincronizacionFotos(actualUser, 0);

        Intent intent = new Intent(this, Home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        
    }

    @Override
    public void onZoneSelected(int zone) {
        // Stores the zone picked from the drawer, which onChangeProfile and goToCoordinatorView
        // then use.
        mSelectedZone = zone;
    }


    @Override
    public void onCloseSession() {
        // Confirmation before logging out; nothing happens if it is dismissed.
        AlertDialog builder = new AlertDialog(this);
        builder.setTitulo("Confirmación");
        builder.setMensaje("¿Desea cerrar su sesión?");
        builder.setIsConfirm(true);
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendScreenView("Close session");

                // The coordinator id is taken from the session before closeSesion runs, then
                // passed to the deregistration service.
                ManagerHomeActivity.this.unregisterGCM(SessionBean.getInstance().getCoordinadoraInSession().get_id());
                SessionBean.getInstance().closeSesion();

                Intent intent = new Intent(ManagerHomeActivity.this, LoginActivity.class);
                // Starts LoginActivity in a fresh task with the existing task cleared, so back
                // cannot return to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                finish();
            }
        });
        builder.show();
    }

    @Override
    public void onOpenProfile() {
        // The profile fragment is added without a tag. setSectionSelection does not handle it, so
        // the section, adapter highlight and title are set by hand below.
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, Miperfil.newInstance(0))
                .addToBackStack(null)
                .commit();

        // Storing POSITION_MY_PROFILE here is what lets onCreate's restore branch leave the
        // restored profile fragment alone.
        mSectionSelected = ManagerNavigationAdapter.POSITION_MY_PROFILE;
        mNavigationAdapter.setCurrentSectionSelection(mSectionSelected);
        mNavigationAdapter.notifyDataSetChanged();
        getSupportActionBar().setTitle(getString(R.string.miperfil));
        clearCustomToolbarView();
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onOpenAbout() {
        Intent intent = new Intent(this, AcercaActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the sync action and the notifications action; other items go to the superclass.
        boolean retValue = false;
        switch (item.getItemId()) {
            case R.id.action_sinc: {
                // Manual sync uses the shared request code, so finishing it returns to the
                // dashboard through onActivityResult.
                Intent intent = new Intent(this, ManagerSyncActivity.class);
                startActivityForResult(intent, INTENT_SINCRONIZACION);
                retValue = true;
                break;
            }
            case R.id.action_goto_notificaciones: {
                setSectionSelection(SECTION_NOTIFICATION);
                retValue = true;
                break;
            }
            default:
                retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    /**
     * Loads the header avatar from the local file path stored on the session coordinator. An empty
     * path or a missing file leaves the current image as it is.
     */
    public void setProfileImage() {
        try {

            Coordinadora coord = SessionBean.getInstance().getCoordinadoraInSession();
            String profileImage = coord.getImagen_perfil();

            if (!TextUtils.isEmpty(profileImage)) {

                File file = new File(profileImage);

                if (file.exists()) {

                    Uri uri = Uri.fromFile(file);

                    CircleImageView img = (CircleImageView) mHeaderView.findViewById(R.id.imagen_user);
                    img.setImageURI(uri);
                    img.invalidate();
                    img.refreshDrawableState();
                    mHeaderView.invalidate();
                }
            }

        } catch (Exception | OutOfMemoryError e) {
        }
    }

    @Override
    public void onProfileImageUpdate() {
        // Callback used after the profile picture changes.
        setProfileImage();
    }

    /**
     * Re-selecting the current section only closes the drawer, except SECTION_MAIN, which is
     * always rebuilt so goToDashboard can refresh it. An unknown id throws before the transaction
     * is committed, so nothing changes on screen.
     */
    private void setSectionSelection(@ManagerSections int section) {
        if (section != mSectionSelected || section == SECTION_MAIN) {
            Fragment newFragment;
            String   fragmentTag;

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            
            // Clears any custom toolbar view from the previous fragment; the new fragment may add
            // its own through setCustomToolbarView.
            clearCustomToolbarView();

            switch (section) {
                case SECTION_MAIN:
                    newFragment = ManagerMainFragment.newInstance();
                    fragmentTag = FRAG_TAG_MAIN;
                    break;
                case SECTION_ORDERS_AND_SALES:
                    newFragment = ManagerOrderAndSalesFragment.newInstance();
                    fragmentTag = FRAG_TAG_ORDERS_AND_SALES;
                    break;
                case SECTION_STENCIL:
                    newFragment = ManagerStencilFragment.newInstance();
                    fragmentTag = FRAG_TAG_STENCIL;
                    break;
                case SECTION_BILLING_TOTALS:
                    newFragment = ManagerBillingTotalsFragment.newInstance();
                    fragmentTag = FRAG_TAG_BILLING_TOTALS;
                    break;
                case SECTION_CREDIT_NOTES:
                    newFragment = ManagerCreditNotesFragment.newInstance();
                    fragmentTag = FRAG_TAG_CREDIT_NOTES;
                    break;
                case SECTION_CHANGES:
                    newFragment = ManagerChangesFragment.newInstance();
                    fragmentTag = FRAG_TAG_CHANGES;
                    break;
                case SECTION_NOTIFICATION:
                    newFragment = Notificaciones.newInstance(R.id.nav_notificaciones);
                    fragmentTag = FRAG_TAG_NOTIFICATIONS;
                    break;
                default:
                    throw new IllegalArgumentException("Invalid section identifier given");
            }

            // Each switch adds an unnamed back stack entry. Back navigation never pops it, because
            // onBackPressed handles back itself.
            fragmentTransaction.replace(R.id.content_frame, newFragment, fragmentTag)
                    .addToBackStack(null)
                    .commit();

            // getSectionTitle throws for the detail ids, which is why they are never passed
            // through this method.
            getSupportActionBar().setTitle(getSectionTitle(section));
            mSectionSelected = section;
            mNavigationAdapter.setCurrentSectionSelection(section);
            mNavigationAdapter.notifyDataSetChanged();
        }
        // The drawer is closed even when the section did not change.
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }


    /**
     * Maps a section id to its toolbar title string; the detail ids and SECTION_NOT_SET throw
     * IllegalArgumentException.
     */
    public String getSectionTitle(@ManagerSections int section) {
        String title;
        switch (section) {
            case SECTION_MAIN:
                title = getString(R.string.virtual_office);
                break;
            case SECTION_ORDERS_AND_SALES:
                title = getString(R.string.orders_and_sales);
                break;
            case SECTION_STENCIL:
                title = getString(R.string.stencil);
                break;
            case SECTION_BILLING_TOTALS:
                title = getString(R.string.billing_totals);
                break;
            case SECTION_CREDIT_NOTES:
                title = getString(R.string.credit_notes);
                break;
            case SECTION_CHANGES:
                title = getString(R.string.changes);
                break;
            case SECTION_NOTIFICATION:
                title = getString(R.string.notifications);
                break;
            default:
                throw new IllegalArgumentException("Invalid section identifier given");
        }
        return title;
    }


    /**
     * Sends an analytics screen view; any failure, such as a missing tracker, is ignored.
     */
    private void sendScreenView(String screenName) {
        try {
            Tracker tracker = SessionBean.getInstance().getAnalyticsTracker();
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception se) {
        }
    }
    
    /**
     * Method that should be used by each Fragment to remove all custom Views in toolbar and
     * add a new one.
     * @param newCustomToolbarView  The view to show in the toolbar
     */
    public void setCustomToolbarView(View newCustomToolbarView) {
        // Removing the old views first keeps at most one custom view in the holder. Android's
        // addView throws if the given view already has a parent.
        mCustomViewHolder.removeAllViews();
        mCustomViewHolder.addView(newCustomToolbarView);
    }

    private void clearCustomToolbarView() {
        mCustomViewHolder.removeAllViews();
    }


    @Override
    public void onCreditNoteClicked(int zone) {
        // Only the section id changes, so the toolbar title and drawer highlight stay on credit
        // notes. onBackPressed then uses this value to return to the list.
        mSectionSelected = SECTION_CREDIT_NOTES_DETAIL;

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame,
                        ManagerZoneCreditDetailFragment.newInstance(zone),
                        FRAG_TAG_CREDIT_NOTES_DETAIL)
                .addToBackStack(FRAG_TAG_CREDIT_NOTES_DETAIL)
                .commit();
    }

    @Override
    public void onChangeClicked(int zone) {
        // Same pattern as onCreditNoteClicked, for the per-zone changes detail; back returns to
        // SECTION_CHANGES.
        mSectionSelected = SECTION_CHANGES_DETAIL;

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame,
                        ManagerZoneChangesDetailFragment.newInstance(zone),
                        FRAG_TAG_CHANGES_DETAIL)
                .addToBackStack(FRAG_TAG_CHANGES_DETAIL)
                .commit();
    }

    @Override
    public void goToDashboard() {
        try {
            clearCustomToolbarView();
            setSectionSelection(SECTION_MAIN);
            mNavigationAdapter.setCurrentSectionSelection(SECTION_MAIN);
            mNavigationAdapter.notifyDataSetChanged();
            // Any exception here, for example from a menu with no items, is printed and swallowed.
            mNavigationView.getMenu().getItem(0).setChecked(true);
            invalidateOptionsMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goToSales() {
        // Callback from the main fragment to open the orders and sales section.
        setSectionSelection(SECTION_ORDERS_AND_SALES);
    }

    @Override
    public void goToStencil() {
        // Callback from the main fragment to open the stencil section.
        setSectionSelection(SECTION_STENCIL);
    }

    @Override
    public void goToMyProfile() {
        //unused
    }
}

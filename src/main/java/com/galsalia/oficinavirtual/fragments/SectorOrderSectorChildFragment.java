/*
 * Shows, reorders and moves the people of one of three sectors, chosen by an EnumSectorType stored
 * in the fragment arguments under SECTOR_TYPE. populateRecyclerView reads that sector's rows from
 * FullerettesDao, keeps a full copy in the list field for the search filter and hands another copy
 * to the adapter. The adapter reports drags, swipes and button actions back through onStartDrag,
 * onFulleretteSorted and onMoveFullerette, which write to the DAO, reload the list and offer a
 * one-tap undo in a Snackbar. A local broadcast named TAG_REFRESH reloads the list while the
 * fragment is resumed, and two banner views take turns flipping every five seconds until the view
 * is destroyed.
 */
package com.galsalia.oficinavirtual.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.adapters.SectorOrderSectorChildAdapter;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.interfaces.OnMoveFullereteSectorListener;
import com.galsalia.oficinavirtual.interfaces.OnViewHolderSectorOrderSectorChildListener;
import com.galsalia.oficinavirtual.interfaces.item_touch_helper.ItemTouchHelperCallback;
import com.galsalia.oficinavirtual.interfaces.item_touch_helper.OnStartDragListener;
import com.galsalia.oficinavirtual.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;

/**
 * The fragment is its own drag starter, sector move listener and search listener, so every adapter
 * and SearchView callback lands back in this class.
 */
public class SectorOrderSectorChildFragment extends Fragment implements OnStartDragListener, OnMoveFullereteSectorListener, SearchView.OnQueryTextListener {

    /**
     * Argument key whose value must be an EnumSectorType; populateRecyclerView, onMoveFullerette
     * and the undo handlers all read it again on each call instead of caching it.
     */
    public static final String SECTOR_TYPE = "SECTOR_TYPE";

    /**
     * Replaced with a new instance on every onResume and unregistered in onPause, so at most one
     * receiver of this fragment is registered at a time.
     */
    MyReceiver receiver;

    private RecyclerView mRecyclerView;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Set when a removal animation finishes and cleared after the next finished animation has
     * triggered one reload.
     */
    private boolean itemAnimatorRemoved;
    private TextView txt_total_fullerettes;
    /**
     * Each constant maps to a sector code: SECTOR_ONE to "1", SECTOR_TWO to "2" and SECTOR_THREE
     * to "3".
     */
    public enum EnumSectorType { SECTOR_ONE, SECTOR_TWO, SECTOR_THREE }

    /**
     * variables de vistas
     */
    private View vistaBanner1;
    private View vistaBanner2;
    /**
     * False while vistaBanner1 is the banner being shown and true while vistaBanner2 is; it flips
     * at the end of each banner animation.
     */
    private boolean bannerActual = false;
    /**
     * The banner animation now running; onDestroyView sets it to null, and the animation listener
     * checks that to stop scheduling new flips.
     */
    private YoYo.YoYoString animacionBanner;



    private FullerettesDao fullerettesDao;
    /**
     * Unfiltered rows of the current sector; the search filter always works from this list, not
     * from what the adapter is showing.
     */
    private List<Fullerette> list;

    /**
     * The DAO takes its Context from SessionBean instead of the fragment, so it can be built
     * before the fragment is attached.
     */
    public SectorOrderSectorChildFragment() {
        //Instancia de persitencia
        fullerettesDao = new FullerettesDao(SessionBean.getInstance().getContext());
        list = new ArrayList<>();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the host never calls onCreateOptionsMenu, and the search field would
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_sector_order_sector_child, container, false);

        txt_total_fullerettes = (TextView)rootView.findViewById(R.id.txt_total_fullerettes);


        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Swipe removals end with a fade out to the left; once such a removal has finished, the
        // list is read from the DAO again so the remaining rows show their new order.
        mRecyclerView.setItemAnimator(new FadeInLeftAnimator() {
            @Override
            public void onRemoveFinished(RecyclerView.ViewHolder item) {
                super.onRemoveFinished(item);
                itemAnimatorRemoved = true;
            }

            @Override
            public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
                super.onAnimationFinished(viewHolder);

                // The flag makes a finished removal cause only one reload; other finished
                // animations, such as adds or moves, do nothing here.
                if (itemAnimatorRemoved) {
                    itemAnimatorRemoved = false;
                    populateRecyclerView();
                }
            }
        });

        // The first call also creates the adapter and mItemTouchHelper, which onStartDrag needs,
        // so it must happen before any row can be dragged.
        populateRecyclerView();

        vistaBanner1 = rootView.findViewById(R.id.banner_scroll);
        vistaBanner2 = rootView.findViewById(R.id.banner_scroll2);


        // The first flip waits 5000 ms and then flips vistaBanner1 out over 500 ms; each end of an
        // animation starts the next one on the other banner, so the banners swap every five
        // seconds for as long as the view lives.
        animacionBanner = YoYo.with(Techniques.FlipOutX).duration(500)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // At the start of each flip only the banner being flipped out is visible:
                        // vistaBanner2 when bannerActual is true, vistaBanner1 when it is false.
                        if(bannerActual) {
                            vistaBanner1.setVisibility(View.GONE);
                            vistaBanner2.setVisibility(View.VISIBLE);
                        }else {
                            vistaBanner1.setVisibility(View.VISIBLE);
                            vistaBanner2.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A null field means onDestroyView has run, so the chain ends here instead
                        // of playing on views that are gone.
                        if (animacionBanner == null) {
                            return;
                        }
                        // Example: after the first flip of vistaBanner1, bannerActual becomes
                        // true, vistaBanner1 is hidden and the next flip is scheduled on
                        // vistaBanner2.
                        bannerActual = !bannerActual;

                        if(bannerActual) {
                            vistaBanner1.setVisibility(View.GONE);
                        }else {
                            vistaBanner2.setVisibility(View.GONE);
                        }
                        // The same listener instance is passed again, so this start and end
                        // handling repeats for every later flip.
                        animacionBanner = YoYo.with(Techniques.FlipOutX).duration(500) .delay(5000)
                                .interpolate(new AccelerateDecelerateInterpolator())
                                .withListener(this)
                                .playOn(bannerActual ? vistaBanner2 : vistaBanner1);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        System.out.println("Repeat animation");

                    }
                })
                .delay(5000)
                .playOn(vistaBanner1);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The field is cleared before stop is called, so if stopping fires onAnimationEnd that
        // handler sees null and does not schedule another flip.
        YoYo.YoYoString animacion = animacionBanner;
        animacionBanner = null;
        if (animacion != null) {
            animacion.stop(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // mItemTouchHelper is only set on the first populateRecyclerView call, which onCreateView
        // makes before any row can be touched.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onMoveFullerette(final Fullerette fulleretteMove, OnViewHolderSectorOrderSectorChildListener.EnumAction action) {
        // The delete action takes the person out of the sector; the DAO calls that reorder the
        // rows left behind run only when borrarSector returns true, and on failure nothing is
        // shown.
        if(action.equals(OnViewHolderSectorOrderSectorChildListener.EnumAction.DELETE_ITEM)) {
            //Se guarda como valor temporal el orden que tenia anteriormente antes de borrar el sector
            final int ordenAnterior = fulleretteMove.getOrden();

            //Borrar
            //Borrar del sector
            boolean error = !fullerettesDao.borrarSector(fulleretteMove.getNumero_fullerette());
            // The order was read before borrarSector and is passed to updateOrdenMenor along with
            // the sector code of this fragment.
            if(!error) {
                EnumSectorType sectorType = (EnumSectorType) getArguments().get(SECTOR_TYPE);

                if(sectorType.equals(EnumSectorType.SECTOR_ONE)) {
                    fullerettesDao.updateOrdenMenor(SessionBean.getInstance().getUid(), "1", ordenAnterior);
                }else if(sectorType.equals(EnumSectorType.SECTOR_TWO)) {
                    fullerettesDao.updateOrdenMenor(SessionBean.getInstance().getUid(), "2", ordenAnterior);
                }else if(sectorType.equals(EnumSectorType.SECTOR_THREE)) {
                    fullerettesDao.updateOrdenMenor(SessionBean.getInstance().getUid(), "3", ordenAnterior);
                }

                // Display name built from first name and both surnames, with a space between each,
                // for the Snackbar text.
                String nombre = fulleretteMove.getNombre() +" "+ fulleretteMove.getApaterno() +" "+ fulleretteMove.getAmaterno();
                //Mensaje de deshacer
                final Snackbar snackbar = Snackbar.make(mRecyclerView, "Se quito sector a "+ Utils.capitalizeString(nombre), Snackbar.LENGTH_SHORT);
                //Opcion de bar
                snackbar.setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        // getString throws when the fragment is no longer attached, for example
                        // when the Snackbar is dismissed after leaving the screen, and the empty
                        // catch swallows that.
                        try {
                            Toast.makeText(getActivity(), getString(R.string.mensaje_recordatorio), Toast.LENGTH_SHORT)
                                    .show();
                        }catch (Exception e) { }
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                    }
                });
                //Listener deshacer
                snackbar.setAction("DESHACER", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Obtener el sector al que pertenece
                        EnumSectorType sectorType = (EnumSectorType) getArguments().get(SECTOR_TYPE);
                        // Undo puts the person back into this fragment's own sector, whatever the
                        // action was: updateOrdenMayor runs first for the order held by the
                        // Fullerette object, and updateSector then writes that same order.
                        if(sectorType.equals(EnumSectorType.SECTOR_ONE)) {
                            //Meter en el orden anterior a los demás
                            int registrosActualizados = fullerettesDao.updateOrdenMayor(SessionBean.getInstance().getUid(), "1", fulleretteMove.getOrden());
                            // updateSector only runs when updateOrdenMayor returns zero or more,
                            // so a negative count from the DAO leaves the person out of the
                            // sector.
                            if(registrosActualizados >= 0) {
                                fullerettesDao.updateSector(fulleretteMove.getNumero_fullerette(), "1", fulleretteMove.getOrden());
                            }
                        }else if(sectorType.equals(EnumSectorType.SECTOR_TWO)) {
                            //Meter en el orden anterior a los demás
                            int registrosActualizados = fullerettesDao.updateOrdenMayor(SessionBean.getInstance().getUid(), "2", fulleretteMove.getOrden());
                            if(registrosActualizados >= 0) {
                                fullerettesDao.updateSector(fulleretteMove.getNumero_fullerette(), "2", fulleretteMove.getOrden());
                            }
                        }else if(sectorType.equals(EnumSectorType.SECTOR_THREE)) {
                            //Meter en el orden anterior a los demás
                            int registrosActualizados = fullerettesDao.updateOrdenMayor(SessionBean.getInstance().getUid(), "3", fulleretteMove.getOrden());
                            if(registrosActualizados >= 0) {
                                fullerettesDao.updateSector(fulleretteMove.getNumero_fullerette(), "3", fulleretteMove.getOrden());
                            }
                        }

                        populateRecyclerView();

                    }
                });


                snackbar.show();

                // The reload happens right away, so the deleted row vanishes while the Snackbar is
                // still showing.
                populateRecyclerView();
            }
        }else if(action.equals(OnViewHolderSectorOrderSectorChildListener.EnumAction.MOVE_ACTION_LEFT)) {
            //Se obtiene el orden anterior de la fullerette
            boolean huboError = false;
            // The order must be saved before updateSector sets the row's order to 0 in its new
            // sector; it is what updateOrdenMenor gets for the sector being left.
            final int ordenAnterior = fulleretteMove.getOrden();
            //Se obtiene el sector actual en el que se encuentra la fullerette
            EnumSectorType sectorType = (EnumSectorType) getArguments().get(SECTOR_TYPE);
            String nombre = fulleretteMove.getNombre() +" "+ fulleretteMove.getApaterno() +" "+ fulleretteMove.getAmaterno();
            // Moving left maps SECTOR_ONE to "2", and both SECTOR_TWO and SECTOR_THREE to "1";
            // nombreSector holds the label that the Snackbar shows.
            String nombreSector = "";
            //Se valida
            if(sectorType.equals(EnumSectorType.SECTOR_ONE)) {
                //SECTOR_TWO
                nombreSector = "Sector 2";
                //Se actualiza linea
                huboError = !fullerettesDao.updateSector(fulleretteMove.getNumero_fullerette(), "2", 0);
                //Si no hay error se actualiza el orden de los otros
                if(!huboError) {
                    // The sector being left is passed here, not the target, so the rows staying in
                    // this fragment's list are the ones affected.
                    fullerettesDao.updateOrdenMenor(SessionBean.getInstance().getUid(), "1", ordenAnterior);
                }
            }else if(sectorType.equals(EnumSectorType.SECTOR_TWO)) {
                //SECTOR_ONE
                nombreSector = "Sector 1";
                //Se actualiza linea
                huboError = !fullerettesDao.updateSector(fulleretteMove.getNumero_fullerette(), "1", 0);
                //Si no hay error se actualiza el orden de los otros
                if(!huboError) {
                    fullerettesDao.updateOrdenMenor(SessionBean.getInstance().getUid(), "2", ordenAnterior);
                }
            }else if(sectorType.equals(EnumSectorType.SECTOR_THREE)) {
                //SECTOR_ONE
                nombreSector = "Sector 1";
                //Se actualiza linea
                huboError = !fullerettesDao.updateSector(fulleretteMove.getNumero_fullerette(), "1", 0);
                //Si no hay error se actualiza el orden de los otros
                if(!huboError) {
                    fullerettesDao.updateOrdenMenor(SessionBean.getInstance().getUid(), "3", ordenAnterior);
                }
            }

            // The list is reloaded even when the DAO reported an error, so the screen always
            // matches what is stored.
            populateRecyclerView();

            System.out.println("Hubo un error "+ huboError);
            // A Snackbar with undo is shown on success, and a plain "Hubo un error" toast on
            // failure.
            if(!huboError) {
                final Snackbar snackbar = Snackbar.make(mRecyclerView, "Se movio a "+ Utils.capitalizeString(nombre) +" al "+ nombreSector, Snackbar.LENGTH_SHORT);
                snackbar.setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        // isAdded keeps getString from throwing once the fragment has been
                        // detached before the Snackbar closes.
                        if (isAdded()) {
                            Toast.makeText(getActivity(), getString(R.string.mensaje_recordatorio), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                    }
                });
                // Same undo as for delete: the person is put back at the order stored in the
                // Fullerette object into this fragment's sector, pushing the others with
                // updateOrdenMayor first.
                snackbar.setAction("DESHACER", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Obtener el sector al que pertenece
                        EnumSectorType sectorType = (EnumSectorType) getArguments().get(SECTOR_TYPE);
                        if(sectorType.equals(EnumSectorType.SECTOR_ONE)) {
                            //Meter en el orden anterior a los demás
                            int registrosActualizados = fullerettesDao.updateOrdenMayor(SessionBean.getInstance().getUid(), "1", fulleretteMove.getOrden());
                            if(registrosActualizados >= 0) {
                                fullerettesDao.updateSector(fulleretteMove.getNumero_fullerette(), "1", fulleretteMove.getOrden());
                            }
                        }else if(sectorType.equals(EnumSectorType.SECTOR_TWO)) {
                            //Meter en el orden anterior a los demás
                            int registrosActualizados = fullerettesDao.updateOrdenMayor(SessionBean.getInstance().getUid(), "2", fulleretteMove.getOrden());
                            if(registrosActualizados >= 0) {
                                fullerettesDao.updateSector(fulleretteMove.getNumero_fullerette(), "2", fulleretteMove.getOrden());
                            }
                        }else if(sectorType.equals(EnumSectorType.SECTOR_THREE)) {
                            //Meter en el orden anterior a los demás
                            int registrosActualizados = fullerettesDao.updateOrdenMayor(SessionBean.getInstance().getUid(), "3", fulleretteMove.getOrden());
                            if(registrosActualizados >= 0) {
                                fullerettesDao.updateSector(fulleretteMove.getNumero_fullerette(), "3", fulleretteMove.getOrden());
                            }
                        }

                        populateRecyclerView();
                    }
                });


                snackbar.show();
            }else {
                Toast.makeText(getActivity(), "Hubo un error", Toast.LENGTH_SHORT).show();
            }


        }else if(action.equals(OnViewHolderSectorOrderSectorChildListener.EnumAction.MOVE_ACTION_RIGHT)) {
            // Moving right maps both SECTOR_ONE and SECTOR_TWO to "3", and SECTOR_THREE to "2"; as
            // in the left move, the person enters the target with order 0.
            EnumSectorType sectorType = (EnumSectorType) getArguments().get(SECTOR_TYPE);
            String nombre = fulleretteMove.getNombre() +" "+ fulleretteMove.getApaterno() +" "+ fulleretteMove.getAmaterno();
            String nombreSector = "";
            boolean huboError = false;
            final int ordenAnterior = fulleretteMove.getOrden();
            //Se valida
            if(sectorType.equals(EnumSectorType.SECTOR_ONE)) {
                //SECTOR_THREE
                nombreSector = "Sector 3";
                //Se actualiza linea
                huboError = !fullerettesDao.updateSector(fulleretteMove.getNumero_fullerette(), "3", 0);
                //Si no hay error se actualiza el orden de los otros
                if(!huboError) {
                    // Example: a person at order 4 moved right from SECTOR_ONE is written to
                    // sector "3" with order 0, then updateOrdenMenor gets uid, "1" and 4.
                    fullerettesDao.updateOrdenMenor(SessionBean.getInstance().getUid(), "1", ordenAnterior);
                }
            }else if(sectorType.equals(EnumSectorType.SECTOR_TWO)) {
                //SECTOR_THREE
                nombreSector = "Sector 3";
                //Se actualiza linea
                huboError = !fullerettesDao.updateSector(fulleretteMove.getNumero_fullerette(), "3", 0);
                //Si no hay error se actualiza el orden de los otros
                if(!huboError) {
                    fullerettesDao.updateOrdenMenor(SessionBean.getInstance().getUid(), "2", ordenAnterior);
                }
            }else if(sectorType.equals(EnumSectorType.SECTOR_THREE)) {
                //SECTOR_TWO
                nombreSector = "Sector 2";
                //Se actualiza linea
                huboError = !fullerettesDao.updateSector(fulleretteMove.getNumero_fullerette(), "2", 0);
                //Si no hay error se actualiza el orden de los otros
                if(!huboError) {
                    fullerettesDao.updateOrdenMenor(SessionBean.getInstance().getUid(), "3", ordenAnterior);
                }
            }

            // Reloading before the Snackbar means the moved row is already gone from this list
            // when the message appears.
            populateRecyclerView();

            System.out.println("Hubo un error "+ huboError);
            if(!huboError) {
                final Snackbar snackbar = Snackbar.make(mRecyclerView, "Se movio a "+ Utils.capitalizeString(nombre) +" al "+ nombreSector, Snackbar.LENGTH_SHORT);
                snackbar.setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        if (isAdded()) {
                            Toast.makeText(getActivity(), getString(R.string.mensaje_recordatorio), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                    }
                });
                // Undo puts the person back into the sector this fragment shows, not the sector
                // the move went to, using the order kept in the Fullerette object.
                snackbar.setAction("DESHACER", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Obtener el sector al que pertenece
                        EnumSectorType sectorType = (EnumSectorType) getArguments().get(SECTOR_TYPE);
                        if(sectorType.equals(EnumSectorType.SECTOR_ONE)) {
                            //Meter en el orden anterior a los demás
                            int registrosActualizados = fullerettesDao.updateOrdenMayor(SessionBean.getInstance().getUid(), "1", fulleretteMove.getOrden());
                            if(registrosActualizados >= 0) {
                                fullerettesDao.updateSector(fulleretteMove.getNumero_fullerette(), "1", fulleretteMove.getOrden());
                            }
                        }else if(sectorType.equals(EnumSectorType.SECTOR_TWO)) {
                            //Meter en el orden anterior a los demás
                            int registrosActualizados = fullerettesDao.updateOrdenMayor(SessionBean.getInstance().getUid(), "2", fulleretteMove.getOrden());
                            if(registrosActualizados >= 0) {
                                fullerettesDao.updateSector(fulleretteMove.getNumero_fullerette(), "2", fulleretteMove.getOrden());
                            }
                        }else if(sectorType.equals(EnumSectorType.SECTOR_THREE)) {
                            //Meter en el orden anterior a los demás
                            int registrosActualizados = fullerettesDao.updateOrdenMayor(SessionBean.getInstance().getUid(), "3", fulleretteMove.getOrden());
                            if(registrosActualizados >= 0) {
                                fullerettesDao.updateSector(fulleretteMove.getNumero_fullerette(), "3", fulleretteMove.getOrden());
                            }
                        }

                        populateRecyclerView();
                    }
                });


                snackbar.show();
            }else {
                // On failure nothing was changed in the order of the old sector, because
                // updateOrdenMenor is skipped when updateSector fails.
                Toast.makeText(getActivity(), "Hubo un error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called when the adapter swaps two rows: each row takes the other's order both in memory and
     * in the DAO. Example: rows at orders 2 and 5 swapped give the first one 5 and the second one
     * 2.
     */
    @Override
    public void onFulleretteSorted(Fullerette fulleretteFrom, Fullerette fulleretteTo, int orderFrom, int orderTo) {

        fulleretteFrom.setOrden(orderTo);
        fullerettesDao.updateOrden(fulleretteFrom.getNumero_fullerette(), orderTo);

        fulleretteTo.setOrden(orderFrom);
        fullerettesDao.updateOrden(fulleretteTo.getNumero_fullerette(), orderFrom);
    }

    /* Método para poblar informacion en el recyclerview */
    private void populateRecyclerView() {
        // A sector argument that is not one of the three constants leaves the list empty, and the
        // count then shows 0.
        EnumSectorType sectorType = (EnumSectorType) getArguments().get(SECTOR_TYPE);
        // This local list shadows the field; the field is refilled from it below.
        List<Fullerette> list = new ArrayList<>();

        if(sectorType.equals(EnumSectorType.SECTOR_ONE)) {
            list = fullerettesDao.getListaSector(SessionBean.getInstance().getUid(), "1");
        }else if(sectorType.equals(EnumSectorType.SECTOR_TWO)) {
            list = fullerettesDao.getListaSector(SessionBean.getInstance().getUid(), "2");
        }else if(sectorType.equals(EnumSectorType.SECTOR_THREE)) {
            list = fullerettesDao.getListaSector(SessionBean.getInstance().getUid(), "3");
        }



        // The field keeps the same instance where it can, so the search filter always reads the
        // latest rows from the DAO.
        if (this.list != null) {
            this.list.clear();
            this.list.addAll(list);
        } else {
            this.list = new ArrayList<>(list);
        }

        // The count is the size of the whole sector, not of the rows the current search leaves
        // visible.
        txt_total_fullerettes.setText(""+list.size());


        //Se valida si es la primer carga del recyclerview
        if (mRecyclerView.getAdapter() == null) {
            // On the first load the adapter gets the button labels for this sector and this
            // fragment as both of its listeners; the ItemTouchHelper is built and attached once,
            // and later reloads only push a fresh copy of the rows.
            SectorOrderSectorChildAdapter adapter = new SectorOrderSectorChildAdapter(getButtonActionTitles(), this, this);
            adapter.repopulateRecyclerView(new ArrayList<>(list));
            //Se asigna el adaptador
            mRecyclerView.setAdapter(adapter);

            ItemTouchHelper.Callback callback =
                    new ItemTouchHelperCallback(adapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        } else {
            //Se obtiene el adaptador
            SectorOrderSectorChildAdapter adapter = (SectorOrderSectorChildAdapter) mRecyclerView.getAdapter();
            //se actualiza el adaptador con los datos
            adapter.repopulateRecyclerView(new ArrayList<>(list));
        }
    }

    /**
     * Picks the string array for the action buttons by sector; a missing argument throws with a
     * message, and any sector other than ONE or TWO gets the SECTOR_THREE labels.
     */
    private String[] getButtonActionTitles() {
        EnumSectorType sectorType = (EnumSectorType) getArguments().get(SECTOR_TYPE);
        if (sectorType == null) {
            throw new NullPointerException("Es necesario setear un Sector como argumento");
        }

        //Se devuelve los textos de la opciones dependiendo del valor del argumento
        if(sectorType.equals(EnumSectorType.SECTOR_ONE)) {
            return getResources().getStringArray(R.array.button_titles_sector_one);
        }else if(sectorType.equals(EnumSectorType.SECTOR_TWO)) {
            return getResources().getStringArray(R.array.button_titles_sector_two);
        }else {
            return getResources().getStringArray(R.array.button_titles_sector_three);
        }
    }



    /**
     * Public entry point that reloads the list from the DAO; the local broadcast receiver calls it
     * too.
     */
    public void refresh() {
        Log.i("Refresh", "YES");
        populateRecyclerView();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here and registering in onResume keeps broadcasts from reaching this
        // fragment while it is paused.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        //Se registra el receiver
        receiver = new MyReceiver();
        // Only local broadcasts with the action TAG_REFRESH reach this receiver, and each one
        // causes a full reload.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("TAG_REFRESH"));
    }

    /**
     * Inner class so that onReceive can call refresh on the fragment that registered it.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }

    /*
     ACTION BAR
      */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit key to the SearchView's default behavior; filtering
        // happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            // Each change filters the full sector list again, so deleting characters brings rows
            // back; a cast failure or a missing adapter is only printed.
            final List<Fullerette> filteredModelList = filter(list, newText);
            ((SectorOrderSectorChildAdapter) mRecyclerView.getAdapter()).setFilter(filteredModelList);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Matches without regard to case on a lowercase string built from the name, both surnames and
     * the number, joined by spaces. Example: the query "ana 12" matches a person named Ana whose
     * second surname starts with 12 only if the joined text holds that exact substring.
     */
    private List<Fullerette> filter(List<Fullerette> models, String query) {
        query = query.toLowerCase();
        final List<Fullerette> filteredModelList = new ArrayList<>();
        for (Fullerette model : models) {
            // Because of the spaces, a query can span fields, such as a first name followed by the
            // start of the first surname.
            String nombre = model.getNombre()+" "+model.getApaterno()+" "+model.getAmaterno()+" "+model.getNumero_fullerette();
            final String text = nombre.toLowerCase();
            // An empty query is contained in every string, so clearing the search brings back
            // every row.
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so this fragment's search item does not appear next to items
        // another fragment or the activity already added.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        final MenuItem item = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        // Typing in the search view calls onQueryTextChange on this fragment, which filters the
        // adapter.
        searchView.setOnQueryTextListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }
}

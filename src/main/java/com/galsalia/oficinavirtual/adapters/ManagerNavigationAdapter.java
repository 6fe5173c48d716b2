/*
 * Builds the manager's navigation drawer as a RecyclerView list of fixed rows, where each position
 * has its own view type and layout: six section entries, a zone selector, three single-line
 * buttons and a close-session row. The adapter listens for clicks, spinner selections and the
 * edit-mode checkbox itself, and turns each event into a call on the AdapterCallback given to the
 * constructor. The highlighted section lives in mCurrentSectionSelection. onBindViewHolder reads
 * it to colour text and tint icons, and onClick changes it and then rebinds the rows. Zone data
 * comes from SessionBean and ManagerZonaDao each time the zone row binds, and onItemSelected
 * queries the same DAO again to map a spinner position back to a zone.
 */
package com.galsalia.oficinavirtual.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.ManagerZona;
import com.galsalia.oficinavirtual.dao.impl.ManagerZonaDao;
import com.galsalia.oficinavirtual.utils.SyncUtils;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;

/**
 * Implements three listener interfaces so this one instance can be attached to every interactive
 * view in onCreateViewHolder; the handlers tell sources apart by view id or by which listener
 * method runs.
 */
public class ManagerNavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {


    private static final String LOG_TAG = ManagerNavigationAdapter.class.getSimpleName();

    /**
     * Section clicks pass a POSITION_ constant, zone selection passes the zone number (0 when the
     * spinner reports -1), and edit mode passes the checkbox state.
     */
    public interface AdapterCallback {
        void onSectionClicked(int newSectionSelected);

        void onCloseSession();

        void onChangeProfile();

        void onOpenProfile();

        void onOpenAbout();

        void onZoneSelected(int zone);

        void onEditModeSelected(boolean editMode);
    }

    /**
     * Each constant is both an adapter position and, through getItemViewType, a view type, so
     * onCreateViewHolder, onBindViewHolder and onClick all switch on the same values.
     */
    public static final int POSITION_MAIN                    = 0;
    public static final int POSITION_ORDERS_AND_SALES        = 1;
    public static final int POSITION_STENCIL                 = 2;
    public static final int POSITION_BILLING_TOTAL           = 3;
    public static final int POSITION_CREDIT_NOTES            = 4;
    public static final int POSITION_CHANGES                 = 5;
    private static final int POSITION_ZONES                  = 6;
    private static final int POSITION_CHANGE_PROFILE         = 7;
    public static final int POSITION_MY_PROFILE              = 8;
    public static final int POSITION_ABOUT                   = 9;
    private static final int POSITION_CLOSE_SESSION         = 10;
    public static final int POSITION_NOTIFICATIONS   = 11;

    /**
     * Eleven rows cover positions 0 through 10, ending with the close-session entry.
     */
    private static final int ITEM_COUNT                     = 11;
    /**
     * Index of the highlighted section; it starts at POSITION_MAIN and is compared against each
     * position during binding.
     */
    private int mCurrentSectionSelection                    = 0;
    private ArrayList<String> mZones;
    private AdapterCallback mAdapterCallback;

    public ManagerNavigationAdapter(@NonNull AdapterCallback adapterCallback, ArrayList<String> zones) {
        mAdapterCallback = adapterCallback;

        mZones = zones;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        View viewItem;

        // Because getItemViewType returns the position, viewType here is the row's position; an
        // unknown value throws rather than returning no holder.
        switch (viewType) {
            case POSITION_MAIN:
            case POSITION_ORDERS_AND_SALES:
            case POSITION_STENCIL:
            case POSITION_BILLING_TOTAL:
            case POSITION_CREDIT_NOTES:
            case POSITION_CHANGES:
                viewItem = inflater.inflate(R.layout.item_manager_navigation, parent, false);
                // Clicks from the whole section row go to onClick, which recognises them by the
                // row's view id.
                holder = new SectionViewHolder(viewItem, viewType);
                ((SectionViewHolder) holder).baseView.setOnClickListener(this);
                break;
            case POSITION_ZONES:
                viewItem = inflater.inflate(R.layout.item_zone_selection, parent, false);
                // Spinner selections and checkbox toggles from this row go to onItemSelected and
                // onCheckedChanged.
                holder = new ZoneSelectionViewHolder(viewItem);
                ((ZoneSelectionViewHolder) holder).spinnerZones.setOnItemSelectedListener(this);
                ((ZoneSelectionViewHolder) holder).checkEditionMode.setOnCheckedChangeListener(this);
                break;
            case POSITION_CHANGE_PROFILE:
            case POSITION_MY_PROFILE:
            case POSITION_ABOUT:
                viewItem = inflater.inflate(R.layout.item_manager_navigation_simple, parent, false);
                // For these three rows the click target is the text view, which onBindViewHolder
                // tags with the position so onClick can choose the callback.
                viewItem.findViewById(R.id.txt_navigation_view_simple).setOnClickListener(this);
                holder = new SimpleLineButtonViewHolder(viewItem);
                break;


            case POSITION_CLOSE_SESSION:
                viewItem = inflater.inflate(R.layout.item_manager_navigation_close_sessin, parent, false);
                viewItem.findViewById(R.id.txt_navigation_close_session).setOnClickListener(this);
                holder = new SimpleViewHolder(viewItem);
                break;
            default:
                throw new IllegalArgumentException("Invalid view type managed in ManagerNavigationAdapter: " + viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Switches on position rather than holder class; the casts hold because each position has
        // its own view type and so receives the holder created for it.
        switch (position) {
            case POSITION_MAIN:
            case POSITION_ORDERS_AND_SALES:
            case POSITION_STENCIL:
            case POSITION_BILLING_TOTAL:
            case POSITION_CREDIT_NOTES:
            case POSITION_CHANGES:
                SectionViewHolder mSectionHolder = (SectionViewHolder) holder;
                Context context = mSectionHolder.baseView.getContext();

                mSectionHolder.txtSection.setText(getSectionName(context, position));
                mSectionHolder.txtSection.setTextColor(getSectionTextColor(context, position));

                mSectionHolder.mgvSection.setImageDrawable(getSectionDrawable(context, position));
                // Only the selected section shows the checked marker; the other section rows hide
                // it with GONE.
                mSectionHolder.checkedView.setVisibility((mCurrentSectionSelection == position) ? View.VISIBLE : View.GONE);

                // The position tag is written on every bind, so onClick knows which section this
                // row currently represents.
                mSectionHolder.baseView.setTag(R.id.navigation_view_item_reference, position);
                break;
            case POSITION_ZONES:
                ZoneSelectionViewHolder mZoneSelectionHolder = (ZoneSelectionViewHolder) holder;
                Context mContext = mZoneSelectionHolder.baseView.getContext();


                // Ultima zona seleccionada
                TextView mTxtLastZoneSelected = mZoneSelectionHolder.txtLastZoneSelected;
                // A zone of 0 means none has been chosen; any other value is shown in the
                // last-zone panel.
                int mZonaSelected = SessionBean.getInstance().getZona();

                if (mZonaSelected != 0) {
                    mZoneSelectionHolder.layoutZoneSelected.setVisibility(View.VISIBLE);
                    mTxtLastZoneSelected.setText(Integer.toString(mZonaSelected));

                    // The zone number turns red while coordinator items are still pending sync.
                    if (SyncUtils.areTherePendindCoordinatorItems())
                        mTxtLastZoneSelected.setTextColor(Color.RED);
                }

                // Zonas
                ArrayList<String> mListaZonas = new ArrayList<>();

                // The zone list is queried on every bind of this row, which is why
                // invalidateZoneData is enough to refresh it.
                ManagerZonaDao managerZonaDao = new ManagerZonaDao(SessionBean.getInstance().getContext());

                ArrayList<ManagerZona> mManagerZonas = (ArrayList<ManagerZona>) managerZonaDao.getLista(SessionBean.getInstance().getUid());

                for (ManagerZona managerZona : mManagerZonas) {
                    mListaZonas.add(String.valueOf(managerZona.getZona()));
                }

                // Spinner entries are the zone numbers as text, in the order the DAO returns them;
                // onItemSelected relies on that order to map a position back to a zone.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext,
                        android.R.layout.simple_spinner_item, mListaZonas);

                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mZoneSelectionHolder.spinnerZones.setAdapter(adapter);

                // An empty list gets a hint saying no zones are available; otherwise the hint asks
                // the user to pick one.
                if (mListaZonas.isEmpty())
                    mZoneSelectionHolder.spinnerZones.setHint("No tienes zonas disponibles");
                else
                    mZoneSelectionHolder.spinnerZones.setHint("Selecciona una zona");

                break;
            case POSITION_CHANGE_PROFILE:
                SimpleLineButtonViewHolder mProfileChangeHolder = (SimpleLineButtonViewHolder) holder;
                mProfileChangeHolder.mTxtButton.setText(R.string.main_menu_manager_change_profile);
                mProfileChangeHolder.mTxtButton.setTag(R.id.navigation_view_item_reference, position);
                break;
            case POSITION_MY_PROFILE:
                SimpleLineButtonViewHolder mOpenProfile = (SimpleLineButtonViewHolder) holder;
                mOpenProfile.mTxtButton.setText(R.string.miperfil);
                mOpenProfile.mTxtButton.setTag(R.id.navigation_view_item_reference, position);
                break;
            case POSITION_ABOUT:
                SimpleLineButtonViewHolder mOpenAbout = (SimpleLineButtonViewHolder) holder;
                mOpenAbout.mTxtButton.setText(R.string.main_menu_manager_change_about);
                mOpenAbout.mTxtButton.setTag(R.id.navigation_view_item_reference, position);
                break;
            // Nothing to bind, because the layout is static and its click listener was set at
            // creation.
            case POSITION_CLOSE_SESSION:
                break;
            default:
                throw new IllegalArgumentException("Invalid view type managed in ManagerNavigationAdapter: " + position);
        }
    }

    @Override
    public int getItemCount() {
        return ITEM_COUNT;
    }

    /**
     * Returning the position gives every row its own view type, so a holder is never reused for a
     * different row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onClick(View view) {

        // Dispatches on the clicked view's id; ids not listed are ignored.
        switch (view.getId()) {
            case R.id.item_manager_nav_section:
                int mNewPos = (int) view.getTag(R.id.navigation_view_item_reference);

                // Clicking the section that is already selected changes nothing and fires no
                // callback.
                if (mNewPos != mCurrentSectionSelection) {
                    mCurrentSectionSelection = mNewPos;
                    // A full refresh updates both the old and the new section row. For example,
                    // moving from 0 to 3 rebinds row 0 in black with no marker and row 3 in blue
                    // with a tinted icon.
                    notifyDataSetChanged();

                    if (mAdapterCallback != null)
                        mAdapterCallback.onSectionClicked(mNewPos);
                }
                break;
            case R.id.txt_navigation_close_session:
                if (mAdapterCallback != null)
                    mAdapterCallback.onCloseSession();
                break;
            case R.id.txt_navigation_view_simple:
                // The tag set in onBindViewHolder says which single-line button was pressed; any
                // other value triggers no callback.
                int mPos = (int) view.getTag(R.id.navigation_view_item_reference);
                if (mAdapterCallback != null) {
                    switch (mPos) {
                        case POSITION_CHANGE_PROFILE:
                            mAdapterCallback.onChangeProfile();
                            break;
                        case POSITION_MY_PROFILE:
                            mAdapterCallback.onOpenProfile();
                            break;
                        case POSITION_ABOUT:
                            mAdapterCallback.onOpenAbout();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Only stores the index, so rows keep their old highlight until something rebinds them.
     */
    public void setCurrentSectionSelection(int currentSectionSelection) {
        mCurrentSectionSelection = currentSectionSelection;
    }

    /**
     * Rebinding row 6 re-reads SessionBean and the zone DAO, refreshing the spinner and the
     * last-zone panel.
     */
    public void invalidateZoneData() {
        notifyItemChanged(POSITION_ZONES);
    }

    /**
     * Only the six section positions have names; any other position throws.
     */
    private String getSectionName(@NonNull Context context, int position) {

        int referenceStringID;

        switch (position) {
            case POSITION_MAIN:
                referenceStringID = R.string.main_menu_manager_main;
                break;
            case POSITION_ORDERS_AND_SALES:
                referenceStringID = R.string.main_menu_manager_orders_sales;
                break;
            case POSITION_STENCIL:
                referenceStringID = R.string.main_menu_manager_stencil;
                break;
            case POSITION_BILLING_TOTAL:
                referenceStringID = R.string.main_menu_manager_collection;
                break;
            case POSITION_CREDIT_NOTES:
                referenceStringID = R.string.main_menu_manager_credit_notes;
                break;
            case POSITION_CHANGES:
                referenceStringID = R.string.main_menu_manager_changes;
                break;
            default:
                throw new IllegalArgumentException("Invalid position for section name parse: " + position);
        }

        return context.getString(referenceStringID);
    }

    private Drawable getSectionDrawable(Context context, int position) {
        int sectionDrawableReference;

        switch (position) {
            case POSITION_MAIN:
                sectionDrawableReference = R.drawable.ico_principal;
                break;
            case POSITION_ORDERS_AND_SALES:
                sectionDrawableReference = R.drawable.ico_pedidos;
                break;
            case POSITION_STENCIL:
                sectionDrawableReference = R.drawable.ico_stencil;
                break;
            case POSITION_BILLING_TOTAL:
                sectionDrawableReference = R.drawable.ico_entrega;
                break;
            case POSITION_CREDIT_NOTES:
                sectionDrawableReference = R.drawable.ico_notascredito;
                break;
            case POSITION_CHANGES:
                sectionDrawableReference = R.drawable.ico_cambios;
                break;
            default:
                throw new IllegalArgumentException("Invalid position for section drawable parse: " + position);
        }

        // mutate() gives this row its own drawable state, so tinting the selected icon does not
        // change other uses of the same resource.
        Drawable sectionDrawable = context.getResources().getDrawable(sectionDrawableReference).mutate();

        // Si está seleccionada, añadimos el tint al color de la sección.
        if (mCurrentSectionSelection == position) {
            // Wrapping through DrawableCompat lets the tint apply on older platform versions;
            // SRC_IN keeps the icon's shape and replaces its colour with blue.
            sectionDrawable = DrawableCompat.wrap(sectionDrawable);
            DrawableCompat.setTint(sectionDrawable, context.getResources().getColor(R.color.azul));
            DrawableCompat.setTintMode(sectionDrawable, PorterDuff.Mode.SRC_IN);
        }

        return sectionDrawable;
    }

    /**
     * Selected section text uses the same blue as the icon tint; all other sections are black.
     */
    private int getSectionTextColor(Context context, int position) {
        return (mCurrentSectionSelection == position) ? context.getResources().getColor(R.color.azul) : context.getResources().getColor(android.R.color.black);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // A position of -1 is reported as zone 0, the same value the bind code treats as no zone.
        if(position == -1) {
            if(mAdapterCallback!= null)
                mAdapterCallback.onZoneSelected(0);
        }
        else {
            // The DAO is queried again and indexed by spinner position, which relies on this list
            // having the same order and length as the one the spinner was filled from.
            ManagerZonaDao managerZonaDao = new ManagerZonaDao(SessionBean.getInstance().getContext());

            ArrayList<ManagerZona> mManagerZonas = (ArrayList<ManagerZona>) managerZonaDao.getLista(SessionBean.getInstance().getUid());
            ManagerZona mManagerZona = mManagerZonas.get(position);
            if (mAdapterCallback != null) {
                mAdapterCallback.onZoneSelected(mManagerZona.getZona());
            }
        }
    }

    /**
     * Clearing the selection sends no callback; zones are reported only through onItemSelected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * The checkbox state is forwarded unchanged on every toggle.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mAdapterCallback != null)
            mAdapterCallback.onEditModeSelected(isChecked);
    }

    /**
     * Holds a section row's views; binding fills them, and onClick reads the tag placed on
     * baseView.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public View baseView;
        public View checkedView;
        public ImageView mgvSection;
        public TextView  txtSection;

        public SectionViewHolder(View itemView, int position) {
            super(itemView);
            this.baseView = itemView;
            this.checkedView = baseView.findViewById(R.id.view_checked_item);
            mgvSection = (ImageView) itemView.findViewById(R.id.mgv_section_navigation_view);
            txtSection = (TextView) itemView.findViewById(R.id.txt_navigation_view);

            // The image is tagged with the view type, which equals the position for these rows;
            // onClick reads the baseView tag instead.
            mgvSection.setTag(R.id.navigation_view_item_reference, position);
        }
    }

    /**
     * Holds the zone row's spinner, edit-mode checkbox and last-zone panel, looked up once at
     * creation.
     */
    public class ZoneSelectionViewHolder extends RecyclerView.ViewHolder {
        public  View baseView;
        public  MaterialSpinner spinnerZones;
        public CheckBox checkEditionMode;
        public TextView txtLastZoneSelected;
        public View layoutZoneSelected;

        public ZoneSelectionViewHolder(View itemView) {
            super(itemView);
            this.baseView = itemView;
            spinnerZones = (MaterialSpinner) itemView.findViewById(R.id.zone_selection_spinner);
            checkEditionMode = (CheckBox) itemView.findViewById(R.id.check_edition_mode);
            txtLastZoneSelected = (TextView) itemView.findViewById(R.id.txt_last_selected_zone);
            layoutZoneSelected = itemView.findViewById(R.id.layout_zone_selected);
        }
    }

    /**
     * Shared by the change-profile, my-profile and about rows; only the text and the tag differ
     * per position.
     */
    public class SimpleLineButtonViewHolder extends RecyclerView.ViewHolder {
        public TextView mTxtButton;

        public SimpleLineButtonViewHolder(View itemView) {
            super(itemView);
            mTxtButton = (TextView) itemView.findViewById(R.id.txt_navigation_view_simple);
        }
    }

    /**
     * Keeps no view references, because the close-session row is never bound.
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}

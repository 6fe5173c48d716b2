/*
 * Shows collection visits for credit notes as four tabs: all, sector one, sector two and sector
 * three. The section name comes from the launching intent, or from the saved state when the
 * activity is recreated, and becomes the toolbar title. Each tab holds a
 * VisitasCobranzaNotasFragment that gets its sector type, label and section through arguments. The
 * current tab starts ordered by campanaVenta, and the floating button opens a dialog that re-sorts
 * that same tab's fragment by another field and direction.
 */
package com.galsalia.oficinavirtual;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galsalia.oficinavirtual.adapters.ViewPagerAdapter;
import com.galsalia.oficinavirtual.dialogs.FiltroDialogCobranza;
import com.galsalia.oficinavirtual.fragments.VisitasCobranzaNotasFragment;
import com.galsalia.oficinavirtual.utils.Utils;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;

/**
 * <p>En esta clase se muestran las visitas de cobranza
 * de notas de crédito enlistadas en las tabs por sector.</p>
 */
public class CobranzaNotasCreditoActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    /**
     * Section passed to every fragment and shown as the title; it stays empty when there are no
     * extras, but becomes null if the extras lack the "seccion" key.
     */
    private String seccion = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cobranza_activity_notas);
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
        // A null state means a fresh launch, so the section is read from the intent; otherwise the
        // value stored by onSaveInstanceState is used.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();

            if (extras == null) {
                seccion = "";
            } else {
                seccion = extras.getString("seccion");
            }
        } else {
            seccion = (String) savedInstanceState.getSerializable("seccion");
        }

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ico_back));
        setSupportActionBar(toolbar);
        // The back icon closes this screen instead of navigating up through the manifest
        // hierarchy.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Utils.capitalizeString(seccion));

        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                muestraFiltros();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.mtab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must exist before setupWithViewPager, because the tabs take their titles
        // from the adapter pages.
        setupViewPager(viewPager);

        tabLayout = (TabLayout)findViewById(R.id.mtab_layout);
        tabLayout.setupWithViewPager(viewPager);

        // The cast holds because setupViewPager adds only VisitasCobranzaNotasFragment pages; on
        // creation the current item is 0, the "all" tab.
        ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
        VisitasCobranzaNotasFragment fragment = (VisitasCobranzaNotasFragment) adapter.getItem(viewPager.getCurrentItem());

        // Initial order is campanaVenta with false, the same flag the dialog's descending buttons
        // pass.
        fragment.populateList("campanaVenta", false);

    }

    /**
     * Opens the sort dialog for whichever tab is showing when the button is pressed. A later tab
     * change does not redirect the dialog, because the fragment is captured here.
     */
    public void muestraFiltros(){

        final ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
        final VisitasCobranzaNotasFragment fragment = (VisitasCobranzaNotasFragment) adapter.getItem(viewPager.getCurrentItem());
        // The dialog gets the fragment's current field and direction, presumably to mark the
        // active choice.
        final FiltroDialogCobranza dialog = new FiltroDialogCobranza(this,fragment.getOrdenFiltro(),fragment.isOrdenAsc());
        dialog.setCancelable(true);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each pair of button ids maps to one field, with true for the ascending button
                // and false for the descending one. For example, filter_monto_camp_desc gives
                // populateList("total", false). Ids not listed here do nothing.
                switch(v.getId()){

                    case R.id.filter_no_full_asc:
                    {
                        fragment.populateList("numeroFullerette", true);
                        break;
                    }
                    case R.id.filter_no_full_desc:
                    {
                        fragment.populateList("numeroFullerette", false);
                        break;
                    }
                    case R.id.filter_nom_full_asc:
                    {
                        fragment.populateList("nombreCompleto", true);
                        break;
                    }
                    case R.id.filter_nom_full_desc:
                    {
                        fragment.populateList("nombreCompleto", false);
                        break;
                    }
                    case R.id.filter_monto_camp_asc:
                    {
                        fragment.populateList("total", true);
                        break;
                    }
                    case R.id.filter_monto_camp_desc:
                    {
                        fragment.populateList("total", false);
                        break;
                    }
                    case R.id.filter_aplicado_asc:
                    {
                        fragment.populateList("devuelto", true);
                        break;
                    }
                    case R.id.filter_aplicado_desc:
                    {
                        fragment.populateList("devuelto", false);
                        break;
                    }
                    case R.id.filter_camp_asc:

                    {
                        fragment.populateList("campanaVenta", true);
                        break;
                    }
                    case R.id.filter_camp_desc:
                    {
                        fragment.populateList("campanaVenta", false);
                        break;
                    }

                }

            }
        });
        dialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the section so that a rotation or process restore rebuilds the same title and tab
        // arguments.
        outState.putSerializable("seccion", seccion);
    }

    /**
     * Builds four pages in a fixed order: all, one, two, three. Each gets its own Bundle with
     * SECTOR_TYPE, the sector label and the section. The label string is also used as the tab
     * title, so the argument and the visible tab text stay in step.
     */
    private void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        Bundle bundle = new Bundle();
        // A separate Bundle per fragment is required; sharing one would give every page the last
        // sector written.
        VisitasCobranzaNotasFragment allFulletters = new VisitasCobranzaNotasFragment();
        bundle.putSerializable("SECTOR_TYPE", VisitasCobranzaNotasFragment.EnumSectorType.SECTOR_ALL);
        bundle.putString("sector", getString(R.string.view_pager_title_all_fullerettes));
        bundle.putString("seccion", seccion);
        allFulletters.setArguments(bundle);
        adapter.addFragment(allFulletters, getString(R.string.view_pager_title_all_fullerettes));

        VisitasCobranzaNotasFragment sectorOne = new VisitasCobranzaNotasFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("SECTOR_TYPE", VisitasCobranzaNotasFragment.EnumSectorType.SECTOR_ONE);
        bundle2.putString("sector", getString(R.string.view_pager_title_sector_one));
        bundle2.putString("seccion", seccion);
        sectorOne.setArguments(bundle2);
        adapter.addFragment(sectorOne, getString(R.string.view_pager_title_sector_one));

        VisitasCobranzaNotasFragment sectorTwo = new VisitasCobranzaNotasFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putSerializable("SECTOR_TYPE", VisitasCobranzaNotasFragment.EnumSectorType.SECTOR_TWO);
        bundle3.putString("sector", getString(R.string.view_pager_title_sector_two));
        bundle3.putString("seccion", seccion);
        sectorTwo.setArguments(bundle3);
        adapter.addFragment(sectorTwo, getString(R.string.view_pager_title_sector_two));

        VisitasCobranzaNotasFragment sectorThree = new VisitasCobranzaNotasFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putSerializable("SECTOR_TYPE", VisitasCobranzaNotasFragment.EnumSectorType.SECTOR_THREE);
        bundle4.putString("sector", getString(R.string.view_pager_title_sector_three));
        bundle4.putString("seccion", seccion);
        sectorThree.setArguments(bundle4);
        adapter.addFragment(sectorThree, getString(R.string.view_pager_title_sector_three));

        // Attaching the adapter last makes the pager see all four pages at once.
        viewPager.setAdapter(adapter);
    }

}

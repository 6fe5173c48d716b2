package com.galsalia.oficinavirtual;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.gson.Gson;
import com.galsalia.oficinavirtual.adapters.ViewPagerAdapter;
import com.galsalia.oficinavirtual.dao.Contratos;
import com.galsalia.oficinavirtual.dao.impl.ContratosDao;
import com.galsalia.oficinavirtual.fragments.CamaraFragment;
import com.galsalia.oficinavirtual.utils.Logger;
import com.galsalia.oficinavirtual.utils.Utils;
import com.galsalia.oficinavirtual.utils.base.BaseSpiceActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ContratosDocumentosActivity extends BaseSpiceActivity implements CamaraFragment.OnCameraFragmentListener {

    private Contratos contratos;
    private Bundle savedInstanceState;
    private ViewPagerAdapter adapter;
    private TabLayout tabLayout;
    private DocumentType documentType;
    public int currentPosition;
    private int lastPosition;
    private ViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.documentos_activity);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ico_cerrar));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.savedInstanceState = savedInstanceState;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("contratos")) {
                String c = extras.getString("contratos");
                contratos = new Gson().fromJson(c, Contratos.class);
            }

            if (extras.containsKey("current_position")) {
                currentPosition = extras.getInt("current_position");
                lastPosition = currentPosition;
            }
        }

        if (contratos == null) {
            finish();
            return;
        }


        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("current_position");
            lastPosition = savedInstanceState.getInt("last_position");
            documentType = (DocumentType) savedInstanceState.get("document_type");
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        loadViewPager();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("current_position", currentPosition);
        outState.putInt("last_position", lastPosition);
        outState.putSerializable("document_type",documentType);
        outState.putInt("tabsCount",adapter.getCount());
        outState.putStringArrayList("titles",new ArrayList<String>(adapter.getTitles()));
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onSavePhoto(String noContrato, byte[] data) throws Exception {
        showProgressDialog();
        File photo = new File(noContrato);
        FileOutputStream fos = new FileOutputStream(noContrato);
        fos.write(data);
        fos.close();
        ContratosDao dao = new ContratosDao(getApplicationContext());
        documentType = currentPosition == 0 ? DocumentType.INE : currentPosition == 1 ? DocumentType.INEB : DocumentType.DOMICILIO;
        switch (documentType) {
            case INE:
                contratos.setFotoINE(noContrato);
                contratos.setFotoIneDownloaded(true);
                contratos.setFotoINESinc(false);
                break;
            case INEB:
                contratos.setFotoINEB(noContrato);
                contratos.setFotoIneBDownloaded(true);
                contratos.setFotoINEBSinc(false);
                break;
            case DOMICILIO:
                contratos.setFotoDomicilio(noContrato);
                contratos.setFotoCasaDownloaded(true);
                contratos.setFotoDomicilioSinc(false);
                break;
        }
        dao.insertOrUpdate(contratos, contratos.getContratoId(), SessionBean.getInstance().getUid());
        CamaraFragment lastFragment = (CamaraFragment) adapter.getItem(lastPosition);
        lastFragment.setUrlPhoto(noContrato);
        updateTabIcons();
        Utils.showToast(getApplicationContext(), getString(R.string.documentos_activity_success_photo_saved_evidence_part_1)
                + " " + documentType.toString()
                + " " + getString(R.string.documentos_activity_success_photo_saved_evidence_part_2));

        hideProgressDialog();
    }

    private void loadViewPager() {
        viewPager.setOffscreenPageLimit(3);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (savedInstanceState == null) {
            Fragment fragment = CamaraFragment.newInstance(0, contratos.getContratoId() + "_INE", contratos.getFotoINE(), contratos.isFotoINESinc());
            adapter.addFragment(fragment, "INE Frente");
            fragment = CamaraFragment.newInstance(1, contratos.getContratoId() + "_INEB", contratos.getFotoINEB(), contratos.isFotoINEBSinc());
            adapter.addFragment(fragment, "INE Reverso");
            fragment = CamaraFragment.newInstance(2, contratos.getContratoId() + "_ADDRESS", contratos.getFotoDomicilio(), contratos.isFotoDomicilioSinc());
            adapter.addFragment(fragment, "Comp. dom");
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentPosition);
        } else {
            Integer count = savedInstanceState.getInt("tabsCount");
            List<String> titles = savedInstanceState.getStringArrayList("titles");
            for (int i = 0; i < count; i++) {
                adapter.addFragment(getFragment(i), titles.get(i));
            }
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentPosition);
        }
        viewPager.addOnPageChangeListener(pageChangeListener());
        tabLayout = (TabLayout) findViewById(R.id.mtab_layout);
        tabLayout.setupWithViewPager(viewPager);
        updateTabIcons();
    }

    private Fragment getFragment(int position) {
        return savedInstanceState == null ? adapter.getItem(position) : getSupportFragmentManager().findFragmentByTag(getFragmentTag(position));
    }


    private String getFragmentTag(int position) {
        return "android:switcher:" + R.id.viewpager + ":" + position;
    }

    private ViewPager.OnPageChangeListener pageChangeListener() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.i("onPageSelected position " + position);
                if (lastPosition != position) {
                    CamaraFragment lastFragment = (CamaraFragment) adapter.getItem(lastPosition);
                    lastFragment.releaseCamera();
                    CamaraFragment current = (CamaraFragment) adapter.getItem(position);
                    current.presentResource();
                    lastPosition = position;
                }
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    private void updateTabIcons() {
        if (tabLayout != null && contratos != null) {
            for (int indexTab = 0; indexTab < tabLayout.getTabCount(); indexTab++) {
                String fotoUrl = null;
                boolean isFotoSinc = false;
                switch (indexTab) {
                    case 0:
                        fotoUrl = contratos.getFotoINE();
                        isFotoSinc = contratos.isFotoINESinc();
                        break;
                    case 1:
                        fotoUrl = contratos.getFotoINEB();
                        isFotoSinc = contratos.isFotoINEBSinc();
                        break;
                    case 2:
                        fotoUrl = contratos.getFotoDomicilio();
                        isFotoSinc = contratos.isFotoDomicilioSinc();
                        break;
                }

                int icon = R.drawable.ico_camara;
                if (fotoUrl != null && fotoUrl.length() > 0) {
                    icon = R.drawable.ico_cam_azul;
                    if (isFotoSinc)
                        icon = R.drawable.ico_cam_complete;
                }
                tabLayout.getTabAt(indexTab).setIcon(icon);
            }
        }
    }


    public enum DocumentType {
        INE("INE"),
        INEB("INEB"),
        DOMICILIO("Domicilio"),
        CASA("Casa");
        private final String text;

        DocumentType(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}

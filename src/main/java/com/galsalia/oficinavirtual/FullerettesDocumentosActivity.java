/*
 * Hosts three swipeable camera pages, "INE FRENTE", "INE REVERSO" and "Comp. dom", for one
 * Fullerette that is passed as JSON in the launching intent. onCreate reads the intent and any
 * saved state, then loadViewPager builds the pages, or finds them again after recreation, and
 * binds the tabs. The page-change listener releases the camera of the page being left and calls
 * presentResource on the new one. When a page reports a photo through onSavePhoto, the bytes are
 * written to the given path and FullerettesDao.updateFoto is called for the matching document. The
 * tab icons are then refreshed.
 */
package com.galsalia.oficinavirtual;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.gson.Gson;
import com.galsalia.oficinavirtual.adapters.ViewPagerAdapter;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.fragments.CamaraFragment;
import com.galsalia.oficinavirtual.utils.Logger;
import com.galsalia.oficinavirtual.utils.Utils;
import com.galsalia.oficinavirtual.utils.base.BaseSpiceActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FullerettesDocumentosActivity extends BaseSpiceActivity implements CamaraFragment.OnCameraFragmentListener {
    /**
     * Index of the selected page, from 0 to 2; onSavePhoto maps it to the document type of the
     * photo just taken.
     */
    public int currentPosition;
    private DocumentType documentType;
    private Fullerette fullerette;
    private ViewPagerAdapter adapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * The page selected before the current one, so onPageSelected knows which camera to release;
     * onSavePhoto uses it to find the fragment that receives the photo path.
     */
    private int lastPosition;
    /**
     * Stored so that loadViewPager and getFragment can tell a fresh start from a recreation; it
     * must be set before loadViewPager runs.
     */
    private Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.documentos_activity);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ico_cerrar));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.savedInstanceState = savedInstanceState;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("fullerette")) {
                fullerette = new Gson().fromJson(extras.getString("fullerette"), Fullerette.class);
            }
            if (extras.containsKey("current_position")) {
                currentPosition = extras.getInt("current_position");
                // Starting equal to currentPosition means that selecting the same page again
                // releases no camera.
                lastPosition = currentPosition;
            }
        }
        // No page can be built without a Fullerette, so the activity closes, and the return keeps
        // loadViewPager from running.
        if (fullerette == null) {
            finish();
            return;
        }
        // Saved values override the intent: after a rotation on page 2, the pager reopens on page
        // 2 even if it was launched on page 0.
        if (null != savedInstanceState) {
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
        outState.putSerializable("document_type", documentType);
        // The page count and the titles let loadViewPager rebuild the adapter with the same pages
        // in the same order.
        outState.putInt("tabsCount", adapter.getCount());
        outState.putStringArrayList("titles", new ArrayList<String>(adapter.getTitles()));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSavePhoto(String path, byte[] data) throws Exception {
        showProgressDialog();
        File pictureFile = new File(path);
        System.out.println("Se va a crear el archivo temporal --> " + pictureFile.getPath() + " leng " + data.length);
        FileOutputStream fos = new FileOutputStream(path);
        fos.write(data);
        fos.close();

        FullerettesDao dao = new FullerettesDao(getApplicationContext());
        // Page 0 gives INE, page 1 gives INEB and any other page gives DOMICILIO; CASA is never
        // chosen here.
        documentType = currentPosition == 0 ? DocumentType.INE : currentPosition == 1 ? DocumentType.INEB : DocumentType.DOMICILIO;
        // Taken before the switch because setCurrentItem(1) in the INE case fires onPageSelected,
        // which sets lastPosition to 1, while the photo came from page 0.
        int photoPosition = lastPosition;
        switch (documentType) {
            case INE:
                dao.updateFoto(fullerette.getNumero_fullerette(), "path_ine_url", path, "isINESinc", true);
                try {
                    // After the front is saved, the pager moves on to the back page; any exception
                    // from that move is ignored.
                    viewPager.setCurrentItem(1);
                } catch (Exception e) {
                }
                break;
            case INEB:
                dao.updateFoto(fullerette.getNumero_fullerette(), "path_ine_b_url", path, "isINEBSinc", true);
                break;
            case DOMICILIO:
                dao.updateFoto(fullerette.getNumero_fullerette(), "path_domicilio_url", path, "isDomicilioSinc", true);
                break;
        }
        // The fragment held by the adapter at the page that took the photo is given the new path.
        CamaraFragment lastFragment = (CamaraFragment) adapter.getItem(photoPosition);
        lastFragment.setUrlPhoto(path);
        updateTabIcons();
        Utils.showToast(getApplicationContext(), getString(R.string.documentos_activity_success_photo_saved_evidence_part_1)
                + " " + documentType.toString() + " " + getString(R.string.documentos_activity_success_photo_saved_evidence_part_2));
        hideProgressDialog();
    }

    private void loadViewPager() {
        // With only three pages, a limit of 3 keeps every page fragment alive, so adapter.getItem
        // and the tag lookups always find a live fragment.
        viewPager.setOffscreenPageLimit(3);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        if (null == savedInstanceState) {
            // Each page gets its index, an identifier made from the Fullerette number plus a
            // suffix (number "123" gives "123_INE"), the stored path and the sync flag for that
            // document.
            Fragment fragment = CamaraFragment.newInstance(0, fullerette.getNumero_fullerette() + "_INE", fullerette.getPath_ine_url(), fullerette.isINESinc());
            adapter.addFragment(fragment, "INE FRENTE");
            fragment = CamaraFragment.newInstance(1, fullerette.getNumero_fullerette() + "_INEB", fullerette.getPath_ine_b_url(), fullerette.isINEBSinc());
            adapter.addFragment(fragment, "INE REVERSO");
            fragment = CamaraFragment.newInstance(2, fullerette.getNumero_fullerette() + "_ADDRESS", fullerette.getPath_domicilio_url(), fullerette.isDomicilioSinc());
            adapter.addFragment(fragment, "Comp. dom");
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentPosition);
        } else {
            // On recreation the fragment manager has already restored the pages, so they are found
            // by tag instead of being created again. getInt gives 0 if the key is missing, and
            // then no pages are added.
            Integer count = savedInstanceState.getInt("tabsCount");
            List<String> titles = savedInstanceState.getStringArrayList("titles");
            for (int i = 0; i < count; i++) {
                adapter.addFragment(getFragment(i), titles.get(i));
            }
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentPosition);
        }

        // The listener is added after setCurrentItem, so the first selection does not release or
        // present anything.
        viewPager.addOnPageChangeListener(pageChangeListener());
        tabLayout = (TabLayout) findViewById(R.id.mtab_layout);
        tabLayout.setupWithViewPager(viewPager);
        updateTabIcons();
    }

    /**
     * Gives the fragment held by the adapter on a fresh start, and otherwise the restored fragment
     * found by its pager tag.
     */
    private Fragment getFragment(int position) {
        return (null == savedInstanceState) ?
                adapter.getItem(position) :
                getSupportFragmentManager().findFragmentByTag(getFragmentTag(position));
    }

    private String getFragmentTag(int position) {
        // Builds "android:switcher:" + pager id + ":" + position, the tag format
        // FragmentPagerAdapter uses for the fragments it adds; position 2 ends in ":2".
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

                // Only a real page change releases the old camera and presents the new page;
                // currentPosition below is updated either way.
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

    /**
     * Icon rule: a null or empty path gives ico_camara, a path that is not synced gives
     * ico_cam_azul, and a synced path gives ico_cam_complete. For example, tab 1 with a back path
     * and isINEBSinc false shows ico_cam_azul.
     */
    private void updateTabIcons() {

        // Icons are read from the Fullerette fields, so nothing changes until tabLayout exists and
        // a Fullerette is loaded.
        if (tabLayout != null && fullerette != null) {
            for (int indexTab = 0; indexTab < tabLayout.getTabCount(); indexTab++) {
                String fotoUrl = null;
                boolean isFotoSinc = false;
                switch (indexTab) {
                    case 0:
                        fotoUrl = fullerette.getPath_ine_url();
                        isFotoSinc = fullerette.isINESinc();
                        break;
                    case 1:
                        fotoUrl = fullerette.getPath_ine_b_url();
                        isFotoSinc = fullerette.isINEBSinc();
                        break;
                    case 2:
                        fotoUrl = fullerette.getPath_domicilio_url();
                        isFotoSinc = fullerette.isDomicilioSinc();
                        break;
                }
                int icon = R.drawable.ico_camara;
                if (fotoUrl != null && fotoUrl.length() > 0) {
                    icon = R.drawable.ico_cam_azul;
                    if (isFotoSinc) {
                        icon = R.drawable.ico_cam_complete;
                    }
                }
                tabLayout.getTabAt(indexTab).setIcon(icon);
            }
        }
    }

    /**
     * toString gives the display text used in the saved-photo toast, so DOMICILIO shows as
     * "Domicilio". As an enum it can be stored with putSerializable.
     */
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

// The brochure viewer: the spreads (pages) of one Catalogo, one at a time in a ViewPager.
// Extras: "id_folleto" (Catalogo._id), "titulo" and "campana". A page is read from the file that
// DescargaService stored ("Folletos/<url_imagen>_G.jpg") when it is there, else from the server.

package com.galsalia.oficinavirtual;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.galsalia.oficinavirtual.dao.Catalogo;
import com.galsalia.oficinavirtual.dao.Spread;
import com.galsalia.oficinavirtual.dao.impl.CatalogoDao;
import com.galsalia.oficinavirtual.dao.impl.SpreadDao;
import com.galsalia.oficinavirtual.networking.FullerBaseApi;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ViewFolletoActivity extends BaseActivity {

    private List<Spread> spreads = new ArrayList<>();
    private Catalogo catalogo;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private TextView txtPagina;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_folleto_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ico_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        long idFolleto = -1;
        String titulo = null;
        String campana = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            idFolleto = extras.getLong("id_folleto", -1);
            titulo = extras.getString("titulo");
            campana = extras.getString("campana");
        }
        setTitle((titulo != null ? titulo : "Folleto") + (campana != null ? " C" + campana : ""));

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ico_cargando)
                .showImageForEmptyUri(R.drawable.ico_seleccionar_imagen)
                .showImageOnFail(R.drawable.ico_seleccionar_imagen)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(SessionBean.getInstance().getApplicationContext()));
        }

        catalogo = new CatalogoDao(SessionBean.getInstance().getContext()).getCatalogo(idFolleto);
        List<Spread> lista = new SpreadDao(SessionBean.getInstance().getContext()).getListByFolleto(idFolleto);
        if (lista != null) {
            spreads.addAll(lista);
        }

        txtPagina = (TextView) findViewById(R.id.txt_pagina_folleto);
        ViewPager pager = (ViewPager) findViewById(R.id.pager_folleto);
        if (spreads.isEmpty()) {
            pager.setVisibility(View.GONE);
            txtPagina.setVisibility(View.GONE);
            findViewById(R.id.txt_sin_paginas).setVisibility(View.VISIBLE);
            return;
        }

        pager.setAdapter(new SpreadsAdapter());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mostrarPagina(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mostrarPagina(0);
    }

    private void mostrarPagina(int position) {
        txtPagina.setText("Página " + (position + 1) + " de " + spreads.size());
    }

    /** The address of the spread's image: its downloaded file, or its address on the server. */
    private String getImagen(Spread spread) {
        if (spread.isDescargado()) {
            File root;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                root = new File(Environment.getExternalStorageDirectory(), "Folletos/");
            } else {
                root = new File(Environment.getDataDirectory(), "Folletos/");
            }
            File file = new File(root, spread.getUrl_imagen() + "_G.jpg");
            if (file.exists() && file.length() > 0) {
                return "file://" + file.getAbsolutePath();
            }
        }
        String base;
        if (catalogo != null && catalogo.getTipo() != null && catalogo.getTipo().startsWith("FOLLETO")) {
            base = FullerBaseApi.url("https://cdn.example/folletos/otros/");
        } else {
            base = FullerBaseApi.url("https://cdn.example/folletos/nacional/");
        }
        return base + spread.getUrl_imagen() + "_G.jpg";
    }

    private class SpreadsAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return spreads.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ViewFolletoActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(true);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageLoader.displayImage(getImagen(spreads.get(position)), imageView, options);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView imageView = (ImageView) object;
            imageLoader.cancelDisplayTask(imageView);
            container.removeView(imageView);
        }
    }
}

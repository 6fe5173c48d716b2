/*
 * Shows one image full-screen under a toolbar whose back button closes the screen. onCreate reads
 * the image location and two other strings from the launching intent or from restored state, then
 * sets up the shared image loader, its display options and the toolbar. onStart then puts the
 * image into the view, and onSaveInstanceState writes the same three keys back so a recreated
 * activity can restore them.
 */
package com.galsalia.oficinavirtual;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;

import java.io.File;

public class PreviewImagenActivity extends BaseActivity {

    private ImageLoader mImageLoader;
    private String fullerette;
    private String nombre;
    private DisplayImageOptions mUILOptions;
    private String imagen;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_imagen);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // A null bundle means a fresh launch, so values come from the intent; otherwise they come
        // from the saved bundle, whose keys must match those written in onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                imagen = extras.getString("imagen");
                fullerette = extras.getString("fullerette");
                imagen = extras.getString("imagen");
            }
        } else {
            imagen = savedInstanceState.getString("imagen");
            fullerette = savedInstanceState.getString("fullerette");
            nombre = savedInstanceState.getString("nombre");
        }

        mImageLoader = ImageLoader.getInstance();

        // The loader is a process-wide singleton, so it is initialised only once, with the
        // application context rather than this activity.
        if (!mImageLoader.isInited()) {
            mImageLoader.init(ImageLoaderConfiguration.createDefault(SessionBean.getInstance().getApplicationContext()));
        }

        // With caching off, each display decodes the image again. RGB_565 stores 2 bytes per pixel
        // instead of 4. IN_SAMPLE_INT shrinks by whole-number factors, and a radius of 0 leaves
        // the corners square.
        mUILOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ico_cargando)
                .showImageForEmptyUri(R.drawable.ico_seleccionar_imagen)
                .showImageOnFail(R.drawable.ico_seleccionar_imagen)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();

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
        getSupportActionBar().setTitle("Foto Domicilio");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the ones onCreate reads back when the activity is recreated.
        outState.putString("imagen", imagen);
        outState.putString("fullerette", fullerette);
        outState.putString("nombre", nombre);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every return to the foreground, so the image is reloaded each time. Only
        // values beginning with "http:" go through the loader; anything else, including an
        // "https:" address, is opened as a local file path.
        if (imagen.startsWith("http:")) {
            mImageLoader.displayImage(imagen, (ImageView) findViewById(R.id.imagen_preview), mUILOptions);
        } else {
            ((ImageView) findViewById(R.id.imagen_preview)).setImageURI(Uri.fromFile(new File(imagen)));
        }
    }
}

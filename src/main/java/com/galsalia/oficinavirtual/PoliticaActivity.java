package com.galsalia.oficinavirtual;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galsalia.oficinavirtual.utils.base.BaseActivity;

/**
 * Activity que muestra el aviso de privacidad de la app (se abre desde Información).
 */
public class PoliticaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politica);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ico_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setTitle("Política de privacidad");
    }
}

package com.galsalia.oficinavirtual;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;

/**
 * Activity que agrega un nuevo contacto a la agenda.
 * 
 * */
public class AddContactActivity extends BaseActivity {
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
     // Se implementa toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ico_cerrar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FullerPreferencesSingleton valoresPreferencias = FullerPreferencesSingleton.getInstance(SessionBean.getInstance().getContext());
        if(!valoresPreferencias.isInEditionMode()){
        	mostrarNPermiso();
        }
    }
    public void mostrarNPermiso(){
		final AlertDialog dialog = new AlertDialog(AddContactActivity.this);
		dialog.setMensaje(getString(R.string.modo_edicion_activo));
		dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}
}

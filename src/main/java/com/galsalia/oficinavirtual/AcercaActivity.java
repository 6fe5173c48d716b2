package com.galsalia.oficinavirtual;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galsalia.oficinavirtual.utils.base.BaseActivity;

/**
 * Activity que muestra informaci&oacute;n acerca de la app.
 * 
 * */
public class AcercaActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acerca_activity);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		TextView txt_fecha_publicacion = (TextView)findViewById(R.id.txt_fecha_publicacion);
		txt_fecha_publicacion.setText(getString(R.string.fecha_publicacion));
		TextView txt_version_app = (TextView)findViewById(R.id.txt_version_app);
		txt_version_app.setText("Versión 1.3.1");
	}
	
	public void terminar(View v) {
		finish();
	}

}

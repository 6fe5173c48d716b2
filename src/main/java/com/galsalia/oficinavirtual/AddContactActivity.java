package com.galsalia.oficinavirtual;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galsalia.oficinavirtual.dao.Candidata;
import com.galsalia.oficinavirtual.dao.impl.CandidatasDao;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.receiver.AlarmReceiver;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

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
        findViewById(R.id.btn_guardar_contacto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guardarContacto();
            }
        });
    }

    /**
     * Guarda el contacto (tipo 1, se envía en la siguiente sincronización) y programa el
     * recordatorio para llamarle en 72 horas (AlarmReceiver).
     */
    private void guardarContacto() {
        String nombre = ((EditText) findViewById(R.id.txt_nombre_contacto)).getText().toString().trim();
        if (nombre.isEmpty()) {
            Toast.makeText(this, "Escribe el nombre del contacto", Toast.LENGTH_SHORT).show();
            return;
        }
        Calendar alarma = Calendar.getInstance();
        alarma.add(Calendar.HOUR_OF_DAY, 72);
        Candidata candidata = new Candidata();
        candidata.setName(nombre);
        candidata.setAddress(((EditText) findViewById(R.id.txt_direccion_contacto)).getText().toString().trim());
        candidata.setPhone(((EditText) findViewById(R.id.txt_telefono_contacto)).getText().toString().trim());
        candidata.setAlarm(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(alarma.getTime()));
        candidata.setType(1);
        candidata.setSync(false);
        try {
            new CandidatasDao(SessionBean.getInstance().getContext()).insertOrUpdate(candidata, nombre, SessionBean.getInstance().getUid());
        } catch (SQLException e) {
            Toast.makeText(this, "No fue posible guardar el contacto", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent recordatorio = new Intent(this, AlarmReceiver.class);
        recordatorio.putExtra(AlarmReceiver.CANDIDATA, new Gson().toJson(candidata));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, (int) candidata.get_id(), recordatorio,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, alarma.getTimeInMillis(), pendingIntent);
        setResult(RESULT_OK);
        finish();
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

/*
 * Shows a fixed list of five information options, each with an icon and a title, and turns a tap
 * on a row into an action chosen by the row's position. generateData builds the rows, MyAdapter
 * turns each ItemInformacion into a row view, and onItemClick maps positions 0 to 4 to an email, a
 * share, a store page or one of two other screens. The order of rows in generateData must match
 * the cases in onItemClick, because only the position links a row to its action.
 */
package com.galsalia.oficinavirtual;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsalia.oficinavirtual.utils.base.BaseActivity;

import java.util.ArrayList;

public class InformacionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.informacion_activity);
        // Called right after setContentView so this screen enters with the push-left animation.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // The adapter keeps this same list, so the row at index 0 is the one handled by case 0 in
        // onItemClick.
        MyAdapter adapter = new MyAdapter(this, generateData());
        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Información");
        setSupportActionBar(toolbar);

        ImageButton imageButton = (ImageButton) findViewById(R.id.img_back);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back image closes this screen and returns to the one that opened
                // it.
                finish();
            }
        });
    }

    /**
     * Genera una lista de titulos e iconos
     */
    private ArrayList<ItemInformacion> generateData() {
        // The order of these adds sets the positions used in onItemClick. Reordering them without
        // changing the switch gives rows the wrong actions.
        ArrayList<ItemInformacion> models = new ArrayList<>();
        models.add(new ItemInformacion(R.drawable.ico_reportar, "Reportar un problema"));
        models.add(new ItemInformacion(R.drawable.ico_recomendar, "Recomendar el app"));
        models.add(new ItemInformacion(R.drawable.ico_resena, "Escribir reseña"));
        models.add(new ItemInformacion(R.drawable.ico_politica, "Politica de privacidad"));
        models.add(new ItemInformacion(R.drawable.ico_acercade, "Acerca de"));
        return models;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;

        // Only positions 0 to 4 exist. Any other position matches no case, so nothing starts.
        switch (position) {
            case 0:
                // ACTION_SENDTO with a mailto URI is offered to email apps, with the subject
                // filled in and an empty body.
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.setType("text/plain");
                intent.setData(Uri.parse("mailto:soporte@empresa.example"));
                intent.putExtra(Intent.EXTRA_EMAIL, "soporte@empresa.example");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Reportar un problema Oficina Virtual");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                // The chooser asks the user which email app to use each time, instead of using a
                // saved default.
                startActivity(Intent.createChooser(intent, "Send Email"));
                break;
            case 1:
                Intent sendIntent = new Intent();
                // ACTION_SEND with text/plain can go to any app that accepts shared text, not only
                // email. The message ends with the store link from R.string.url_market.
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "¡Te recomiendo el app!");
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "Hola, quiero recomendarte la aplicación 'Oficina Virtual', es muy útil y esta padrísima. \n\n" +
                                " Descargala aquí: " + getString(R.string.url_market));
                startActivity(Intent.createChooser(sendIntent, "Send Email"));
                break;
            case 2:
                // The same store link is opened with ACTION_VIEW, so whichever app handles that
                // URL shows the page where a review can be written.
                String url = getString(R.string.url_market);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;
            case 3:
                intent = new Intent(this, PoliticaActivity.class);
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(this, AcercaActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Holds a drawable resource id and the title for one row. It is an inner class, so each
     * instance is tied to the activity that made it.
     */
    public class ItemInformacion {
        private int icon;
        private String title;

        public ItemInformacion(int icon, String title) {
            setIcon(icon);
            setTitle(title);
        }


        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Keeps its own reference to the list it passes to the superclass, so getView and the item
     * count read the same data.
     */
    public class MyAdapter extends ArrayAdapter<ItemInformacion> {

        private final Context context;
        private final ArrayList<ItemInformacion> modelsArrayList;

        public MyAdapter(Context context, ArrayList<ItemInformacion> modelsArrayList) {

            super(context, R.layout.row_informacion, modelsArrayList);

            this.context = context;
            this.modelsArrayList = modelsArrayList;
        }

        /**
         * Inflates a new row on every call. Passing parent with false uses the parent's layout
         * params without attaching the row, because the ListView adds it itself.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // 1. Create inflater
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // 2. Get rowView from inflater
            View rowView = inflater.inflate(R.layout.row_informacion, parent, false);

            // 3. Get the title view and set its text
            TextView titleView = (TextView) rowView.findViewById(R.id.texto);
            titleView.setText(modelsArrayList.get(position).getTitle());

            // 4. Get the icon view and set its drawable
            ImageView imageView = (ImageView) rowView.findViewById(R.id.imagen);
            // The stored icon is a resource id, and it is turned into a Drawable through the
            // context's resources.
            imageView.setImageDrawable(getResources().getDrawable(modelsArrayList.get(position).getIcon()));

            // 5. return rowView
            return rowView;
        }
    }
}

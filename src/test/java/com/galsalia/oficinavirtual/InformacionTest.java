package com.galsalia.oficinavirtual;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen's information entries and social links.
 */
@RunWith(RobolectricTestRunner.class)
public class InformacionTest {

    private static final String TIENDA = "https://play.google.com/store/apps/details?id=com.galsalia.oficinavirtual";

    /** Taps an entry of the list and returns what it started. */
    private static Intent toca(Activity info, int entrada) {
        shadowOf((ListView) info.findViewById(android.R.id.list)).performItemClick(entrada);
        return shadowOf(info).peekNextStartedActivity();
    }

    @Test
    public void eachInformationEntryOpensWhatItNames() {
        Activity login = Host.follow(Host.launch());
        ArrayList<View> boton = new ArrayList<>();
        login.getWindow().getDecorView().findViewsWithText(boton, "Información", View.FIND_VIEWS_WITH_TEXT);
        boton.get(0).performClick();
        Activity info = Host.nextActivity(login);

        Intent correo = toca(info, 0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, correo.getAction());
        assertEquals("mailto:soporte@empresa.example", correo.getDataString());
        assertNull(Host.nextActivity(info));
        Intent comparte = toca(info, 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, comparte.getAction());
        assertTrue(comparte.getStringExtra(Intent.EXTRA_TEXT).endsWith("Descargala aquí: " + TIENDA));
        assertNull(Host.nextActivity(info));
        assertEquals(TIENDA, toca(info, 2).getDataString());
        assertNull(Host.nextActivity(info));

        toca(info, 3);
        Activity politica = Host.nextActivity(info);
        assertEquals("Política de privacidad", ((Toolbar) politica.findViewById(R.id.toolbar)).getTitle().toString());
        toca(info, 4);
        Activity acerca = Host.nextActivity(info);
        assertEquals("Versión 1.3.1", ((TextView) acerca.findViewById(R.id.txt_version_app)).getText().toString());
    }

    @Test
    public void theSocialMenuOpensEachNetworkAndItsBackgroundNothing() {
        Activity login = Host.follow(Host.launch());
        int[] redes = {R.id.buttonInstagram, R.id.buttonFacebook, R.id.buttonYoutube, R.id.buttonTwitter, R.id.buttonPinterest};
        String[] paginas = {"https://www.instagram.com/examplebrand/?hl=es", "https://www.facebook.com/ExampleBrand/",
                "https://www.youtube.com/user/ExampleBrand", "https://twitter.com/examplebrand", "https://www.pinterest.com/examplebrand/"};
        for (int i = 0; i < redes.length; i++) {
            Dialog menu = abreMenu(login);
            menu.findViewById(redes[i]).performClick();
            Host.idle();
            assertFalse(menu.isShowing());
            Intent pagina = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, pagina.getAction());
            assertEquals(paginas[i], pagina.getDataString());
        }
        Dialog menu = abreMenu(login);
        ((View) menu.findViewById(R.id.buttonInstagram).getParent()).performClick();
        Host.idle();
        assertFalse(menu.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static Dialog abreMenu(Activity login) {
        login.findViewById(R.id.buttonSocialMenu).performClick();
        Host.idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        return menu;
    }
}

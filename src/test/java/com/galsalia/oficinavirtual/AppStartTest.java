package com.galsalia.oficinavirtual;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app from its start: the login screen, and each kind of user's home after logging in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void withNoSessionTheAppRestsOnLogin() {
        Activity rest = Host.follow(Host.launch());
        assertEquals(LoginActivity.class, rest.getClass());
    }

    @Test
    public void aCoordinatorReachesHomeOnTheDashboard() {
        Activity home = Host.logIn(Host.follow(Host.launch()), "coord1", "1234");
        assertEquals(Home.class, home.getClass());
        assertTrue(((Home) home).getSupportFragmentManager().findFragmentByTag("FRAG_TAG_SECTION") instanceof Dashboard);
    }

    @Test
    public void aManagerReachesTheManagerHome() {
        Activity home = Host.logIn(Host.follow(Host.launch()), "gerente1", "1234");
        assertEquals(ManagerHomeActivity.class, home.getClass());
    }

    @Test
    public void aWrongPasswordStaysOnLoginWithTheMessage() {
        Activity rest = Host.logIn(Host.follow(Host.launch()), "coord1", "mala");
        assertEquals(LoginActivity.class, rest.getClass());
        assertEquals(rest.getString(R.string.no_login_error), ShadowToast.getTextOfLatestToast());
    }
}

package com.ralretor.tvsepayparking.activity;

import static com.ralretor.tvsepayparking.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralretor.stubserver.StubServer;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.TestSupport;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.fragments.EntryExitFragment;
import com.ralretor.tvsepayparking.util.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: sign in against the stub server and reach the home screen; a wrong PIN stays. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The operator of stubs/server/seed.json. */
    static final String LOGIN_ID = "operator1";
    static final String PIN = "1234";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types the credentials, taps Sign in and waits until the screen either leaves or complains. */
    static void signIn(LoginActivity login, String loginId, String pin) {
        ((EditText) login.findViewById(R.id.etLoginId)).setText(loginId);
        ((EditText) login.findViewById(R.id.etPin)).setText(pin);
        login.findViewById(R.id.btnSignIn).performClick();
        View error = login.findViewById(R.id.tvLoginError);
        waitFor("sign-in reply", () -> shadowOf(login).peekNextStartedActivity() != null
                || error.getVisibility() == View.VISIBLE);
    }

    @Test
    public void seededOperatorSignsInAndLandsOnHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login, LOGIN_ID, PIN);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull("no screen started; error: "
                + ((TextView) login.findViewById(R.id.tvLoginError)).getText(), next);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        assertFalse(PrefsManager.getStringPref("accessToken").isEmpty());
        assertFalse(PrefsManager.getStringPref("refresh_token").isEmpty());
        assertEquals(11, PrefsManager.getIntPref("PARKING_AREA_ID"));
        assertEquals(21, PrefsManager.getIntPref("PARKING_ZONE_ID"));
        assertEquals("31", PrefsManager.getStringPref("Distributor_id"));
        assertEquals(LOGIN_ID, PrefsManager.getStringPref("LoginID"));
        assertEquals("CPK01", PrefsManager.getStringPref("STATION_CODE"));
        assertFalse(PrefsManager.getStringPref("UID").isEmpty());

        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = nav.getSupportFragmentManager().findFragmentById(R.id.navContainer);
        assertTrue(home instanceof EntryExitFragment);
        assertTrue(home.isResumed());
        assertSame(home, NavigationActivity.globalFragment);
        assertSame(nav, NavigationActivity.navContext);
        assertSame(home.requireView().findViewById(R.id.buttonIn), EntryExitFragment.buttonIn);

        // ParkingPaymentFragment refreshes the home screen through instances that never started.
        new NavigationActivity().refreshHomeFragmentUI();
        new EntryExitFragment().refreshFrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EntryExitFragment.buttonIn.isEnabled());
    }

    @Test
    public void wrongPinShowsServerMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login, LOGIN_ID, "9999");

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        TextView error = login.findViewById(R.id.tvLoginError);
        assertEquals(View.VISIBLE, error.getVisibility());
        String message = error.getText().toString();
        assertFalse(message.isEmpty());
        assertFalse("the raw error JSON is shown: " + message, message.startsWith("{"));
    }
}

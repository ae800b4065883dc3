/*
 * Signs in through LoginActivity against a stub server started for each test. A new LoginActivity
 * is built once the server is up. A right PIN must finish the screen, store an access token and
 * start NavigationActivity with EntryExitFragment in its container. A wrong PIN must keep the
 * screen open and show a readable error.
 */
package com.ralretor.tvsepayparking.activity;

import static com.ralretor.tvsepayparking.TestSupport.LOGIN_ID;
import static com.ralretor.tvsepayparking.TestSupport.PIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

/** Sign-in: the seeded operator reaches the home screen; a wrong PIN shows the server's message and stays. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StubServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void seededOperatorSignsInAndLandsOnHome() {
        TestSupport.signIn(login, LOGIN_ID, PIN);

        Intent next = shadowOf(login).getNextStartedActivity();
        // The failure message includes the error label's text, so a failed sign-in shows why it
        // failed.
        assertNotNull("no screen started; error: "
                + ((TextView) login.findViewById(R.id.tvLoginError)).getText(), next);
        assertTrue(login.isFinishing());
        // An empty accessToken pref would mean the token from the reply was never stored.
        assertFalse(PrefsManager.getStringPref("accessToken").isEmpty());

        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        // Idling the main looper lets any pending fragment transaction run before findFragmentById
        // looks in navContainer.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nav.getSupportFragmentManager().findFragmentById(R.id.navContainer) instanceof EntryExitFragment);
    }

    @Test
    public void wrongPinShowsServerMessageAndStays() {
        TestSupport.signIn(login, LOGIN_ID, "9999");

        // A refused sign-in must start no screen and leave the activity open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        TextView error = login.findViewById(R.id.tvLoginError);
        assertEquals(View.VISIBLE, error.getVisibility());
        String message = error.getText().toString();
        assertFalse(message.isEmpty());
        // A message starting with "{" would mean the error body is shown as is instead of as a
        // text message.
        assertFalse("the raw error JSON is shown: " + message, message.startsWith("{"));
    }
}

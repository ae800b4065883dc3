/*
 * Checks the auto-sync path end to end. Saving settings with auto-sync on starts a service, which
 * the test builds and runs itself. An entry is then made while the stored server address points at
 * a closed port. After the address is restored, the pending record must go up only once the
 * one-minute interval has passed. Time advances only through idleFor on the main looper, so the
 * test decides when each tick runs. Turning the switch off again lets the next tick stop the
 * service.
 */
package com.ralretor.tvsepayparking.services;

import static com.ralretor.tvsepayparking.TestSupport.settingsOption;
import static com.ralretor.tvsepayparking.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.ralretor.stubserver.StubServer;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.TestSupport;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.database.DataBaseConnection;
import com.ralretor.tvsepayparking.util.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

/** Auto-sync, turned on in Settings: an entry made while the server is unreachable goes up at the interval picked. */
@RunWith(RobolectricTestRunner.class)
public class AutoSyncTest {

    private static final String CAR = "TN09AB4321";

    private StubServer server;
    private NavigationActivity nav;
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        zone = TestSupport.useTerminalClock();
        server = TestSupport.startServer();
        nav = TestSupport.signIn();
        TestSupport.syncTariff(nav);
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void entryMadeOfflineIsUploadedByAutoSyncAndTheCounterClears() throws Exception {
        // Settings: auto-sync on, every minute
        TestSupport.saveSettings(nav, settings -> {
            settingsOption(settings, "Auto Sync Operator Data").findViewById(R.id.switchOption).performClick();
            ((Spinner) settingsOption(settings, "Sync Every (Minutes)").findViewById(R.id.spinner)).setSelection(0);
        });
        // Robolectric only records started services, so the intent the app started is taken and
        // its create and start command are run here.
        CurrentReportService service = Robolectric.buildService(CurrentReportService.class,
                shadowOf(nav.getApplication()).getNextStartedService()).create().startCommand(0, 1).get();

        // the server unreachable: the entry stays pending
        String ip = PrefsManager.getStringPref("IP");
        PrefsManager.setPref("IP", "localhost:" + deadPort());
        TestSupport.enterVehicle(nav, 0, CAR);
        // The upload to the closed port ends in the api_error dialog, which marks the entry as
        // still pending.
        waitFor("the upload to fail", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && nav.getString(R.string.api_error).contentEquals(
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        DataBaseConnection db = DataBaseConnection.getDataBaseInstance(nav);
        assertEquals(1, db.getNotUploadedRecords().size());
        // One pending record, so the badge reads 1.
        assertEquals("1", NavigationActivity.textviewNotificatioCount.getText().toString());

        // the server back: nothing goes up before the minute, then the entry does
        PrefsManager.setPref("IP", ip);
        // Nothing may go up at 30 s; the next 31 s make 61 s in all and pass the one-minute tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(server.transactions().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor("the entry uploaded", () -> db.getNotUploadedRecords().isEmpty());
        List<JsonObject> stored = server.transactions();
        assertEquals(1, stored.size());
        assertEquals(CAR, stored.get(0).get("VehicleNo").getAsString());
        assertEquals("IN", stored.get(0).get("Status").getAsString());
        // One more second lets the badge refresh after the upload before its visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, NavigationActivity.textviewNotificatioCount.getVisibility());

        // Settings: auto-sync off; the next tick stops the service
        TestSupport.saveSettings(nav, settings ->
                settingsOption(settings, "Auto Sync Operator Data").findViewById(R.id.switchOption).performClick());
        // 61 s reaches the next tick after auto-sync was turned off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Binding port 0 gets a free port; the socket closes on return, so nothing listens there.
     */
    private static int deadPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}

package com.ralretor.tvsepayparking.services;

import static com.ralretor.tvsepayparking.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.ralretor.stubserver.StubServer;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.TestSupport;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.database.DataBaseConnection;
import com.ralretor.tvsepayparking.database.DataBaseHandler;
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

/** J6: an entry made while the server is unreachable is uploaded by the auto-sync service. */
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

        // the tariff plan, from the Sync screen
        TestSupport.syncTariff(nav);
        assertEquals(2, new DataBaseHandler(nav).getVehicleCapacity().size());
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void entryMadeOfflineIsUploadedByAutoSyncAndTheCounterClears() throws Exception {
        PrefsManager.setPref("printer_setting_PopUpDetails", "0");   // the confirmation popup
        String ip = PrefsManager.getStringPref("IP");
        PrefsManager.setPref("IP", "localhost:" + deadPort());

        // home: a vehicle type, a number, IN, then Print on the confirmation
        TestSupport.enterVehicle(nav, 0, CAR);
        waitFor("the upload to fail", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && nav.getString(R.string.api_error).contentEquals(
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        DataBaseConnection db = DataBaseConnection.getDataBaseInstance(nav);
        assertEquals(1, db.getNotUploadedRecords().size());
        assertEquals("1", NavigationActivity.textviewNotificatioCount.getText().toString());
        assertEquals(View.VISIBLE, NavigationActivity.textviewNotificatioCount.getVisibility());
        assertTrue(server.transactions().isEmpty());

        // the server is back; auto-sync on, as Settings' Save leaves it, every minute
        PrefsManager.setPref("IP", ip);
        PrefsManager.setPref("AUTO_SYNC_SWITCH_STATE", true);
        PrefsManager.setPref("AUTO_SYNC_MINS", 1);
        CurrentReportService service = Robolectric.buildService(CurrentReportService.class)
                .create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(server.transactions().isEmpty());            // not before the interval
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        waitFor("the entry uploaded", () -> db.getNotUploadedRecords().isEmpty());
        List<JsonObject> stored = server.transactions();
        assertEquals(1, stored.size());
        assertEquals(CAR, stored.get(0).get("VehicleNo").getAsString());
        assertEquals("IN", stored.get(0).get("Status").getAsString());
        assertEquals(stored.get(0).get("EntryID").getAsString(),
                db.getEntryIDFromToken(stored.get(0).get("TokenNumber").getAsString(), "Two Wheeler"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", NavigationActivity.textviewNotificatioCount.getText().toString());
        assertEquals(View.GONE, NavigationActivity.textviewNotificatioCount.getVisibility());

        // auto-sync off: the next tick stops the service
        PrefsManager.setPref("AUTO_SYNC_SWITCH_STATE", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private static int deadPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}

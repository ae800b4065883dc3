/*
 * Tests SyncActivity through Robolectric against a stub server. setUp starts the server and signs
 * in, leaving NavigationActivity open, and openSync reaches the screen from its menu. The first
 * test runs the shift sync and the full sync. It then checks tariff, capacities, receipt data and
 * logo through DataBaseHandler and the prefs, and also the server's plan acknowledgement and the
 * home list behind. The second test invalidates tokens on the server so requests get 401, once
 * with a refresh token to use and once with it cleared. layOut and count let the lists be read
 * without a real screen.
 */
package com.ralretor.tvsepayparking.activity;

import static com.ralretor.tvsepayparking.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralretor.stubserver.StubServer;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.TestSupport;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.adapters.DetailsPlanAdapter;
import com.ralretor.tvsepayparking.database.DataBaseHandler;
import com.ralretor.tvsepayparking.fragments.EntryExitFragment;
import com.ralretor.tvsepayparking.objects.tariff.VehicleCapacity;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.ralretor.tvsepayparking.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The Sync screen against the stub server, reached from the menu after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncActivityTest {

    private StubServer server;
    /**
     * The home screen left open by sign-in; openSync starts from its menu.
     */
    private NavigationActivity nav;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        nav = TestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps Sync in the menu and starts the screen it asks for. */
    private SyncActivity openSync() {
        nav.findViewById(R.id.navSync).performClick();
        Intent intent = shadowOf(nav).getNextStartedActivity();
        // The intent is taken from Robolectric's queue and used to build the real SyncActivity.
        assertEquals(SyncActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SyncActivity.class, intent).setup().get();
    }

    /** Lays a list out at phone width so its rows exist. */
    static void layOut(View view) {
        // An UNSPECIFIED height lets the list grow to hold all its rows, so
        // findViewHolderForAdapterPosition can find any of them.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    private static int count(RecyclerView list) {
        // Reads the adapter's item count, so rows need not be laid out.
        return list.getAdapter().getItemCount();
    }

    @Test
    public void syncAllStoresPlanShiftsAndReceiptAndATypeRowShowsItsCosts() {
        SyncActivity sync = openSync();
        RecyclerView shifts = sync.findViewById(R.id.rvShiftPlan);
        // The screen fetches shifts while it opens, so three rows arrive without a tap.
        waitFor("shifts on opening", () -> count(shifts) == 3);
        // the operator's shift is no full day: the shift plan shows and its Sync lists the shifts again
        assertEquals(View.VISIBLE, sync.findViewById(R.id.layoutShiftPlan).getVisibility());
        TextView shiftSync = sync.findViewById(R.id.buttonShiftSync);
        shiftSync.performClick();
        // The button's text returns to "Sync" when its request is done. The count still being 3
        // shows the sync replaced the list rather than adding to it.
        waitFor("shifts synced", () -> "Sync".contentEquals(shiftSync.getText()) && count(shifts) == 3);

        // The tariff-plan card syncs tariff, receipt format and logo together, hence the combined
        // wait below.
        sync.findViewById(R.id.cardUpdateTariffPlan).performClick();
        TextView lastTariff = sync.findViewById(R.id.textLastSyncedTariff);
        TextView lastReceipt = sync.findViewById(R.id.textLastSynced);
        // Opens the app's database, so the test can read what the sync wrote.
        DataBaseHandler db = new DataBaseHandler(sync);
        waitFor("tariff, receipt and logo synced", () -> lastTariff.getVisibility() == View.VISIBLE
                && lastReceipt.getVisibility() == View.VISIBLE && rows(db, "ReceiptLogo") == 1);

        // tariff: slots and capacities in the database, the fixed / lost-receipt / GST prefs
        assertEquals(4, db.getTotalCurrentPlanCostList("Two Wheeler").size());
        assertEquals(4, db.getTotalCurrentPlanCostList("Four Wheeler").size());
        List<VehicleCapacity> capacities = db.getVehicleCapacity();
        // Two vehicle types, with capacities 50 and 20; the first one's available count starts at
        // its full 50.
        assertEquals(2, capacities.size());
        assertEquals("Two Wheeler", capacities.get(0).getVehicleType());
        assertEquals(50, capacities.get(0).getVehicleCapacity());
        assertEquals(50, capacities.get(0).getAvailableCount());
        assertEquals(20, capacities.get(1).getVehicleCapacity());
        assertEquals("00:00:00", PrefsManager.getStringPref("DAY_START_TIME"));
        assertTrue(PrefsManager.getStringPref("VEHICLE_FIXED_MAP").contains("Four Wheeler"));
        assertTrue(PrefsManager.getStringPref("LOST_RECEIPT").contains("Lost Ticket"));
        // GST is stored as the text "18.0" and its enable flag as an int.
        assertEquals("18.0", PrefsManager.getStringPref("gst_value"));
        assertEquals(1, PrefsManager.getIntPref("is_enable_gst"));
        assertTrue(lastTariff.getText().toString().startsWith("Tariff plan last synced: "));
        // the new plan was acknowledged
        waitFor("plan acknowledged", () -> server.planUpdatedSerials().contains(Util.getSerialNo(sync)));
        // the home screen behind (NavigationActivity.globalFragment) was refreshed
        RecyclerView homeTypes = ((EntryExitFragment) NavigationActivity.globalFragment).requireView()
                .findViewById(R.id.rvVehicleTypes);
        // globalFragment is static, so the test can reach the home fragment still alive behind the
        // Sync screen; it must list the two synced types.
        assertEquals(2, count(homeTypes));

        // shifts listed once, receipt format and flags stored, last-synced line
        assertEquals(3, count(shifts));
        layOut(shifts);
        // Rows exist only after layOut; position 0 is the first shift.
        assertEquals("Morning", ((TextView) shifts.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.text_shift_name)).getText().toString());
        // The receipt header is read straight from the ReceiptData table with SQL.
        assertEquals("CITY PARKING", DatabaseUtils.stringForQuery(db.getReadableDatabase(),
                "SELECT Header1 FROM ReceiptData", null));
        assertTrue(PrefsManager.getStringPref("CUS_FLAG_LIST").contains("VehicleNo"));
        assertTrue(lastReceipt.getText().toString().startsWith("Central Parking Receipt last synced: "));

        // a vehicle-type row opens the plan costs of that type
        RecyclerView types = sync.findViewById(R.id.rvCurrentTariffPlan);
        assertEquals(2, count(types));
        layOut(types);
        // Position 1 is Four Wheeler, the second type, in the same order as the capacities above.
        View row = types.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Four Wheeler", ((TextView) row.findViewById(R.id.vehicle_type)).getText().toString());
        row.findViewById(R.id.ll_main_header).performClick();
        // The costs dialog is the latest one Robolectric recorded. Its list must hold the four
        // slots stored for Four Wheeler.
        Dialog costs = ShadowDialog.getLatestDialog();
        assertNotNull(costs);
        assertTrue(costs.isShowing());
        RecyclerView costList = costs.findViewById(R.id.recycler_view);
        assertTrue(costList.getAdapter() instanceof DetailsPlanAdapter);
        assertEquals(4, count(costList));
    }

    @Test
    public void expiredTokenIsRefreshedAndWithoutRefreshTokenTheSessionHasExpired() {
        // Kept so the test can later prove a refresh replaced it.
        String oldToken = PrefsManager.getStringPref("accessToken");
        server.invalidateAccessTokens();
        // The server now rejects the current access token, so the screen's first request fails
        // with 401.
        SyncActivity sync = openSync();
        // the shift request of onCreate gets 401: the tokens are refreshed
        waitFor("token refreshed", () -> !oldToken.equals(PrefsManager.getStringPref("accessToken")));
        RecyclerView shifts = sync.findViewById(R.id.rvShiftPlan);
        // After the refresh the list is still empty; shifts arrive only when Sync asks again with
        // the new token.
        assertEquals(0, count(shifts));
        assertEquals(View.VISIBLE, sync.findViewById(R.id.layoutShiftPlan).getVisibility());
        sync.findViewById(R.id.buttonShiftSync).performClick();
        waitFor("shifts with the new token", () -> count(shifts) == 3);

        // a 401 with no refresh token to use: the session-expired message
        server.invalidateAccessTokens();
        // With the refresh token cleared, the 401 can't be recovered from.
        PrefsManager.setPref("refresh_token", "");
        String token = PrefsManager.getStringPref("accessToken");
        sync.findViewById(R.id.buttonTariffSync).performClick();
        waitFor("session expired", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Session Expired..Re-login again".contentEquals(
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The token is unchanged, so no refresh happened. It still differs from the first token,
        // because it is the one the earlier refresh stored.
        assertEquals(token, PrefsManager.getStringPref("accessToken"));
        assertNotEquals(oldToken, token);

        // sync all while the session is expired: the receipt request fails and the loader goes
        View loader = sync.findViewById(R.id.syncingLoader);
        sync.findViewById(R.id.cardUpdateTariffPlan).performClick();
        // The loader shows as soon as the card is tapped, and it is hidden again once the failing
        // request ends.
        assertEquals(View.VISIBLE, loader.getVisibility());
        waitFor("syncing loader hidden", () -> loader.getVisibility() == View.GONE);
    }

    private static int rows(DataBaseHandler db, String table) {
        SQLiteDatabase database = db.getReadableDatabase();
        // The table name goes into the SQL as given. Try-with-resources closes the cursor, and 0
        // is returned if the count query gives no row.
        try (Cursor c = database.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}

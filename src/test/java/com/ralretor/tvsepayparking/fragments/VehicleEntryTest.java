/*
 * Follows one four-wheeler entry from the home screen through confirmation, printing, upload and
 * opening the gate. Setup fixes the terminal clock, starts the stub server, points the gate client
 * at the server's gate port, signs in, syncs the tariff and saves the seeded settings. The test
 * first checks that a blank number is refused. It then fills the form, confirms in the details
 * popup and checks each effect. These are the uploaded IN record, the local row and capacity, the
 * token counter, the receipt text, the gate command and the upload mark.
 */
package com.ralretor.tvsepayparking.fragments;

import static com.ralretor.tvsepayparking.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralretor.stubserver.StubServer;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.TestSupport;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.boombarrier.BBGControlActivity;
import com.ralretor.tvsepayparking.database.DataBaseConnection;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.urovo.sdk.print.PrinterProviderImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.TimeZone;

/** A vehicle enters from the home screen; the gate opens. */
@RunWith(RobolectricTestRunner.class)
public class VehicleEntryTest {

    private StubServer server;
    private NavigationActivity nav;
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        // Returns the previous default zone, which tearDown restores.
        zone = TestSupport.useTerminalClock();

        server = TestSupport.startServer();
        // The static gate address is set before sign-in, so every gate command in the test goes to
        // the stub server.
        BBGControlActivity.bbgUrl = "localhost:" + server.gatePort();
        nav = TestSupport.signIn();

        // Sync the tariff plan from the menu, then back home.
        TestSupport.syncTariff(nav);
        // Settings saved as seeded: the details popup is shown.
        TestSupport.saveSettings(nav, settings -> { });
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    /** Taps a vehicle type on the home grid. */
    private void pick(int position) {
        // Width is exact and height unspecified, so every type row is laid out and has a view
        // holder to click.
        RecyclerView types = nav.findViewById(R.id.rvVehicleTypes);
        types.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        types.layout(0, 0, 480, types.getMeasuredHeight());
        types.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void type(int id, String text) {
        ((EditText) nav.findViewById(id)).setText(text);
    }

    private static DataBaseConnection db() {
        // Opens the application's database, so the queries see what the app wrote.
        return DataBaseConnection.getDataBaseInstance(RuntimeEnvironment.getApplication());
    }

    private static int available(String vehicleType) {
        try (Cursor c = db().getReadableDatabase().rawQuery("SELECT AvailableCount FROM VehicleCapacity WHERE VehicleType = ?",
                        new String[]{vehicleType})) {
            // Returns -1 when the vehicle type has no capacity row.
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    @Test
    public void entryWithAdvanceIsConfirmedRecordedUploadedPrintedAndOpensTheGate() {
        // the operator's shift from the sign-in
        assertEquals("Morning", EntryExitFragment.txtshiftTime.getText().toString());
        // Row 1 on the grid is Four Wheeler, as the popup and the upload confirm.
        pick(1);
        // no number: refused as the home screen says
        EntryExitFragment.buttonIn.performClick();
        assertEquals(nav.getString(R.string.home_enter_vehicle_number), ShadowToast.getTextOfLatestToast());

        // The available count and token counter are read before entry so that the decrement and
        // increment can be checked.
        int before = available("Four Wheeler");
        int token = PrefsManager.getIntPref(GlobalConstant.TOKEN_NUMBER_FOUR_W);
        // Typed with spaces; the upload and the local row hold it as TN09AB1234.
        type(R.id.EditVehicleNumber, "TN 09 AB 1234");
        type(R.id.EditCustomerName, "Ravi");
        type(R.id.EditDriverName, "Kumar");
        type(R.id.edtAdvancePaymentAmount, "50");
        type(R.id.edtPaymentMode, "UPI");
        EntryExitFragment.buttonIn.performClick();
        // Idling shows the details popup the click posted.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The token is G and the next counter value padded to five digits: a stored 0 gives
        // G00001.
        String expectedToken = String.format("G%05d", token + 1);
        assertEquals(expectedToken, ((TextView) dialog.findViewById(R.id.tv_token)).getText().toString());
        assertEquals("G1", ((TextView) dialog.findViewById(R.id.tv_Gate_No)).getText().toString());
        assertEquals("Four Wheeler", ((TextView) dialog.findViewById(R.id.tv_vehicle_type)).getText().toString());
        ImageView qr = dialog.findViewById(R.id.qrCodeImageView);
        assertEquals(View.VISIBLE, qr.getVisibility());
        assertNotNull(qr.getDrawable());

        int printedBefore = PrinterProviderImpl.printedText().length();
        // Printing closes the popup at once; the upload, receipt and gate command follow and are
        // awaited below.
        dialog.findViewById(R.id.btn_print).performClick();
        assertFalse(dialog.isShowing());
        waitFor("IN uploaded", () -> !server.transactions().isEmpty());
        JsonObject in = server.transactions().get(0);
        assertEquals("TN09AB1234", in.get("VehicleNo").getAsString());
        assertEquals("Four Wheeler", in.get("VehicleType").getAsString());
        assertEquals("IN", in.get("Type").getAsString());
        assertEquals(expectedToken, in.get("TokenNumber").getAsString());
        assertEquals("50", in.get("AdvancePaymentAmount").getAsString());
        assertEquals("Morning", in.get("Shift").getAsString());
        List<String> inside = db().getSameVehicleDetailsFromNumber("TN09AB1234");
        assertEquals(1, inside.size());
        // Each local record is "~"-separated, with the token first.
        assertEquals(expectedToken, inside.get(0).split("~")[0]);
        assertEquals("Morning", DatabaseUtils.stringForQuery(db().getReadableDatabase(),
                "SELECT ShiftName FROM VehicleData WHERE VehicleNo = 'TN09AB1234'", null));
        // One four-wheeler slot is taken.
        assertEquals(before - 1, available("Four Wheeler"));
        assertEquals(token + 1, PrefsManager.getIntPref(GlobalConstant.TOKEN_NUMBER_FOUR_W));
        String receipt = PrinterProviderImpl.printedText().substring(printedBefore);
        assertTrue(receipt, receipt.contains("ENTRY RECEIPT") && receipt.contains(expectedToken)
                && receipt.contains("TN09AB1234") && receipt.contains("Kumar"));
        waitFor("gate opened", () -> server.gateCommands().contains("open"));
        // No local record remains pending once the upload has been marked.
        waitFor("marked uploaded", () -> db().getTotalRecordCount() == 0);
        // The number field is cleared, ready for the next vehicle.
        assertEquals("", EntryExitFragment.Edttextvno.getText().toString());
    }
}

/*
 * Exercises the pass flow on the home screen against the stub server's seeded passes. Setup signs
 * in, syncs the tariff and switches the home screen to its pass layout. A test types a card serial
 * and tag type and taps Validate Pass. The first validation of a valid pass records an IN and the
 * second records an OUT. Results are read from the server's uploaded transactions and from the
 * accumulated printer text, and rejections from the latest alert dialog.
 */
package com.ralretor.tvsepayparking.fragments;

import static com.ralretor.tvsepayparking.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralretor.stubserver.StubServer;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.TestSupport;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.urovo.sdk.print.PrinterProviderImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Monthly pass: Validate Pass on the home screen finds the seeded pass, enters, exits with the overstay charged. */
@RunWith(RobolectricTestRunner.class)
public class MonthlyPassTest {

    private StubServer server;
    private NavigationActivity nav;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        nav = TestSupport.signIn();
        // The tariff plan (slots, day start / end) from Sync, as an overstay is charged by it.
        TestSupport.syncTariff(nav);
        // Switching to pass mode is confirmed by the pass layout becoming visible before any test
        // runs.
        nav.findViewById(R.id.R_Pass).performClick();
        assertEquals(View.VISIBLE, nav.findViewById(R.id.PassLayout).getVisibility());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void passEntryThenExitAfterItsValidityChargesTheOverstay() throws Exception {
        // The printer text accumulates, so this marks where this pass's receipts begin.
        int printed = PrinterProviderImpl.printedText().length();
        validate("PS0001", "QR");
        JsonObject in = waitForStay("IN");
        assertEquals("PI-9001", in.get("PassIssueID").getAsString());
        assertEquals("PU-9001", in.get("PassUID").getAsString());
        assertEquals("M00001", in.get("TokenNumber").getAsString());
        assertTrue(in.get("IsPass").getAsBoolean());
        String receipt = waitForPrint(printed, "PASS ENTRY");
        assertTrue(receipt, receipt.contains("Vehicle No  : TN01AB1234"));
        assertTrue(receipt, receipt.contains("Contact No  : 9876543210"));

        // The vehicle stays in while the pass lapses: its last day becomes yesterday, so the time
        // since yesterday's day end (23:59:59) is charged at the general rate.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The validity end is moved to yesterday on the server before the second validation, so
        // the stay runs past the pass.
        server.setPassValidityEnd("PI-9001", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(yesterday.getTime()));
        printed = PrinterProviderImpl.printedText().length();
        validate("PS0001", "QR");
        JsonObject out = waitForStay("OUT");
        // OutTime is a date, whitespace, then a time; the hours and minutes give minutes since
        // midnight, the length of the stay charged since yesterday's day end.
        String[] outTime = out.get("OutTime").getAsString().trim().split("\\s+")[1].split(":");
        int minutes = Integer.parseInt(outTime[0]) * 60 + Integer.parseInt(outTime[1]);
        // General two-wheeler slots: up to 120 minutes costs 10, up to 360 costs 20, more costs
        // 40; an exit at 14:30 is 870 minutes, so 40.
        double expected = minutes <= 120 ? 10 : minutes <= 360 ? 20 : 40; // Two Wheeler, General
        assertEquals(expected, out.get("RecieptTotalCost").getAsDouble(), 0.001);
        assertEquals(expected, out.get("RecieptSubTotal").getAsDouble(), 0.001);
        assertTrue(waitForPrint(printed, "PASS EXIT").contains("Vehicle No  : TN01AB1234"));
    }

    @Test
    public void unknownOrLapsedPassGetsInvalidPass() {
        validate("PS9999", "");
        assertTrue(waitForAlert().startsWith("Invalid Pass\n\n Please procced with General Entry/Exit"));
        validate("PS0002", "QR"); // expired three days ago, vehicle not inside
        assertTrue(waitForAlert().startsWith("Invalid Pass\n Validity start : "));
        // Neither rejected pass produced an upload.
        assertTrue(server.transactions().isEmpty());
    }

    private void validate(String serial, String tagType) {
        ((EditText) nav.findViewById(R.id.EditCardSerialNumber)).setText(serial);
        ((EditText) nav.findViewById(R.id.EditCardTagType)).setText(tagType);
        nav.findViewById(R.id.BtnValidatePass).performClick();
    }

    private JsonObject waitForStay(String status) {
        // Returns the first stored transaction whichever one matched; each test here has a single
        // stay.
        waitFor("pass " + status, () -> server.transactions().stream().anyMatch(t -> status.equals(t.get("Status").getAsString())));
        return server.transactions().get(0);
    }

    private static String waitForPrint(int from, String title) {
        // Only text printed after the mark counts, so an earlier receipt with the same title
        // cannot satisfy the wait.
        waitFor(title + " printed", () -> PrinterProviderImpl.printedText().substring(from).contains(title));
        return PrinterProviderImpl.printedText().substring(from);
    }

    private static String waitForAlert() {
        // Capturing the current alert means the wait detects a new dialog, so a second rejection
        // is not mistaken for the first.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        waitFor("alert", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}

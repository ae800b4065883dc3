/*
 * Drives vehicle exits through the home screen's OUT button under Robolectric. Each exit is
 * checked three ways: against the local VehicleData table, against the stub server's stored
 * transactions and against the text collected by PrinterProviderImpl.printedText(). Each test
 * first enters vehicles with enter(), which waits until the IN upload reaches the server.
 * parkedFor() then rewrites InTime so the app charges for a chosen stay, and pressOut() returns
 * the exit dialog. A click on its print button brings up the Yes prompt that printPrompt() finds.
 * setUp must run before every test, because the exit code relies on the fixed clock, the stub
 * server, the gate URL, the sign-in and the synced tariff.
 */
package com.ralretor.tvsepayparking.fragments;

import static com.ralretor.tvsepayparking.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralretor.stubserver.StubServer;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.TestSupport;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.boombarrier.BBGControlActivity;
import com.ralretor.tvsepayparking.database.DataBaseConnection;
import com.ralretor.tvsepayparking.objects.tariff.VehicleCapacity;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.urovo.sdk.print.PrinterProviderImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Vehicle exit and charge from the home screen against the stub server and the synced seed plan: a vehicle entered
 * through buttonIn, its in time moved back, then buttonOut, the exit dialog's charge, submit,
 * the database, the OUT upload and the exit receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleExitTest {

    /**
     * Entered with vehicle type row 0, whose count the tests read as "Two Wheeler"; CAR goes in
     * row 1 and is charged as a four-wheeler.
     */
    private static final String BIKE = "TN07AB1234";
    private static final String CAR = "KA01CD5678";

    private StubServer server;
    private NavigationActivity nav;
    /**
     * The zone handed back by useTerminalClock, put back as the JVM default in tearDown so later
     * tests do not run in the terminal's zone.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        zone = TestSupport.useTerminalClock();

        server = TestSupport.startServer();
        // A static field, so it holds for the whole process; it points the barrier calls at the
        // stub server's gate port.
        BBGControlActivity.bbgUrl = "localhost:" + server.gatePort();
        nav = TestSupport.signIn();

        // Sync the seed tariff plan (slots, capacities, GST 18 % exclusive, lost receipt, fixed).
        TestSupport.syncTariff(nav);
        // Confirms the sync stored the seed counts before any vehicle is in: 20 free four-wheeler
        // places.
        assertEquals(20, capacity("Four Wheeler"));
        // Settings saved as seeded, "Skip Details Popup" off: the entry and exit details dialogs are shown.
        TestSupport.saveSettings(nav, settings -> { });
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void exitChargesThePlanLessAdvanceUpdatesUploadsAndPrints() throws Exception {
        // Advance of 10 taken at entry; the free two-wheeler count drops from 50 to 49 and returns
        // to 50 after the exit.
        enter(0, BIKE, "10");
        assertEquals(49, capacity("Two Wheeler"));
        // Three hours back puts the stay in the 2.01-6.00 h slot.
        parkedFor(BIKE, 3);

        AlertDialog exit = pressOut(BIKE);
        // 3 h of a two-wheeler: slot 2.01-6.00 h costs 20; GST 18 % gives 23.60; advance 10 paid;
        // the seed's General tariff type shows as payable the GST on 20 less the advance.
        assertEquals("G00001", text(exit, R.id.tv_token));
        assertEquals("Rs. 23.60", text(exit, R.id.tv_amount));
        // (20 - 10) x 1.18 = 11.80: here the advance comes off before GST, while the upload
        // checked below carries 23.60 - 10 = 13.60.
        assertEquals("Rs. 11.80", text(exit, R.id.TextPayableAmount));
        assertEquals("10", text(exit, R.id.advancepay));

        // Payment mode: the PSP ("UPI") shows the QR, asking for the payable shown.
        Spinner mode = exit.findViewById(R.id.SpinnerPaymentType);
        // Two modes; index 1 is the one that shows the QR and is stored as "UPI" in the checks
        // below.
        assertEquals(2, mode.getCount());
        mode.setSelection(1);
        // Idling the main looper lets the spinner's selection callback run before the QR view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView qr = exit.findViewById(R.id.qrCodeImageViewout);
        assertEquals(View.VISIBLE, qr.getVisibility());
        // The QR bitmap is turned back into pixels and decoded with ZXing, so the test checks the
        // encoded payment string, not just that an image is visible.
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String upi = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The amount parameter must be the payable shown, 11.80, not the full 23.60; the '&' on
        // both sides stops a longer number from matching.
        assertTrue(upi, upi.contains("&am=11.80&"));

        // printedText() keeps every line printed in the process, earlier tests included, so later
        // checks read only what follows this offset.
        int printedBefore = PrinterProviderImpl.printedText().length();
        exit.findViewById(R.id.btn_print).performClick();
        // Found by its "Yes" button; it stays open while the record and the upload are checked and
        // is answered only afterwards.
        AlertDialog printPrompt = printPrompt();
        // The record is out at once (the upload reply then removes it from the device).
        try (Cursor c = row(BIKE)) {
            assertTrue(c.moveToFirst());
            assertEquals("OUT", c.getString(0));
            assertEquals(23.6, c.getDouble(1), 0.001);
            // TxnRefNo holds "1", the same receipt number as the pref checked below and the
            // uploaded RecieptNumber.
            assertEquals("1", c.getString(2));
            assertEquals("UPI", c.getString(3));
        }
        // The exit frees the place: back to 50 from the 49 after entry.
        assertEquals(50, capacity("Two Wheeler"));
        assertEquals(1, PrefsManager.getIntPref(com.ralretor.tvsepayparking.util.GlobalConstant.RECEIPT_NUMBER));

        // OUT uploaded with the charge less the advance.
        waitFor("OUT upload", () -> "OUT".equals(stay(BIKE).get("Status").getAsString()));
        JsonObject out = stay(BIKE);
        // 23.60 charged less the advance of 10.
        assertEquals(13.6, out.get("RecieptTotalCost").getAsDouble(), 0.001);
        assertEquals("UPI", out.get("PaymentMethod").getAsString());
        assertEquals("1", out.get("RecieptNumber").getAsString());
        // the GST inside the 23.60 charged (3.60), halved
        assertEquals(1.8, out.get("TotalCGST").getAsDouble(), 0.001);
        assertEquals(1.8, out.get("TotalSGST").getAsDouble(), 0.001);

        // "Print Receipt?" Yes: the exit receipt.
        printPrompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The receipt prints after the Yes click and may lag, so the wait looks only at text
        // printed since printedBefore.
        waitFor("exit receipt", () -> PrinterProviderImpl.printedText().substring(printedBefore).contains("EXIT RECEIPT"));
        String printed = PrinterProviderImpl.printedText().substring(printedBefore);
        assertTrue(printed, printed.contains(field("Vehicle No", BIKE)));
        assertTrue(printed, printed.contains(field("Amount", "Rs. 23.60")));
        assertTrue(printed, printed.contains(field("Receipt No", "1")));
    }

    @Test
    public void twoRecordsOpenTheTokenPickerAndTheTappedOneExits() {
        // A number with no record only gives the "Vehicle Not Present" toast.
        EntryExitFragment.Edttextvno.setText("XX00ZZ0000");
        nav.findViewById(R.id.buttonOut).performClick();
        assertEquals("Vehicle Not Present", ShadowToast.getTextOfLatestToast());

        // The same number entered twice with no advance gives two records inside, tokens G00001
        // and G00002.
        enter(0, BIKE, "");
        enter(0, BIKE, "");
        // The UPDATE matches every row with the number, so both records move back an hour.
        parkedFor(BIKE, 1);

        EntryExitFragment.Edttextvno.setText(BIKE);
        nav.findViewById(R.id.buttonOut).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView tokens = picker.findViewById(R.id.recycler_view);
        // A RecyclerView creates no view holders until it is measured and laid out; without these
        // two calls findViewHolderForAdapterPosition gives null.
        tokens.measure(0, 0);
        tokens.layout(0, 0, 480, 800);
        assertEquals(2, tokens.getAdapter().getItemCount());
        View second = tokens.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("G00002", ((TextView) second.findViewById(R.id.token_no)).getText().toString());
        // Tapping the row header picks token G00002 and opens its exit dialog.
        second.findViewById(R.id.ll_main_header).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("G00002", text(exit, R.id.tv_token));
        int printedBefore = PrinterProviderImpl.printedText().length();
        exit.findViewById(R.id.btn_print).performClick();
        // Only the unpicked record is left, and the count stays one below 50 because that vehicle
        // is still inside.
        assertEquals(java.util.List.of("G00001"), tokensInside(BIKE));
        assertEquals(49, capacity("Two Wheeler"));
        // the receipt names the picked token, though the record has no optional details
        printPrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("exit receipt", () -> PrinterProviderImpl.printedText().substring(printedBefore).contains("EXIT RECEIPT"));
        String printed = PrinterProviderImpl.printedText().substring(printedBefore);
        assertTrue(printed, printed.contains(field("Token No", "G00002")));
    }

    @Test
    public void fixedChargeAfterTheLastSlot() {
        // Car in type row 1 with an advance of 100.
        enter(1, CAR, "100");
        // 26 h: past the 24 h slot, so the fixed charge adds a step for each started 3 h.
        parkedFor(CAR, 26);

        AlertDialog exit = pressOut(CAR);
        exit.findViewById(R.id.fixedOption).performClick();
        // 26 h of a four-wheeler, fixed: 50, plus 20 for each started 3 h past the 24 h slot
        // (1 of them) = 70; GST 18 % gives 82.60.
        assertEquals("Rs. 82.60", text(exit, R.id.tv_amount));
        exit.findViewById(R.id.btn_print).performClick();
        // 82.60 against an advance of 100 leaves nothing to pay, so the uploaded cost checked next
        // is 0, not negative.
        waitFor("OUT upload", () -> "OUT".equals(stay(CAR).get("Status").getAsString()));
        // the advance of 100 covers it: nothing is left to collect
        assertEquals(0, stay(CAR).get("RecieptTotalCost").getAsDouble(), 0.001);
    }

    @Test
    public void clearedEditableTotalExitsWithNothingToPay() {
        // as sign-in stores a reply with IsExitTotalAmtEditable "1"
        PrefsManager.setPref("is_exit_total_amt_editable", "1");
        // No advance, so the empty total below is the whole charge.
        enter(0, BIKE, "");
        parkedFor(BIKE, 3);

        AlertDialog exit = pressOut(BIKE);
        ((EditText) exit.findViewById(R.id.tv_amount_edit_text)).setText("");
        // The cleared total is taken as 0, and the payable and then the uploaded cost both come
        // out as 0.
        assertEquals("Rs. 0.00", text(exit, R.id.TextPayableAmount));
        exit.findViewById(R.id.btn_print).performClick();
        waitFor("OUT upload", () -> "OUT".equals(stay(BIKE).get("Status").getAsString()));
        assertEquals(0, stay(BIKE).get("RecieptTotalCost").getAsDouble(), 0.001);
    }

    // ------------------------------------------------------------------ helpers

    /** Home: vehicle type row, number, advance, IN, then Print in the entry dialog; waits for the IN upload. */
    private void enter(int typeRow, String number, String advance) {
        // The server count is taken first so the wait needs one new upload. With a repeated
        // number, uploaded() is already true from the first entry, and only the count tells the
        // second entry apart.
        int before = server.transactions().size();
        EntryExitFragment.edtAdvancePaymentAmount.setText(advance);
        EntryExitFragment.edtPaymentMode.setText("CASH");
        TestSupport.enterVehicle(nav, typeRow, number);
        waitFor("IN upload", () -> server.transactions().size() == before + 1 && uploaded(number));
    }

    /** Moves the vehicle's in time back by the hours given (the app reads "now" from Calendar). */
    private void parkedFor(String number, int hours) {
        // Calendar.add also rolls the date back, e.g. 3 h before 01:30 gives the previous day at
        // 22:30; the text is formatted in the default zone set by useTerminalClock.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, -hours);
        String in = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm", Locale.US).format(c.getTime());
        // Written straight into the app's table, so the app's own "now" then measures the stay as
        // the given hours.
        DataBaseConnection.getDataBaseInstance(nav).getWritableDatabase()
                .execSQL("UPDATE VehicleData SET InTime = ? WHERE VehicleNo = ?", new Object[]{in, number});
    }

    private AlertDialog pressOut(String number) {
        EntryExitFragment.Edttextvno.setText(number);
        nav.findViewById(R.id.buttonOut).performClick();
        // Runs the work posted by the click so the exit dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof AlertDialog && dialog.isShowing());
        // The print button marks it as the exit dialog rather than another alert.
        assertNotNull(dialog.findViewById(R.id.btn_print));
        return (AlertDialog) dialog;
    }

    /** The "Print Receipt?" question shown by the exit's submit. */
    private static AlertDialog printPrompt() {
        // Searches all shown dialogs, not just the latest. The prompt is known only by a positive
        // button reading "Yes", and alerts without a positive button are skipped by the null
        // check.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE) != null
                    && "Yes".contentEquals(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).getText())) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no Print Receipt? dialog");
    }

    private boolean uploaded(String number) {
        // COUNT(*) always gives one row, so moveToFirst needs no check; > 0 because a number may
        // have several IN rows.
        try (Cursor c = DataBaseConnection.getDataBaseInstance(nav).getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM VehicleData WHERE VehicleNo = ? AND UploadStatus = 1 AND TransactionType = 'IN'",
                new String[]{number})) {
            c.moveToFirst();
            return c.getInt(0) > 0;
        }
    }

    /**
     * The caller must close the cursor; columns 0-3 are in the order the assertions read them.
     */
    private Cursor row(String number) {
        return DataBaseConnection.getDataBaseInstance(nav).getReadableDatabase().rawQuery(
                "SELECT TransactionType, TotalAmount, TxnRefNo, PaymentMethod FROM VehicleData WHERE VehicleNo = ?",
                new String[]{number});
    }

    private java.util.List<String> tokensInside(String number) {
        java.util.List<String> tokens = new java.util.ArrayList<>();
        for (String record : DataBaseConnection.getDataBaseInstance(nav).getSameVehicleDetailsFromNumber(number)) {
            // The part before the first '~' of each record is taken as its token.
            tokens.add(record.split("~")[0]);
        }
        return tokens;
    }

    /**
     * Gives -1 when the type is missing, so a wrong name fails the equality asserts instead of
     * throwing.
     */
    private int capacity(String type) {
        for (VehicleCapacity c : DataBaseConnection.getDataBaseInstance(nav).getVehicleCapacity()) {
            if (type.equals(c.getVehicleType())) {
                return c.getAvailableCount();
            }
        }
        return -1;
    }

    /** The stub's record of the vehicle's stay. */
    private JsonObject stay(String number) {
        // Returns the first match in the server's list, and only that one when a number has
        // several stays.
        for (JsonObject t : server.transactions()) {
            if (number.equals(t.get("VehicleNo").getAsString())) {
                return t;
            }
        }
        throw new AssertionError("no transaction for " + number);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The label is left-aligned in 12 columns: field("Amount", "Rs. 23.60") gives "Amount" plus
     * six spaces, then ": Rs. 23.60"; the receipt must use the same layout for contains() to
     * match.
     */
    private static String field(String label, String value) {
        return String.format(Locale.US, "%-12s: %s", label, value);
    }
}

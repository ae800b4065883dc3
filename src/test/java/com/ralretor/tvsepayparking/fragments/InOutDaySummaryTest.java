/*
 * Builds one day of traffic through the home screen and then checks the screens that report on it.
 * Setup fixes the terminal clock, signs in, syncs the tariff and saves settings. It then enters a
 * car with a cash advance and a bike, exits the bike, and waits until the server holds the OUT
 * upload. The tests read the In / Out tabs, search and reprint on the In list, and the day summary
 * and its printout. Row texts are compared after each RecyclerView is laid out by hand. Dates are
 * checked in the dd-MM-yyyy form the screens show, and yesterday is expected to be empty every
 * time.
 */
package com.ralretor.tvsepayparking.fragments;

import static com.ralretor.tvsepayparking.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralretor.stubserver.StubServer;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.TestSupport;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.adapters.CurrentInPrintAdapter;
import com.ralretor.tvsepayparking.adapters.CurrentInSearchAdapter;
import com.ralretor.tvsepayparking.objects.currentIn.CurrentInGroup;
import com.ralretor.tvsepayparking.objects.currentIn.CurrentInRecord;
import com.urovo.sdk.print.PrinterProviderImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.Collectors;

/**
 * Two vehicles entered from the home screen and one of them exited, then the In / Out lists (tabs,
 * date picker, search, reprint) and the day-wise summary the server computes from the uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class InOutDaySummaryTest {

    /** Entered with an advance of 20 in cash; stays inside. */
    private static final String CAR = "TN10XY1234";
    /** Entered, then exited at once: the first slot, 10, with GST 18 %. */
    private static final String BIKE = "KA05MN5678";

    private StubServer server;
    private NavigationActivity nav;
    /**
     * Holds the default time zone from before useTerminalClock; tearDown restores it so later test
     * classes keep their clock.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        zone = TestSupport.useTerminalClock();
        server = TestSupport.startServer();
        nav = TestSupport.signIn();
        TestSupport.syncTariff(nav);
        TestSupport.saveSettings(nav, settings -> { });

        // These are written to the fragment's static fields before the first entry, so the car
        // carries the advance of 20 in cash.
        EntryExitFragment.edtAdvancePaymentAmount.setText("20");
        EntryExitFragment.edtPaymentMode.setText("CASH");
        // Type row 1 is Four Wheeler and row 0 is Two Wheeler, as the vehicle-type columns
        // asserted below show.
        enter(1, CAR);
        enter(0, BIKE);
        TestSupport.exitVehicle(nav, BIKE);
        // The exit upload is asynchronous, so the tests begin only once the server totals can
        // include it.
        waitFor("OUT upload", () -> server.transactions().stream().anyMatch(t -> "OUT".equals(t.get("Status").getAsString())));
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void inTabShowsTheOneInsideOutTabTheOneOutToday() {
        nav.findViewById(R.id.navInOut).performClick();
        // The car is the only one still inside and the first four-wheeler entry, so its token is
        // G00001.
        RecyclerView in = waitForRows(R.id.rvInVehicles, 1);
        assertEquals(List.of(CAR), column(in, R.id.v_number));
        assertEquals(List.of("G00001"), column(in, R.id.t_number));
        assertEquals(List.of("Four Wheeler"), column(in, R.id.v_type));

        ((TabLayout) nav.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The second tab holds the Out list, which is only built once that tab is selected.
        RecyclerView out = waitForRows(R.id.rvOutVehicles, 1);
        assertEquals(List.of(BIKE), column(out, R.id.tvOutVehicleNo));
        assertEquals(today(), ((TextView) nav.findViewById(R.id.tvOutDate)).getText().toString());
        // The bike's fee is the first slot plus GST: 10 + 10 × 0.18 = 11.80.
        assertEquals("Rs. 11.80", column(out, R.id.tvOutAmount).get(0));

        // Calendar icon, another date: nothing went out then.
        nav.findViewById(R.id.ivCalendar).performClick();
        // After a date with no exits, the placeholder text appears, the adapter is empty and the
        // date label follows the pick.
        pickYesterday();
        TextView none = nav.findViewById(R.id.tvNoOutVehicles);
        waitFor("empty OUT list", () -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, out.getAdapter().getItemCount());
        assertEquals(yesterday(), ((TextView) nav.findViewById(R.id.tvOutDate)).getText().toString());
    }

    @Test
    public void searchNarrowsInListAndTapReprintsEntryReceipt() throws Exception {
        // A third vehicle, a two-wheeler, is entered; the next assertion shows the newest entry
        // listed first.
        enter(0, "TN22CD4321");
        nav.findViewById(R.id.navInOut).performClick();
        RecyclerView in = waitForRows(R.id.rvInVehicles, 2);
        assertEquals(List.of("TN22CD4321", CAR), column(in, R.id.v_number));

        EditText search = nav.findViewById(R.id.etSearchVehicle);
        // The lower-case "xy12" still finds TN10XY1234, so the search ignores case; clearing the
        // text brings both rows back.
        search.setText("xy12");
        waitFor("search", () -> in.getAdapter().getItemCount() == 1);
        assertEquals(List.of(CAR), column(in, R.id.v_number));
        search.setText("");
        waitFor("search cleared", () -> in.getAdapter().getItemCount() == 2);

        // Narrowing to the car makes it child 0, so the tap below reprints the car's receipt.
        search.setText("XY1");
        waitFor("search again", () -> in.getAdapter().getItemCount() == 1);
        // Printer text accumulates over the whole run, so only what comes after this mark is
        // checked.
        int printedBefore = PrinterProviderImpl.printedText().length();
        in.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String printed = PrinterProviderImpl.printedText().substring(printedBefore);
        assertTrue(printed, printed.contains("ENTRY RECEIPT"));
        assertTrue(printed, printed.contains(field("Token No", "G00001")));
        assertTrue(printed, printed.contains(field("Vehicle No", CAR)));
        assertTrue(printed, printed.contains(field("Vehicle Type", "Four Wheeler")));
        // The advance of 20 comes from setup, which shows the reprint reads the stored entry.
        assertTrue(printed, printed.contains(field("Advance", "20")));

        // a group of two vehicles, searched for its second: found, and alone in the search list
        String two = "[{\"data\":[{\"VehicleNo\":\"" + CAR + "\"},{\"VehicleNo\":\"" + BIKE + "\"}]}]";
        Type groups = new TypeToken<ArrayList<CurrentInGroup>>() { }.getType();
        ArrayList<CurrentInGroup> inPrint = new Gson().fromJson(two, groups);
        ArrayList<CurrentInGroup> inSearch = new Gson().fromJson(two, groups);
        int[] done = {0};
        // Filtering is asynchronous, so each completion callback bumps the counter; the sizes
        // checked afterwards are those of the lists handed to the constructors.
        new CurrentInPrintAdapter(nav, inPrint).getFilter().filter("mn56", count -> done[0]++);
        new CurrentInSearchAdapter(nav, inSearch).getFilter().filter("mn56", count -> done[0]++);
        waitFor("both searches", () -> done[0] == 2);
        assertEquals(1, inPrint.size());
        assertEquals(1, inSearch.size());
        // "mn56" matches only KA05MN5678, and the search adapter keeps just that record inside the
        // group.
        assertEquals(List.of(BIKE), inSearch.get(0).getData().stream().map(CurrentInRecord::getVehicleNo).collect(Collectors.toList()));
    }

    @Test
    public void daySummaryShowsTotalsAndRowsPrintsAndAnotherDateIsEmpty() {
        // left for the home screen before the summary's reply comes
        nav.findViewById(R.id.navDaySummary).performClick();
        // Each transaction is applied at once, so the summary fragment is created and its request
        // sent before home replaces it.
        nav.getSupportFragmentManager().executePendingTransactions();
        nav.findViewById(R.id.navHome).performClick();
        nav.getSupportFragmentManager().executePendingTransactions();

        nav.findViewById(R.id.navDaySummary).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView totalVehicles = nav.findViewById(R.id.tvTotalVehicles);
        // getText returns a CharSequence, hence contentEquals rather than equals.
        waitFor("summary", () -> "2".contentEquals(totalVehicles.getText()));
        assertEquals("1", ((TextView) nav.findViewById(R.id.tvTotalOut)).getText().toString());
        assertEquals("1", ((TextView) nav.findViewById(R.id.tvTotalRemain)).getText().toString());
        // The total is the car's advance plus the bike's fee: 20 + 11.80 = 31.80.
        assertEquals("31.80", ((TextView) nav.findViewById(R.id.tvTotalAmount)).getText().toString());
        assertEquals(today(), ((TextView) nav.findViewById(R.id.etSelectedDate)).getText().toString());

        RecyclerView rows = nav.findViewById(R.id.rvSummary);
        // Laying the list out gives it child rows for the visibility and column checks.
        layout(rows);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, nav.findViewById(R.id.tvListEmpty).getVisibility());
        assertEquals(List.of("Two Wheeler", "Four Wheeler"), column(rows, R.id.tvVehicleType));
        assertEquals(List.of("In: 1", "In: 1"), column(rows, R.id.tvVehicleIn));
        assertEquals(List.of("Out: 1", "Out: 0"), column(rows, R.id.tvVehicleOut));
        assertEquals(List.of("Remain: 0", "Remain: 1"), column(rows, R.id.tvVehicleRemain));
        // The per-type amounts 11.80 and 20.00 add up to the 31.80 total above.
        assertEquals(List.of("11.80", "20.00"), column(rows, R.id.tvVehicleAmount));

        int printedBefore = PrinterProviderImpl.printedText().length();
        nav.findViewById(R.id.btnPrint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String printed = PrinterProviderImpl.printedText().substring(printedBefore);
        assertTrue(printed, printed.contains("DAY WISE SUMMARY"));
        assertTrue(printed, printed.contains(field("Total Vehicles", "2")));
        assertTrue(printed, printed.contains(field("Total Out", "1")));
        assertTrue(printed, printed.contains(field("Total Remain", "1")));
        assertTrue(printed, printed.contains(field("Total Amount", "Rs. 31.80")));
        // The Two Wheeler block must appear as four consecutive lines, not just anywhere in the
        // printout.
        assertTrue(printed, printed.contains(field("Vehicle Type", "Two Wheeler") + "\n" + field("In", "1")
                + "\n" + field("Out", "1") + "\n" + field("Remain", "0")));

        // Tapping the date field opens the date picker that pickYesterday answers.
        nav.findViewById(R.id.etSelectedDate).performClick();
        pickYesterday();
        waitFor("empty summary", () -> nav.findViewById(R.id.tvListEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows.getVisibility());
        // The totals reset to "0" and the rows are hidden for a day without traffic.
        assertEquals("0", totalVehicles.getText().toString());
        assertEquals(yesterday(), ((TextView) nav.findViewById(R.id.etSelectedDate)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Enters the vehicle from the home screen and waits for its IN upload. */
    private void enter(int typeRow, String number) {
        // Uploads accumulate over the test, so the wait is for exactly one more than before.
        int before = server.transactions().size();
        TestSupport.enterVehicle(nav, typeRow, number);
        waitFor("IN upload", () -> server.transactions().size() == before + 1);
    }

    private static String today() {
        // SimpleDateFormat uses the default time zone, which useTerminalClock has set, so the
        // string matches the dates the screens show.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    private static String yesterday() {
        // Subtracting a day rolls over month and year, e.g. 1 March gives the last day of
        // February.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.getTime());
    }

    /** Sets the date picker just opened to yesterday and confirms. */
    private static void pickYesterday() {
        // Idling lets the picker the click posted be shown before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The failure message names whatever dialog was found instead.
        assertTrue(String.valueOf(dialog), dialog instanceof DatePickerDialog);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        ((DatePickerDialog) dialog).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        ((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Receipt line as Util prints a field. */
    private static String field(String label, String value) {
        // The label is left-aligned and padded to 12 characters: field("In", "1") is "In", ten
        // spaces, then ": 1".
        return String.format(Locale.US, "%-12s: %s", label, value);
    }

    private RecyclerView waitForRows(int listId, int rows) {
        // The list is looked up on every poll because it may not exist until the fragment's view
        // is made.
        waitFor("list " + listId, () -> {
            RecyclerView list = nav.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        });
        RecyclerView list = nav.findViewById(listId);
        assertNotNull(list);
        return list;
    }

    private static void layout(RecyclerView list) {
        // An exact 480×1600 size lays out enough rows for these short lists; only laid-out rows
        // become children.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    /** The text of one view of every row shown. */
    private static List<String> column(RecyclerView list, int viewId) {
        // Children come in screen order, so the returned texts follow the rows as shown.
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(viewId)).getText().toString());
        }
        return texts;
    }
}

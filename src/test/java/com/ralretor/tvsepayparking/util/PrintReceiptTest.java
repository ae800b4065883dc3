package com.ralretor.tvsepayparking.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralretor.tvsepayparking.database.DataBaseHandler;
import com.ralretor.tvsepayparking.models.CustomerOverview;
import com.ralretor.tvsepayparking.models.Pass;
import com.ralretor.tvsepayparking.models.VehicleReportItem;
import com.urovo.sdk.print.PrinterProviderImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import wangpos.sdk4.libbasebinder.Printer;

@RunWith(RobolectricTestRunner.class)
public class PrintReceiptTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PrefsManager.init(context);
    }

    /** Text the Urovo printer printed while the action ran. */
    private static String printedBy(Runnable action) {
        int before = PrinterProviderImpl.printedText().length();
        action.run();
        return PrinterProviderImpl.printedText().substring(before);
    }

    @Test
    public void entryReceiptCarriesTheStoredHeaderAndGoesToTheFile() throws Exception {
        DataBaseHandler.insertReceiptData(context,
                "CMRL PARKING", 14, "Bold", "Gate A", 14, "", "", 14, "",
                "Thank you", 14, "", "", 14, "",
                "CMRL EXIT", 14, "Bold", "", 14, "", "", 14, "",
                "Drive safe", 14, "", "", 14, "",
                "Rectangle", "Small");
        String out = printedBy(() -> Util.InPrintReceiptUtil(context, "C17", "TN09AB1234",
                "17-12-2025  10:15", "Car", false, "i9100", 0, null, null,
                PrinterProviderImpl.getInstance(context), "50", "Cash", "Ravi", "9876543210", "",
                "", "", "", ""));
        assertTrue(out, out.contains("CMRL PARKING"));
        assertTrue(out, out.contains("Gate A"));
        assertTrue(out, out.contains("C17"));
        assertTrue(out, out.contains("TN09AB1234"));
        assertTrue(out, out.contains("17-12-2025  10:15"));
        assertTrue(out, out.contains("Ravi"));
        assertTrue(out, out.contains("Thank you"));
        assertFalse(out, out.contains("CMRL EXIT"));
        assertFalse(out, out.contains("Remarks"));
        String file = new String(Files.readAllBytes(new File(
                System.getProperty("printer.output", "target/printer-output.txt")).toPath()), StandardCharsets.UTF_8);
        assertTrue(file.contains("TN09AB1234"));
    }

    @Test
    public void exitReceiptLabelledForAnAbsentPrinterIsPrintedOnTheReadyOne() {
        String out = printedBy(() -> Util.OutPrintReceipt(context, "R42", "C18", "KA05MN7777", "Bike",
                "17-12-2025  09:00", "17-12-2025  11:30", "0d:02hh:30mm", 20.0, "CASH", "", "General",
                false, null, "WPOS", -1, new Printer(context), null, "", "", "", "",
                PrinterProviderImpl.getInstance(context)));
        assertTrue(out, out.contains("R42"));
        assertTrue(out, out.contains("KA05MN7777"));
        assertTrue(out, out.contains("0d:02hh:30mm"));
        assertTrue(out, out.contains("Rs. 20.00"));
    }

    @Test
    public void passExitUsesTheExitHeader() {
        DataBaseHandler.insertReceiptData(context,
                "CMRL PARKING", 14, "", "", 14, "", "", 14, "", "", 14, "", "", 14, "",
                "CMRL EXIT", 14, "", "", 14, "", "", 14, "", "Drive safe", 14, "", "", 14, "",
                "Rectangle", "Small");
        Pass pass = new Pass(3, "TN10XY4321", "Car", "", "", "01-12-2025", "31-12-2025", "", "UPI",
                "P9", "", "", "1000", 7, true, 30, "", "", "", "", "", 2, "", "", "Active", 11,
                "Monthly", "", "", "", false);
        CustomerOverview customer = new CustomerOverview("7", "Asha", "9000000001", "", "", "1",
                "1", "1", "Area", new ArrayList<>());
        String out = printedBy(() -> Util.passPrintCustomer(context, customer, pass, "SmartPeak", 0,
                null, null, "Exit", "17-12-2025 at 08:00", "17-12-2025 at 18:00"));
        assertTrue(out, out.contains("CMRL EXIT"));
        assertTrue(out, out.contains("PASS EXIT"));
        assertTrue(out, out.contains("TN10XY4321"));
        assertTrue(out, out.contains("17-12-2025 at 18:00"));
        assertTrue(out, out.contains("Drive safe"));
        assertFalse(out, out.contains("CMRL PARKING"));
    }

    @Test
    public void daySummaryListsEachVehicleType() {
        ArrayList<VehicleReportItem> items = new ArrayList<>();
        items.add(new VehicleReportItem(1, "Car", 5, 2, 3, 1, 150.0, 100.0, 0.0, 0.0, 50.0));
        items.add(new VehicleReportItem(1, "Bike", 4, 0, 4, 0, 40.0, 40.0, 0.0, 0.0, 0.0));
        String out = printedBy(() -> Util.DayWiseSummaryPrint(context, 9, 7, 2, 190.0, items, "i9100",
                null, null, PrinterProviderImpl.getInstance(context)));
        assertTrue(out, out.contains("Rs. 190.00"));
        assertTrue(out, out.contains("Car"));
        assertTrue(out, out.contains("Bike"));
        assertTrue(out, out.contains("Rs. 150.00"));
    }
}

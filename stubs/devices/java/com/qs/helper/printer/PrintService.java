// Stand-in for the QS Bluetooth printer helper SDK class com.qs.helper.printer.PrintService.
// There is no Bluetooth printer on this host: pl stays null (state 3 would mean connected).
// It has only the members the app calls.
package com.qs.helper.printer;

public class PrintService {

    /** The connected printer; null while none is connected. */
    public static PrinterClass pl = null;

    /** A Bluetooth printer connection. */
    public static class PrinterClass {

        /** Connection state; 3 = connected. */
        public int getState() {
            return 0;
        }
    }
}

package com.ralretor.tvsepayparking.interfaces;

/**
 * A receipt printer driver of the app's own (AclasPrinter, AclasPrinter3066).
 */
public interface IPrinter {

    /** Opens the printer of the given type; true when it is ready to print. */
    boolean openPrinter(int printerType);

    /** Width of a printed line in dots. */
    int getLineWidthDot();
}

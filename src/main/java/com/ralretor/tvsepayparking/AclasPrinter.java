package com.ralretor.tvsepayparking;

import android.content.Context;

import com.ralretor.tvsepayparking.interfaces.IPrinter;

/**
 * Stand-in for the Aclas built-in printer driver. The Aclas device is absent, so openPrinter
 * always answers false and callers go on to the next printer.
 */
public class AclasPrinter implements IPrinter {

    private final Context context;

    public AclasPrinter(Context context) {
        this.context = context;
    }

    @Override
    public boolean openPrinter(int printerType) {
        // No Aclas device: nothing can be opened.
        return false;
    }

    @Override
    public int getLineWidthDot() {
        // 80 mm head: 576 dots.
        return 576;
    }
}

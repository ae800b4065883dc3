package com.ralretor.tvsepayparking;

import android.content.Context;

import com.ralretor.tvsepayparking.interfaces.IPrinter;

/**
 * Driver of the Aclas built-in printer. The Aclas device is absent on this host, so openPrinter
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

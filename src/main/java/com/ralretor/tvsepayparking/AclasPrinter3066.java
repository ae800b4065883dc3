package com.ralretor.tvsepayparking;

import android.content.Context;

import com.ralretor.tvsepayparking.interfaces.IPrinter;

/**
 * Driver of the printer of the Aclas 3066 terminal. The device is absent on this host, so
 * openPrinter always answers false and callers go on to the next printer.
 */
public class AclasPrinter3066 implements IPrinter {

    private final Context context;

    public AclasPrinter3066(Context context) {
        this.context = context;
    }

    @Override
    public boolean openPrinter(int printerType) {
        // No Aclas 3066 device: nothing can be opened.
        return false;
    }

    @Override
    public int getLineWidthDot() {
        // 58 mm head: 384 dots.
        return 384;
    }
}

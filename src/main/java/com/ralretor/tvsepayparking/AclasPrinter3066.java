package com.ralretor.tvsepayparking;

import android.content.Context;

/**
 * Driver of the printer of the Aclas 3066 terminal: as AclasPrinter (the device is absent on this
 * host, so openPrinter always answers false), with a 58 mm head.
 */
public class AclasPrinter3066 extends AclasPrinter {

    public AclasPrinter3066(Context context) {
        super(context);
    }

    @Override
    public int getLineWidthDot() {
        // 58 mm head: 384 dots.
        return 384;
    }
}

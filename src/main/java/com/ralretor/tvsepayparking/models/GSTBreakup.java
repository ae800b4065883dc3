package com.ralretor.tvsepayparking.models;

/**
 * GST on an amount split into equal central and state halves.
 */
public class GSTBreakup {
    private final double cgstAmount;
    private final double sgstAmount;

    public GSTBreakup(double cgstAmount, double sgstAmount) {
        this.cgstAmount = cgstAmount;
        this.sgstAmount = sgstAmount;
    }

    public double getCgstAmount() {
        return cgstAmount;
    }

    public double getSgstAmount() {
        return sgstAmount;
    }
}

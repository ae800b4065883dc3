package com.ralretor.tvsepayparking.fragments;

import android.content.Context;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralretor.tvsepayparking.database.DataBaseHandler;

/**
 * Radio-group listener that keeps the values given at creation. When the checked button changes,
 * it passes them to a static method of ParkingPaymentFragment, followed by the group and the
 * checked id.
 */
public final /* synthetic */ class ParkingPaymentFragment$$ExternalSyntheticLambda1 implements RadioGroup.OnCheckedChangeListener {
    public final /* synthetic */ ParkingPaymentFragment f$0;
    public final /* synthetic */ RadioGroup f$1;
    public final /* synthetic */ EditText f$10;
    public final /* synthetic */ TextView f$11;
    public final /* synthetic */ Context f$12;
    public final /* synthetic */ Spinner f$13;
    public final /* synthetic */ String f$2;
    public final /* synthetic */ String[] f$3;
    public final /* synthetic */ TextView f$4;
    public final /* synthetic */ DataBaseHandler f$5;
    public final /* synthetic */ double f$6;
    public final /* synthetic */ double f$7;
    public final /* synthetic */ TextView f$8;
    public final /* synthetic */ Boolean f$9;

    /**
     * Arguments are stored unchanged. Their order must match the forwarding call below, which
     * passes them by position.
     */
    public /* synthetic */ ParkingPaymentFragment$$ExternalSyntheticLambda1(ParkingPaymentFragment parkingPaymentFragment, RadioGroup radioGroup, String text, String[] options, TextView textView, DataBaseHandler dataBaseHandler, double firstValue, double secondValue, TextView secondTextView, Boolean flag, EditText editText, TextView thirdTextView, Context context, Spinner spinner) {
        this.f$0 = parkingPaymentFragment;
        this.f$1 = radioGroup;
        this.f$2 = text;
        this.f$3 = options;
        this.f$4 = textView;
        this.f$5 = dataBaseHandler;
        this.f$6 = firstValue;
        this.f$7 = secondValue;
        this.f$8 = secondTextView;
        this.f$9 = flag;
        this.f$10 = editText;
        this.f$11 = thirdTextView;
        this.f$12 = context;
        this.f$13 = spinner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The captured values go first, in field order 0 to 13, and the group and checked id from
        // the event go last.
        ParkingPaymentFragment.$r8$lambda$79KvdUzZ_Ce7sAm_pUZqjucuE_8(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, this.f$13, radioGroup, i);
    }
}

package com.ralretor.tvsepayparking.fragments;

import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralretor.tvsepayparking.database.DataBaseHandler;

/**
 * Radio-group listener that keeps the values given at creation. When the checked button changes,
 * it forwards them, then the group and the checked id, to a static method of
 * ParkingPaymentFragment.
 */
public final /* synthetic */ class ParkingPaymentFragment$$ExternalSyntheticLambda2 implements RadioGroup.OnCheckedChangeListener {
    public final /* synthetic */ ParkingPaymentFragment f$0;
    public final /* synthetic */ RadioGroup f$1;
    public final /* synthetic */ String f$10;
    public final /* synthetic */ DataBaseHandler f$11;
    public final /* synthetic */ double f$12;
    public final /* synthetic */ double f$13;
    public final /* synthetic */ double f$2;
    public final /* synthetic */ String[] f$3;
    public final /* synthetic */ String f$4;
    public final /* synthetic */ TextView f$5;
    public final /* synthetic */ TextView f$6;
    public final /* synthetic */ Boolean f$7;
    public final /* synthetic */ EditText f$8;
    public final /* synthetic */ TextView f$9;

    /**
     * The parameter order here differs from the other listener in this package. Each value is
     * stored so it matches its position in the forwarding call below.
     */
    public /* synthetic */ ParkingPaymentFragment$$ExternalSyntheticLambda2(ParkingPaymentFragment parkingPaymentFragment, RadioGroup radioGroup, double firstValue, String[] options, String text, TextView textView, TextView secondTextView, Boolean flag, EditText editText, TextView thirdTextView, String secondText, DataBaseHandler dataBaseHandler, double secondValue, double thirdValue) {
        this.f$0 = parkingPaymentFragment;
        this.f$1 = radioGroup;
        this.f$2 = firstValue;
        this.f$3 = options;
        this.f$4 = text;
        this.f$5 = textView;
        this.f$6 = secondTextView;
        this.f$7 = flag;
        this.f$8 = editText;
        this.f$9 = thirdTextView;
        this.f$10 = secondText;
        this.f$11 = dataBaseHandler;
        this.f$12 = secondValue;
        this.f$13 = thirdValue;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The captured values go first, in field order 0 to 13, and the event's group and checked
        // id go last.
        ParkingPaymentFragment.$r8$lambda$ClKPB0NIv6_joC0_h7MwLfG5tdM(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, this.f$13, radioGroup, i);
    }
}

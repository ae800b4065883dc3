package com.ralretor.tvsepayparking.cards;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the CMRL travel-card reader screen. The card reader is absent, so the
 * screen returns at once with no card: RESULT_CANCELED and no data.
 */
public class CmrlCardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

package com.ralretor.tvsepayparking.fragments;

import androidx.fragment.app.Fragment;

/**
 * The pass screen. Only its type is used: ParkingPaymentFragment checks whether it is the current
 * fragment.
 */
public class PassFragment extends Fragment {
}

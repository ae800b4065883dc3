/*
 * Lists the vehicles that left on one chosen date, starting from the device's current date. Every
 * resume and every date pick calls InVehiclesFragment.loadList with an extra OnDate query, and
 * each reply goes to showVehicles. showVehicles parses the reply with Gson and installs a new
 * OutVehicleListAdapter. selectedDate is the one value shared by the date label, the picker
 * callback and the request.
 */
package com.ralretor.tvsepayparking.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.adapters.OutVehicleListAdapter;
import com.ralretor.tvsepayparking.objects.OutVehicles.OutVehicle;
import com.ralretor.tvsepayparking.objects.OutVehicles.OutVehicleResponse;
import com.ralretor.tvsepayparking.util.CMRL_URL;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * OUT page of InOutFragment: the vehicles that went out on one date (today until another is picked
 * with the calendar icon), from the server's OUT_VEHICLE_LIST parsed into OutVehicleResponse.
 */
public class OutVehiclesFragment extends Fragment {
    private RecyclerView rvOutVehicles;
    private TextView tvOutDate;
    private TextView tvNoOutVehicles;
    /** dd-MM-yyyy, as the server takes OnDate. */
    private String selectedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_out_vehicles, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvOutVehicles = view.findViewById(R.id.rvOutVehicles);
        tvOutDate = view.findViewById(R.id.tvOutDate);
        tvNoOutVehicles = view.findViewById(R.id.tvNoOutVehicles);
        rvOutVehicles.setLayoutManager(new LinearLayoutManager(requireContext()));
        tvOutDate.setText(selectedDate);
        view.findViewById(R.id.ivCalendar).setOnClickListener(v -> showDatePicker());
    }

    @Override
    public void onResume() {
        super.onResume();
        loadVehiclesOut();
    }

    private void showDatePicker() {
        // The picker opens on the current date, not on selectedDate.
        Calendar cal = Calendar.getInstance();
        DatePickerDialog picker = new DatePickerDialog(requireContext(), (datePicker, y, m, d) -> {
            // DatePicker months are zero-based, hence m + 1. For example, d=5 and m=2 give
            // "05-03-" followed by the four-digit year, which matches the dd-MM-yyyy of the
            // initial value.
            selectedDate = String.format(Locale.US, "%02d-%02d-%04d", d, m + 1, y);
            tvOutDate.setText(selectedDate);
            loadVehiclesOut();
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Days after today cannot be chosen.
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        picker.show();
    }

    private void loadVehiclesOut() {
        // The date is appended without URL encoding; dd-MM-yyyy holds only digits and hyphens.
        InVehiclesFragment.loadList(this, CMRL_URL.OUT_VEHICLE_LIST, "&OnDate=" + selectedDate, this::showVehicles);
    }

    private void showVehicles(String response) {
        // Stays empty when parsing fails or the reply has no data, so the empty label shows.
        List<OutVehicle> vehicles = new ArrayList<>();
        try {
            OutVehicleResponse reply = new Gson().fromJson(response, OutVehicleResponse.class);
            if (reply != null && reply.getData() != null) {
                vehicles = reply.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each load installs a new adapter, and the label follows the size of the parsed list.
        rvOutVehicles.setAdapter(new OutVehicleListAdapter(vehicles));
        tvNoOutVehicles.setVisibility(vehicles.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

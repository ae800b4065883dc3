/*
 * Lists the vehicles now parked in the operator's zone and area, fetched again on every resume.
 * The static loadList builds the request URL from a host placeholder, the encrypted zone and area
 * query from zoneAreaQuery and any extra query, then shows a progress dialog. It passes only a
 * successful reply, and only while the fragment still has a view, to a callback; here that
 * callback is showGroups. showGroups drops empty groups, installs a fresh adapter and reapplies
 * the search text, while the text watcher filters whichever adapter is current.
 * OutVehiclesFragment reuses loadList with its own URL, extra query and callback.
 */
package com.ralretor.tvsepayparking.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.adapters.CurrentInPrintAdapter;
import com.ralretor.tvsepayparking.objects.currentIn.CurrentInGroup;
import com.ralretor.tvsepayparking.util.AESEncryptionUtil;
import com.ralretor.tvsepayparking.util.CMRL_URL;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.ralretor.tvsepayparking.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * IN page of InOutFragment: the vehicles inside, from the server's CURRENT_IN_LIST, shown through
 * CurrentInPrintAdapter (tap a row to print its entry receipt again). The search box narrows the
 * list by vehicle number.
 */
public class InVehiclesFragment extends Fragment {
    private RecyclerView rvInVehicles;
    private EditText etSearchVehicle;
    private TextView tvNoInVehicles;
    /**
     * Null until the first reply arrives and replaced on every load, so the search listener reads
     * this field each time instead of holding on to one adapter.
     */
    private CurrentInPrintAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_in_vehicles, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvInVehicles = view.findViewById(R.id.rvInVehicles);
        etSearchVehicle = view.findViewById(R.id.etSearchVehicle);
        tvNoInVehicles = view.findViewById(R.id.tvNoInVehicles);
        rvInVehicles.setLayoutManager(new LinearLayoutManager(requireContext()));
        etSearchVehicle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text typed before any list has loaded is not lost: showGroups filters the new
                // adapter with the box's contents once the list arrives.
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume sends a new request and ends in a new adapter, so returning to the page
        // shows fresh data.
        loadVehiclesInside();
    }

    /** "?ParkingZoneID=enc&ParkingAreaID=enc" of the signed-in operator. */
    static String zoneAreaQuery() throws Exception {
        // Each ID is read as an int preference, turned into its decimal text, AES-encrypted, then
        // URL-encoded so the encrypted text can sit in a query value whatever characters it
        // contains.
        String zone = URLEncoder.encode(AESEncryptionUtil.encrypt(String.valueOf(PrefsManager.getIntPref("PARKING_ZONE_ID"))), "UTF-8");
        String area = URLEncoder.encode(AESEncryptionUtil.encrypt(String.valueOf(PrefsManager.getIntPref("PARKING_AREA_ID"))), "UTF-8");
        return "?ParkingZoneID=" + zone + "&ParkingAreaID=" + area;
    }

    private void loadVehiclesInside() {
        loadList(this, CMRL_URL.CURRENT_IN_LIST, "", this::showGroups);
    }

    /**
     * GETs a list of the operator's zone and area (url, that query, then moreQuery) for the page
     * fragment: the reply goes to onList, a refusal shows the server's message.
     */
    static void loadList(Fragment fragment, String url, String moreQuery, Response.Listener<String> onList) {
        try {
            // The URL constant carries a "(HOST)" placeholder that is replaced by the IP
            // preference. moreQuery must begin with '&', because zoneAreaQuery has already opened
            // the query with '?'; OutVehiclesFragment passes "&OnDate=...", and the IN list passes
            // "".
            String listUrl = url.replace("(HOST)", PrefsManager.getStringPref("IP")) + zoneAreaQuery() + moreQuery;
            // This runs after the URL is built, so an exception while encrypting or building the
            // URL skips the dialog and the request, and the page keeps its current list.
            Util.showProgressDialog(fragment.requireContext(), true);
            Util.callAPIRequest(fragment.requireContext(), Request.Method.GET, listUrl, null, Util.getTokenHeaders(), null,
                    "application/json; charset=utf-8", 2, 1, (response, isSuccess) -> {
                        // The dialog is dismissed before any check, so it closes even if the user
                        // has left the page. getContext is used here because the fragment may
                        // already be detached when the reply comes back.
                        Util.showProgressDialog(fragment.getContext(), false);
                        // A reply that arrives after the fragment is detached or its view is
                        // destroyed is dropped, since the callback would touch views that no
                        // longer exist.
                        if (!fragment.isAdded() || fragment.getView() == null) {
                            return;
                        }
                        if (!isSuccess) {
                            Toast.makeText(fragment.requireContext(), Util.errorMessage(response), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        onList.onResponse(response);
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The reply's "data" is a list of CurrentInGroup; a new adapter takes it, keeping the search typed. */
    private void showGroups(String response) {
        // Starts empty, so a malformed reply or a missing "data" array still ends with an empty
        // adapter and the no-vehicles label instead of a crash.
        ArrayList<CurrentInGroup> groups = new ArrayList<>();
        try {
            JSONArray data = new JSONObject(response).optJSONArray("data");
            if (data != null) {
                ArrayList<CurrentInGroup> parsed = new Gson().fromJson(data.toString(),
                        new TypeToken<ArrayList<CurrentInGroup>>() { }.getType());
                // Groups whose data is null or empty are skipped, so only groups with at least one
                // entry are shown and counted for the label below.
                for (CurrentInGroup group : parsed) {
                    if (group.getData() != null && !group.getData().isEmpty()) {
                        groups.add(group);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fresh adapter on every load throws away the previous one and its filter state, which
        // is why the typed query is applied again below.
        adapter = new CurrentInPrintAdapter(requireContext(), groups);
        rvInVehicles.setAdapter(adapter);
        // The label reflects the whole list as loaded, not what remains after the search filter.
        tvNoInVehicles.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        String query = etSearchVehicle.getText().toString();
        if (!query.isEmpty()) {
            adapter.getFilter().filter(query);
        }
    }
}

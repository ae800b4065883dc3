/*
 * Shows the current tariff plan as two grids, vehicle types taken from EntryExitFragment and shift
 * times fetched from the server, and lets the user pull a new tariff plan. When the view is
 * created, the shift request goes out with AES-encrypted, URL-encoded IDs, and ShiftWiseListner
 * refills shiftList and refreshes its adapter. Tapping the update text sends the tariff request.
 * TariffPlanApiListner then saves the plan to preferences and the database, recomputes capacities
 * through updateCapacity, refreshes EntryExitFragment and may report the update through
 * setPlanUpdatedApi. A plan ID of 0 opens a dialog that closes the shift, and an AuthFailureError
 * response triggers a token refresh handled by RefreshTokenResponse.
 */
package com.ralretor.tvsepayparking.fragments;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.activity.LoginActivity;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.adapters.DetailsPlanAdapter;
import com.ralretor.tvsepayparking.adapters.ShiftAdapter;
import com.ralretor.tvsepayparking.adapters.VehicleTypeAdapter;
import com.ralretor.tvsepayparking.database.DataBaseHandler;
import com.ralretor.tvsepayparking.interfaces.OnGetResponse;
import com.ralretor.tvsepayparking.objects.tariff.VehicleCapacity;
import com.ralretor.tvsepayparking.objects.tarrifplan.ParkingSlot;
import com.ralretor.tvsepayparking.objects.tarrifplan.ShiftTime;
import com.ralretor.tvsepayparking.objects.tarrifplan.TarrifModelPlan;
import com.ralretor.tvsepayparking.objects.tarrifplan.Vehiclecount;
import com.ralretor.tvsepayparking.util.AESEncryptionUtil;
import com.ralretor.tvsepayparking.util.CMRL_URL;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.Log;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.ralretor.tvsepayparking.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentPlanFragment extends Fragment {

    private RecyclerView vehicleTypeRecycler, shiftRecycler;
    private ShiftAdapter adapter;
    VehicleTypeAdapter currentPlanAdapter;

    /**
     * Chosen once, when this fragment object is constructed: the activity's current fragment if it
     * is an EntryExitFragment, otherwise a new EntryExitFragment made here. The refresh in
     * TariffPlanApiListner acts on whichever instance was picked at that moment.
     */
    Fragment fragment = NavigationActivity.globalFragment instanceof EntryExitFragment ? NavigationActivity.globalFragment : new EntryExitFragment();
    TextView txtUpdateTariffPlan;
    String token = PrefsManager.getStringPref("accessToken");

    private List<ShiftTime> shiftList = new ArrayList<>();

    DataBaseHandler dataBaseHandler;

    /**
     * These preference values are read once, at construction, so later changes to them are not
     * seen by this instance. PARKINGId and PARKINGAREAID come from the same PARKING_AREA_ID key,
     * so they always hold the same number.
     */
    int PARKINGId = PrefsManager.getIntPref("PARKING_AREA_ID");
    int PARKINGAREAID = PrefsManager.getIntPref("PARKING_AREA_ID");
    String DISTRIBUTORID = PrefsManager.getStringPref("Distributor_id");
    int PARKING_ZONE_ID = PrefsManager.getIntPref("PARKING_ZONE_ID");

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_current_plan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because the two setup calls after it use the recycler fields it
        // assigns.
        initView(view);
        planTypeDataFun();
        shiftTimeDataFun();
        // Created here rather than as a field because it needs the activity. The tariff listener
        // and updateCapacity use it, and they only run after a tap and a response, which is after
        // this method has returned.
        dataBaseHandler = new DataBaseHandler(getActivity());

        /**
         * Update Tariff Plan
         */
        txtUpdateTariffPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTariffPlanApi();
            }
        });
    }

    /**
     * Gives the adapter whatever list the static EntryExitFragment.getDistinctVehicleType field
     * holds at this moment, shown as a two-column grid.
     */
    private void planTypeDataFun() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        currentPlanAdapter = new VehicleTypeAdapter(getActivity(), EntryExitFragment.getDistinctVehicleType);
        vehicleTypeRecycler.setLayoutManager(mLayoutManager);
        vehicleTypeRecycler.setAdapter(currentPlanAdapter);
    }

    private void shiftTimeDataFun() {
        // The shift request is asynchronous. The int IDs become text by concatenating an empty
        // string.
        makeApiRequest(PARKINGId + "", PARKINGAREAID + "", DISTRIBUTORID + "", PARKING_ZONE_ID);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        // The shift listener refills shiftList and calls adapter.notifyDataSetChanged, so
        // adapter must be assigned before a response is handled.
        adapter = new ShiftAdapter(shiftList);
        shiftRecycler.setLayoutManager(mLayoutManager);
        shiftRecycler.setAdapter(adapter);
    }


    /**
     * Looks up the two recyclers and the update text. They must exist in fragment_current_plan or
     * the later setup calls fail.
     */
    private void initView(View view) {
        vehicleTypeRecycler = view.findViewById(R.id.recycler_view);
        shiftRecycler = view.findViewById(R.id.recyclerView);
        txtUpdateTariffPlan = view.findViewById(R.id.txtUpdateTariffPlan);
    }


    /**
     * Builds a dialog from the given context that lists the given slots vertically through
     * DetailsPlanAdapter. The cancel text only dismisses the dialog.
     */
    public void CurrenPlanDialogue(List<ParkingSlot> currentPlanList, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.current_plan, null);
        builder.setView(dialogView);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        RecyclerView currentPlanRecycler = dialogView.findViewById(R.id.recycler_view);
        TextView tvCancel = dialogView.findViewById(R.id.btn_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        currentPlanRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        currentPlanRecycler.setAdapter(new DetailsPlanAdapter(context, currentPlanList));
        // The window animation is set on the created dialog before show(), so it already applies
        // when the dialog first appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }


    /**
     * Each ID is AES-encrypted and then URL-encoded so the encrypted text can be placed in the
     * query string. The host placeholder in SHIFT_WISE_URL is replaced with the stored IP, and the
     * three parameters are appended straight after it. Exceptions from encoding or sending are
     * caught and printed, and the shift list then keeps its earlier contents. The encrypt calls
     * sit before the try, so their unchecked exceptions propagate to the caller.
     */
    private void makeApiRequest(String ID, String PARKINGAREAID, String DISTRIBUTORID, int PARKING_ZONE_ID) {
        String encryptedPARKINGAREAID = AESEncryptionUtil.encrypt(PARKINGAREAID);
        String encryptedPARKING_ZONE_ID = AESEncryptionUtil.encrypt(String.valueOf(PARKING_ZONE_ID));
        String encryptedDistributorId = AESEncryptionUtil.encrypt(String.valueOf(DISTRIBUTORID));
        try {
            String encodedPARKINGAREAID = URLEncoder.encode(encryptedPARKINGAREAID, "UTF-8");
            String encodedPARKING_ZONE_ID = URLEncoder.encode(encryptedPARKING_ZONE_ID, "UTF-8");
            String encodedDISTRIBUTORID = URLEncoder.encode(encryptedDistributorId, "UTF-8");

            String shiftURL = CMRL_URL.SHIFT_WISE_URL
                    .replace("(HOST)", PrefsManager.getStringPref("IP")) + "DistributorID=" + encodedDISTRIBUTORID + "&ParkingAreaID=" + encodedPARKINGAREAID + "&ParkingZoneID=" + encodedPARKING_ZONE_ID;

            Util.callAPIRequest(getActivity(), Request.Method.GET, shiftURL, null, Util.getTokenHeaders(), null, "application/json; charset=utf-8", 2, 1, new ShiftWiseListner());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the parking area ID straight from preferences rather than from the field, then
     * encrypts and URL-encodes it and puts it into a literal URL with (HOST) replaced. The toast
     * follows the call directly, so it appears before TariffPlanApiListner has run, and it also
     * appears when the try block caught an exception.
     */
    private void getTariffPlanApi() {
        String encryptedPARKING = AESEncryptionUtil.encrypt(String.valueOf(PrefsManager.getIntPref("PARKING_AREA_ID")));
        try {
            String encodedPARKING = URLEncoder.encode(encryptedPARKING, "UTF-8");
            String tariffPlanURL = "https://(HOST)/api/v1/getTarriffPlanByParkingAreaID/"
                    .replace("(HOST)", PrefsManager.getStringPref("IP")) + "?ParkingAreaID=" + encodedPARKING;

            Util.callAPIRequest(getActivity(), Request.Method.GET, tariffPlanURL, null, Util.getTokenHeaders(), null, "application/json; charset=utf-8", 2, 1, new TariffPlanApiListner());

        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(getActivity(), "UPDATION DONE!!", Toast.LENGTH_LONG).show();
    }


    /**
     * Close Shift Dialog
     */

    private void callDialog() {
        // The dialog cannot be cancelled, so its OK button is the only way out. OK sets the Shift
        // preference to "0", starts LoginActivity with a custom enter/exit animation, resets the
        // default card setting and finishes the host activity.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog11, null);
        builder.setView(dialogView);
        TextView tv_msg = dialogView.findViewById(R.id.tv_msg);
        Button btn_ok = dialogView.findViewById(R.id.btn_okkk);
        final AlertDialog dialog = builder.create();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsManager.setPref(GlobalConstant.Shift, "0");
                Toast.makeText(getActivity(), "Shift has closed", Toast.LENGTH_SHORT).show();

                Intent myIntent = new Intent(getActivity(), LoginActivity.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getActivity(), R.anim.animation, R.anim.animation2).toBundle();
                startActivity(myIntent, bndlanimation);
                Util.setDefaultCardSetting(false);
                // Finishing after startActivity removes this activity, so going back from the
                // login screen does not return to it.
                requireActivity().finish();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();

    }


    /**
     * Tariff Plan Api Listner
     */
    public class TariffPlanApiListner implements OnGetResponse {
        /**
         * Hides the progress dialog, then handles three cases: success, an error body containing
         * AuthFailureError, or any other failure. On success, a status of 0 has the body parsed by
         * Gson into TarrifModelPlan, and any other status shows a toast. A null plan ID throws
         * while unboxing for the comparison with 0 and lands in the catch, so nothing is stored.
         */
        @Override
        public void onGetResponse(String response, boolean isSuccess) throws JSONException {
            Util.showProgressDialog(getActivity(), false);
            Log.e("TarrifPlanResponse", response);

            if (isSuccess) {
                JSONObject jsonObject = new JSONObject(response);
                int status = jsonObject.getInt("status");
                if (status == 0) {
                    Gson gson = new Gson();
                    TarrifModelPlan modelPlan = gson.fromJson(response, TarrifModelPlan.class);
                    if (modelPlan.getData() != null) {
                        try {
                            Integer planId = modelPlan.getData().getID();
                            if (planId == 0) {
                                callDialog();
                            } else {

                                // The raw JSON body is kept as TARIFF_RESPONSE, alongside the day
                                // start and end times, before the database writes.
                                PrefsManager.setPref("TARIFF_RESPONSE", response);
                                PrefsManager.setPref("DAY_START_TIME", modelPlan.getData().getDayStartTime());
                                PrefsManager.setPref("DAY_END_TIME", modelPlan.getData().getDayEndTime());
                                dataBaseHandler.insertTariffData(modelPlan.getData().getParkingSlots());
                                // updateCapacity runs as an argument, so it reads the old
                                // capacities from the database before insertVehicleCapacity writes
                                // the new ones. That order is what lets the occupied counts carry
                                // over.
                                dataBaseHandler.insertVehicleCapacity(updateCapacity(modelPlan));

                                // Asks EntryExitFragment to rebuild its vehicle types and capacity
                                // display so that screen reflects the plan just stored.
                                if (fragment instanceof EntryExitFragment) {
                                    EntryExitFragment entryExitFragment = (EntryExitFragment) fragment;
                                    entryExitFragment.getDistinctVehicleType();
                                    entryExitFragment.setVehicleCapacityUi();
                                }

                                // The update is reported back to the server only when the
                                // IsNewPlanAvailable preference equals "True", ignoring case.
                                if (PrefsManager.getStringPref(GlobalConstant.IsNewPlanAvailable).equalsIgnoreCase("True")) {
                                    setPlanUpdatedApi();
                                }
                                adapter.notifyDataSetChanged();
                                currentPlanAdapter.notifyDataSetChanged();
                            }

                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }

                    }
                } else {
                    Toast.makeText(getActivity(), "Tariff plan Something went wrong", Toast.LENGTH_SHORT).show();
                }
            } else if (response.contains("AuthFailureError")) {
                // Only a token refresh is requested here. The tariff request is not repeated, so
                // the user must tap update again. Without a stored refresh token the session has
                // expired.
                if (!android.text.TextUtils.isEmpty(PrefsManager.getStringPref("refresh_token"))) {
                    Util.callAPIRequest(getActivity(), Request.Method.POST, "https://(HOST)/authenticateUser".replace("(HOST)", PrefsManager.getStringPref("IP")), null, Util.getLoginHeaders(getActivity()), Util.getRefreshTokenParams(), "application/x-www-form-urlencoded; charset=UTF-8", 2, 1, new RefreshTokenResponse());
                } else if (!response.equalsIgnoreCase("") && new JSONObject(response).has("message")) {
                    Util.showError(getActivity(), "Error", "Session Expired..Re-login again");
                } else {
                    JSONObject objError = new JSONObject(response);
                    Util.showError(getActivity(), getString(R.string.error), objError.getString("message"));
                    android.util.Log.v("ContentValues", "Error " + response);
                }
            } else if (getActivity() != null) {
                Util.showError(getActivity(), "Error", getActivity().getString(R.string.api_error));
            }
        }
    }

    private class ShiftWiseListner implements OnGetResponse {

        /**
         * Turns data.dtShiftDetails into ShiftTime items, reading ShiftName, StartTime and EndTime
         * as strings. The failure branches match TariffPlanApiListner, except that they also hide
         * the progress dialog and use getContext. The success branch does not hide it.
         */
        @Override
        public void onGetResponse(String response, boolean isSuccess) throws JSONException, NoSuchPaddingException, UnsupportedEncodingException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, InvalidParameterSpecException {
            if (isSuccess) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // If data or dtShiftDetails is missing, the JSONException is thrown before
                    // clear(), so the previously shown shifts stay on screen.
                    JSONObject data = responseObj.getJSONObject("data");
                    JSONArray dtShiftDetails = data.getJSONArray("dtShiftDetails");
                    // shiftList outlives the view, so each successful response replaces the
                    // entries already there. If an entry fails to parse, the entries read before
                    // it stay in the list but the adapter is not notified.
                    shiftList.clear();
                    for (int i = 0; i < dtShiftDetails.length(); i++) {
                        JSONObject dtShiftDetail = dtShiftDetails.getJSONObject(i);
                        String shiftName = dtShiftDetail.getString("ShiftName");
                        String startTime = dtShiftDetail.getString("StartTime");
                        String endTime = dtShiftDetail.getString("EndTime");
                        ShiftTime shiftTime = new ShiftTime(shiftName, startTime, endTime);
                        shiftList.add(shiftTime);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (response.contains("AuthFailureError")) {
                Util.showProgressDialog(getContext(), false);
                if (!android.text.TextUtils.isEmpty(PrefsManager.getStringPref("refresh_token"))) {
                    Util.callAPIRequest(getActivity(), Request.Method.POST, "https://(HOST)/authenticateUser".replace("(HOST)", PrefsManager.getStringPref("IP")), null, Util.getLoginHeaders(getContext()), Util.getRefreshTokenParams(), "application/x-www-form-urlencoded; charset=UTF-8", 2, 1, new RefreshTokenResponse());
                } else if (!response.equalsIgnoreCase("") && new JSONObject(response).has("message")) {
                    Util.showError(getContext(), "Error", "Session Expired..Re-login again");
                } else {
                    JSONObject objError = new JSONObject(response);
                    Util.showError(getContext(), getString(R.string.error), objError.getString("message"));
                    android.util.Log.v("ContentValues", "Error " + response);
                }
            } else if (getActivity() != null) {
                Util.showProgressDialog(getContext(), false);
                Util.showError(getContext(), "Error", getActivity().getString(R.string.api_error));
            }

        }
    }


    /**
     * Refresh Token
     */

    public class RefreshTokenResponse implements OnGetResponse {
        /**
         * On success, stores the new access and refresh tokens. The access token is saved first,
         * so a body with access_token but no refresh_token keeps the new access token and then
         * throws before the refresh token is replaced. The request that failed is not repeated
         * here.
         */
        @Override
        public void onGetResponse(String response, boolean isSuccess) throws JSONException {
            if (isSuccess) {
                Util.showProgressDialog(getActivity(), false);
                JSONObject jsonObject = new JSONObject(response);
                PrefsManager.setPref("accessToken", jsonObject.getString("access_token"));
                PrefsManager.setPref("refresh_token", jsonObject.getString("refresh_token"));
            } else {
                Util.showProgressDialog(getActivity(), false);
                Util.showError(getActivity(), getString(R.string.error), getString(R.string.something_went_wrong));
            }
        }
    }

    /**
     * Appends the device serial number directly to GET_PLAN_UPDATED after the host is substituted.
     * PlanUpdatedListener handles the reply.
     */
    public void setPlanUpdatedApi() {
        Util.callAPIRequest(getActivity(), Request.Method.GET, CMRL_URL.GET_PLAN_UPDATED
                .replace("(HOST)", PrefsManager.getStringPref("IP")) + Util.getSerialNo(getActivity()), null, Util.getTokenHeaders(), null, "application/json; charset=utf-8", 2, 1, new PlanUpdatedListener());
    }

    private class PlanUpdatedListener implements OnGetResponse {
        /**
         * On success it only logs the body and hides the progress dialog, storing nothing. An auth
         * failure whose body has a message field shows session expired, and any other failure
         * shows the server's message field.
         */
        @Override
        public void onGetResponse(String response, boolean isSuccess) throws JSONException {
            if (isSuccess) {
                android.util.Log.v("ContentValues", "jkl Response Error " + response);
                Util.showProgressDialog(getActivity(), false);
            } else if (response.contains("AuthFailureError")) {
                if (!response.equalsIgnoreCase("") && new JSONObject(response).has("message")) {
                    Util.showError(getActivity(), "Error", "Session Expired..Re-login again");
                }
            } else {
                JSONObject objError = new JSONObject(response);
                Util.showError(getActivity(), getString(R.string.error), objError.getString("message"));
                android.util.Log.v("ContentValues", "Error " + response);
            }
        }
    }


    /**
     * Builds the new capacity list from the plan's vehicle counts while keeping the vehicles
     * already parked. An index keeps its occupied count only when the stored list has the same
     * length as the new one and the type at that index matches, ignoring case. Occupied is old
     * capacity minus old available, and the new available is new capacity minus occupied. Example:
     * stored Car with capacity 50 and available 40 gives 10 occupied, so a new capacity of 60
     * gives available 50. Otherwise the entry starts at full capacity.
     */
    public ArrayList<VehicleCapacity> updateCapacity(TarrifModelPlan modelPlan) {
        ArrayList<VehicleCapacity> VehicleCapacityList = dataBaseHandler.getVehicleCapacity();
        ArrayList<VehicleCapacity> VehicleCapacityArrayList = new ArrayList();

        try {
            for (int i = 0; i < modelPlan.getData().getVehiclecounts().size(); i++) {
                VehicleCapacity vehicleCapacityModel = new VehicleCapacity();

                // Matching is by position. If a type appears at a different index, or the list
                // lengths differ, it is treated as new and starts full.
                if (VehicleCapacityList.size() == modelPlan.getData().getVehiclecounts().size() && modelPlan.getData().getVehiclecounts().get(i).getVehicleType().equalsIgnoreCase(VehicleCapacityList.get(i).getVehicleType())) {
                    int count = VehicleCapacityList.get(i).getVehicleCapacity() - VehicleCapacityList.get(i).getAvailableCount();
                    vehicleCapacityModel.setAvailableCount(modelPlan.getData().getVehiclecounts().get(i).getVehicleCapacity() - count);
                    vehicleCapacityModel.setVehicleCapacity(modelPlan.getData().getVehiclecounts().get(i).getVehicleCapacity());
                    vehicleCapacityModel.setVehicleTypeID(modelPlan.getData().getVehiclecounts().get(i).getVehicleTypeID());
                    vehicleCapacityModel.setVehicleType(modelPlan.getData().getVehiclecounts().get(i).getVehicleType());
                    VehicleCapacityArrayList.add(vehicleCapacityModel);

                } else {
                    vehicleCapacityModel.setAvailableCount(modelPlan.getData().getVehiclecounts().get(i).getVehicleCapacity());
                    vehicleCapacityModel.setVehicleCapacity(modelPlan.getData().getVehiclecounts().get(i).getVehicleCapacity());
                    vehicleCapacityModel.setVehicleTypeID(modelPlan.getData().getVehiclecounts().get(i).getVehicleTypeID());
                    vehicleCapacityModel.setVehicleType(modelPlan.getData().getVehiclecounts().get(i).getVehicleType());
                    VehicleCapacityArrayList.add(vehicleCapacityModel);
                }

            }
        } catch (Exception e) {
            // A failure partway through ends the loop, and the entries built up to that point are
            // still returned.
            e.printStackTrace();
        }
        return VehicleCapacityArrayList;
    }
}

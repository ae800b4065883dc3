/*
 * Runs the parking entry screen. onCreateView inflates the home layout, publishes its fields
 * through static references, reads operator, gate and shift from preferences, and wires IN, OUT,
 * the pass toggle and Validate Pass. showHome fills the vehicle-type grid from the tariff slots in
 * the database, then shows the free places and the next token for the picked type. The static
 * selectedVehicleType and static views are shared by all instances. IN and OUT hand an InOutModel
 * or a vehicle number to ParkingPaymentFragment; Validate Pass queries the server's pass list and
 * in-list, then opens PassDialog for entry or exit.
 */
package com.ralretor.tvsepayparking.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.ralretor.cmrlparking.adapters.VehicleTypeAdapter;
import com.ralretor.cmrlparking.models.VehicleTypeMapping;
import com.ralretor.cmrlparking.util.VehicleMappingUtil;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.database.DataBaseHandler;
import com.ralretor.tvsepayparking.databinding.FragmentHomeBinding;
import com.ralretor.tvsepayparking.objects.InOut.InOutModel;
import com.ralretor.tvsepayparking.objects.tariff.VehicleCapacity;
import com.ralretor.tvsepayparking.objects.tarrifplan.ParkingSlot;
import com.ralretor.tvsepayparking.util.CMRL_URL;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.GlobalState;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.ralretor.tvsepayparking.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The home screen: vehicle types of the tariff plan (icons on rvVehicleTypes), vehicle number and
 * the optional details, IN / OUT and the monthly pass. ParkingPaymentFragment reads and clears the
 * form through the static views below, and may call refreshFrag() on a new, never-attached
 * instance, so the refresh works on the instance that NavigationActivity shows.
 */
public class EntryExitFragment extends Fragment {

    /** One distinct ParkingSlot per vehicle type; the same list instance is shared app-wide. */
    public static final ArrayList<ParkingSlot> getDistinctVehicleType = new ArrayList<>();
    /**
     * This is replaced on each onCreateView by the stored shift, with "Fullday" used when the
     * preference is empty or "0".
     */
    public static String shiftName = "Fullday";
    /**
     * merchantName and pspAccount are refilled by loadPayee from the database on each
     * onCreateView; they keep their previous values if that read throws.
     */
    public static String merchantName = "";
    public static String pspAccount = "";

    @SuppressLint("StaticFieldLeak")
    public static TextView txtshiftTime;
    /**
     * These point at the views of the most recently created layout. Each onCreateView reassigns
     * them, and onDestroyView does not clear them.
     */
    @SuppressLint("StaticFieldLeak")
    public static EditText EditCustomerName, EditTextMobileNumber, EditTextEmailID, EditRemark,
            EditDriverName, EditDriverContact, EditDriverEmail, EditPayableAmount,
            edtAdvancePaymentAmount, edtPaymentMode, Edttextvno, editTxtCityCode, editTxtVHno;
    @SuppressLint("StaticFieldLeak")
    public static Button buttonIn;
    @SuppressLint("StaticFieldLeak")
    public static TextView textViewNameHeader, textToken, tvgateHeaderName;

    /** The vehicle type picked on the grid; tokens and entries are for it. */
    private static String selectedVehicleType = "";

    /**
     * This is null before onCreateView and after onDestroyView; every method reached from outside
     * the click handlers checks it before use.
     */
    private FragmentHomeBinding binding;
    /**
     * This list is passed to the adapter at creation. getDistinctVehicleType clears and refills
     * it, then notifies the adapter.
     */
    private final ArrayList<VehicleTypeMapping> vehicleTypes = new ArrayList<>();
    private VehicleTypeAdapter vehicleTypeAdapter;

    public EntryExitFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false);

        txtshiftTime = binding.txtshiftTime;
        EditCustomerName = binding.EditCustomerName;
        EditTextMobileNumber = binding.EditTextMobileNumber;
        EditTextEmailID = binding.EditTextEmailID;
        EditRemark = binding.EditRemark;
        EditDriverName = binding.EditDriverName;
        EditDriverContact = binding.EditDriverContact;
        EditDriverEmail = binding.EditDriverEmail;
        EditPayableAmount = binding.EditPayableAmount;
        edtAdvancePaymentAmount = binding.edtAdvancePaymentAmount;
        edtPaymentMode = binding.edtPaymentMode;
        // The number field the operator types in; ParkingPaymentFragment clears it after each
        // entry and exit.
        Edttextvno = binding.EditVehicleNumber;
        editTxtCityCode = binding.editTxtCityCode;
        editTxtVHno = binding.editTxtVHno;
        buttonIn = binding.buttonIn;
        textViewNameHeader = binding.tvHeaderName;
        textToken = binding.tokenText;
        tvgateHeaderName = binding.tvgateHeaderName;

        String operatorName = PrefsManager.getStringPref("OPERATOR_NAME");
        if (operatorName != null && !operatorName.isEmpty()) {
            binding.tvHeaderName.setText(operatorName);
        }
        binding.tvgateHeaderName.setText("Gate " + DataBaseHandler.nonNull(PrefsManager.getStringPref("OperatorGateNo")));
        String shift = DataBaseHandler.nonNull(PrefsManager.getStringPref(GlobalConstant.Shift));
        // For example, a stored shift of "0" or an empty value shows "Fullday"; any other value,
        // such as "Morning", is shown as stored.
        shiftName = shift.isEmpty() || "0".equals(shift) ? "Fullday" : shift;
        binding.txtshiftTime.setText(shiftName);

        // A tap on a vehicle icon reaches onVehicleTypeSelected, which sets the shared
        // selectedVehicleType.
        vehicleTypeAdapter = new VehicleTypeAdapter(vehicleTypes, this::onVehicleTypeSelected);
        // FlexboxLayoutManager wraps the vehicle icons onto as many rows as the width needs.
        binding.rvVehicleTypes.setLayoutManager(new FlexboxLayoutManager(inflater.getContext()));
        binding.rvVehicleTypes.setAdapter(vehicleTypeAdapter);

        binding.buttonIn.setOnClickListener(v -> onEntry());
        binding.buttonOut.setOnClickListener(v -> onExit());
        // The checked state drives both the pass form's visibility and the app-wide pass flag, so
        // the two change together on every click.
        binding.RPass.setOnClickListener(v -> {
            binding.PassLayout.setVisibility(binding.RPass.isChecked() ? View.VISIBLE : View.GONE);
            GlobalState.setPassSelected(binding.RPass.isChecked());
        });
        binding.BtnValidatePass.setOnClickListener(v -> onValidatePass());

        loadPayee(inflater.getContext());
        // This fills the grid, free places and token from the current database and preferences;
        // refreshFrag calls it again after changes.
        showHome();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, refreshFrag and setVehicleCapacityUi on this instance do nothing until the
        // next onCreateView, because both check binding first.
        binding = null;
        vehicleTypeAdapter = null;
    }

    /** Rebuilds the distinct vehicle types from the tariff slots stored in the database. */
    public void getDistinctVehicleType() {
        // The context falls back to NavigationActivity.navContext when the fragment is detached.
        // Without any context, the database read is skipped and the grid is rebuilt from the
        // shared list as it stands.
        Context context = contextOf(this);
        if (context != null) {
            ArrayList<ParkingSlot> distinct = new ArrayList<>();
            try {
                DataBaseHandler db = new DataBaseHandler(context);
                // For each vehicle type with a capacity row, the first slot of its current plan
                // stands for that type; types whose plan list is null or empty are left out.
                for (VehicleCapacity capacity : db.getVehicleCapacity()) {
                    List<ParkingSlot> slots = db.getTotalCurrentPlanCostList(capacity.getVehicleType());
                    if (slots != null && !slots.isEmpty()) {
                        distinct.add(slots.get(0));
                    }
                }
            } catch (Exception e) {
                // A failure is printed and leaves distinct with whatever was collected before it,
                // which then replaces the shared list if non-empty.
                e.printStackTrace();
            }
            // An empty read keeps what a sync has just put in the list.
            if (!distinct.isEmpty()) {
                getDistinctVehicleType.clear();
                getDistinctVehicleType.addAll(distinct);
            }
        }

        vehicleTypes.clear();
        List<VehicleTypeMapping> icons = VehicleMappingUtil.INSTANCE.getVehicleMappings();
        // This iterates the shared list, so slots from an earlier read still show when this read
        // found none.
        for (ParkingSlot slot : getDistinctVehicleType) {
            int typeId = 0;
            try {
                // A type id that does not parse stays 0, so it only picks up an icon mapped to id
                // 0.
                typeId = Integer.parseInt(String.valueOf(slot.getVehicleTypeID()).trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            String imageUrl = null;
            // There is no break, so when several mappings have this id and a non-empty URL, the
            // last one wins.
            for (VehicleTypeMapping icon : icons) {
                if (icon.getVehicleTypeId() == typeId && icon.getImageUrl() != null && !icon.getImageUrl().isEmpty()) {
                    imageUrl = icon.getImageUrl();
                }
            }
            if (imageUrl != null && imageUrl.startsWith("/")) {
                imageUrl = "https://" + PrefsManager.getStringPref("IP") + imageUrl;
            }
            // The name comes from the slot, not the mapping, so the grid shows the tariff's own
            // type name.
            vehicleTypes.add(new VehicleTypeMapping(typeId, slot.getVehicleType(), null, imageUrl));
        }
        if (vehicleTypeAdapter != null) {
            // The adapter is null after onDestroyView; the list is still rebuilt for the next
            // view.
            vehicleTypeAdapter.notifyDataSetChanged();
        }
    }

    /** Shows the picked vehicle type with the places still free for it. */
    public void setVehicleCapacityUi() {
        if (binding == null) {
            return;
        }
        // An empty selection shows the prompt instead of a count. selectedVehicleType is static,
        // so a recreated view keeps the last pick.
        if (selectedVehicleType.isEmpty()) {
            binding.tvVehType.setText(R.string.home_select_vehicle_type);
            return;
        }
        String text = selectedVehicleType;
        Context context = contextOf(this);
        try {
            if (context != null) {
                for (VehicleCapacity capacity : new DataBaseHandler(context).getVehicleCapacity()) {
                    // Rows are matched ignoring case, and with several matches the last one sets
                    // the text. For example, type "Car" with 12 available of 50 shows "Car  (12 /
                    // 50 free)".
                    if (selectedVehicleType.equalsIgnoreCase(capacity.getVehicleType())) {
                        text = selectedVehicleType + "  (" + capacity.getAvailableCount() + " / "
                                + capacity.getVehicleCapacity() + " free)";
                    }
                }
            }
        } catch (Exception e) {
            // A failed capacity read leaves just the type name on screen.
            e.printStackTrace();
        }
        binding.tvVehType.setText(text);
    }

    /**
     * Redraws the home screen after an entry, exit or upload: vehicle types, free places, the next
     * token. Works from any instance, and from any thread.
     */
    public void refreshFrag() {
        // When called off the main thread, this reposts itself to the main looper, because views
        // may only be changed on that thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::refreshFrag);
            return;
        }
        // This picks the instance NavigationActivity shows and falls back to this, so a caller
        // holding a detached instance still refreshes the visible screen.
        EntryExitFragment shown = NavigationActivity.globalFragment instanceof EntryExitFragment
                ? (EntryExitFragment) NavigationActivity.globalFragment : this;
        if (shown.binding != null) {
            shown.showHome();
            // IN is re-enabled together with the redraw, so it is usable again once the new state
            // is on screen.
            shown.binding.buttonIn.setEnabled(true);
        }
    }

    /** A pass vehicle found by the pass flow: shown on the form, then its entry is recorded. */
    public void setMonthlyQrDetails(InOutModel inOutModel) {
        EntryExitFragment shown = NavigationActivity.globalFragment instanceof EntryExitFragment
                ? (EntryExitFragment) NavigationActivity.globalFragment : this;
        // This uses the shown instance's context, or navContext when that instance is detached.
        Context context = contextOf(shown);
        if (shown.binding != null) {
            shown.binding.EditVehicleNumber.setText(inOutModel.getVehicleNumber());
        }
        if (inOutModel.getVehicleType() != null) {
            // selectedVehicleType is static, so setting it here also changes the type used by the
            // next IN and token lookup on any instance.
            selectedVehicleType = inOutModel.getVehicleType();
            shown.setVehicleCapacityUi();
        }
        if (context != null) {
            // The entry is recorded through the same call and false flag that onEntry uses.
            ParkingPaymentFragment.getInstance(context).printEntryReceipt(context, inOutModel, false);
        }
    }

    /**
     * The next token of the picked vehicle type, as ParkingPaymentFragment counts it ("00000" for
     * a type without a counter). With show true it also goes to the token header.
     */
    public static String getTokenNumber(Context context, boolean show) {
        // ParkingPaymentFragment counts tokens per vehicle type. Its vehicleType is therefore
        // swapped to the picked type for the call and then put back, leaving the payment screen's
        // own type unchanged.
        ParkingPaymentFragment payment = ParkingPaymentFragment.getInstance(context);
        String paymentVehicleType = payment.vehicleType;
        payment.vehicleType = selectedVehicleType;
        String token = payment.getTokenNumber();
        payment.vehicleType = paymentVehicleType;
        // textToken is null until the first onCreateView; until then only the value is returned.
        // For example, token "00012" shows "Token 00012", while "00000" shows just "Token".
        if (show && textToken != null) {
            textToken.setText("00000".equals(token) ? "Token" : "Token " + token);
        }
        return token;
    }

    private void showHome() {
        // Each step reads the static selectedVehicleType, so the token shown always belongs to the
        // type whose free places are shown.
        getDistinctVehicleType();
        setVehicleCapacityUi();
        getTokenNumber(contextOf(this), true);
    }

    private void onVehicleTypeSelected(VehicleTypeMapping vehicleType) {
        // The rest of this class and ParkingPaymentFragment work with the type's name, not its id.
        selectedVehicleType = vehicleType.getVehicleTypeName();
        setVehicleCapacityUi();
        getTokenNumber(contextOf(this), true);
    }

    /** IN: the picked type and the typed number go to the entry confirmation. */
    private void onEntry() {
        Context context = requireContext();
        String vehicleNumber = binding.EditVehicleNumber.getText().toString().trim();
        // The type is checked before the number, so with both missing only the type prompt shows.
        if (selectedVehicleType.isEmpty()) {
            Toast.makeText(context, R.string.home_select_vehicle_type, Toast.LENGTH_SHORT).show();
            return;
        }
        if (vehicleNumber.isEmpty()) {
            Toast.makeText(context, R.string.home_enter_vehicle_number, Toast.LENGTH_SHORT).show();
            return;
        }
        InOutModel inOutModel = new InOutModel();
        inOutModel.setVehicleNumber(vehicleNumber);
        inOutModel.setVehicleType(selectedVehicleType);
        // This takes the next token for the picked type and also shows it in the header.
        inOutModel.setTokenNum(getTokenNumber(context, true));
        inOutModel.setShift(binding.txtshiftTime.getText().toString().trim());
        // Every IN from this screen is recorded against the "General" slot.
        inOutModel.setSelectedPSlot("General");
        inOutModel.setTxnTypeOfPayment(binding.edtPaymentMode.getText().toString().trim());
        // the optional details, as getVehicleData reads them back: upload and receipt take them from here
        inOutModel.setAdvancePay(binding.edtAdvancePaymentAmount.getText().toString().trim());
        // This is the same payment mode text as setTxnTypeOfPayment above, stored in a second
        // field.
        inOutModel.setPaymode(binding.edtPaymentMode.getText().toString().trim());
        inOutModel.setUsername(binding.EditCustomerName.getText().toString().trim());
        inOutModel.setContactnumber(binding.EditTextMobileNumber.getText().toString().trim());
        inOutModel.setEmail(binding.EditTextEmailID.getText().toString().trim());
        inOutModel.setRemarks(binding.EditRemark.getText().toString().trim());
        inOutModel.setUsername2(binding.EditDriverName.getText().toString().trim());
        inOutModel.setContactnumber2(binding.EditDriverContact.getText().toString().trim());
        inOutModel.setEmail2(binding.EditDriverEmail.getText().toString().trim());
        ParkingPaymentFragment.getInstance(context).printEntryReceipt(context, inOutModel, false);
    }

    /** OUT: the vehicle inside with the typed number is looked up and charged. */
    private void onExit() {
        Context context = requireContext();
        String vehicleNumber = binding.EditVehicleNumber.getText().toString().trim();
        // Unlike IN, OUT does not check the picked type; only the number goes on to
        // getVehicleData.
        if (vehicleNumber.isEmpty()) {
            Toast.makeText(context, R.string.home_enter_vehicle_number, Toast.LENGTH_SHORT).show();
            return;
        }
        ParkingPaymentFragment.getInstance(context).getVehicleData(context, vehicleNumber, "", "", false);
    }

    /**
     * Validate Pass: the pass with the entered serial number (and tag type), else the one of the
     * vehicle number, is looked up in the server's pass list, then handed to PassDialog.
     */
    private void onValidatePass() {
        Context context = requireContext();
        String serial = binding.EditCardSerialNumber.getText().toString().trim();
        String tag = binding.EditCardTagType.getText().toString().trim();
        // All whitespace is removed, so "AB 12 CD 3456" is searched and compared as "AB12CD3456";
        // serial and tag are only trimmed.
        String vehicleNo = binding.EditVehicleNumber.getText().toString().replaceAll("\\s+", "");
        try {
            // With no serial, the search is by vehicle number; otherwise it is by serial.
            // URLEncoder.encode with a charset name declares a checked exception, which the
            // surrounding catch takes.
            String url = "https://" + PrefsManager.getStringPref("IP") + "/api/v2/getCustomersandPassDetails/"
                    + InVehiclesFragment.zoneAreaQuery() + "&SearchBy=" + (serial.isEmpty() ? "VehicleNo" : "Pass_SerialNumber")
                    + "&SearchTerm=" + URLEncoder.encode(serial.isEmpty() ? vehicleNo : serial, "UTF-8") + "&StartIndex=0";
            Util.callAPIRequest(context, Request.Method.GET, url, null, Util.getTokenHeaders(), null,
                    "application/json; charset=utf-8", 2, 1, (response, isSuccess) -> {
                        // The reply is parsed only on success, so a failed request never reaches
                        // findPass.
                        JSONObject pass = isSuccess ? findPass(new JSONObject(response), serial, tag, vehicleNo) : null;
                        if (!isSuccess) {
                            Util.showError(context, "Error", context.getString(R.string.api_error));
                        } else if (pass == null) {
                            Util.showError(context, "Alert", "Invalid Pass" + "\n\n" + " Please procced with General Entry/Exit");
                        } else {
                            passEntryOrExit(context, pass);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The matching pass of the pass list, with its customer's name, number and e-mail; null if none. */
    private static JSONObject findPass(JSONObject reply, String serial, String tag, String vehicleNo) throws JSONException {
        JSONArray customers = reply.optJSONArray("data");
        // A missing "data" or "Passes" array is treated as empty, so a reply without them yields
        // null.
        for (int i = 0; customers != null && i < customers.length(); i++) {
            JSONObject customer = customers.getJSONObject(i);
            JSONArray passes = customer.optJSONArray("Passes");
            for (int j = 0; passes != null && j < passes.length(); j++) {
                JSONObject pass = passes.getJSONObject(j);
                // Without a serial, a pass matches on vehicle number, and an empty number matches
                // nothing. With a serial, it must match the serial, plus the tag when one was
                // typed. All comparisons ignore case, and the first match wins.
                if (serial.isEmpty() ? !vehicleNo.isEmpty() && pass.optString("VehicleNo").equalsIgnoreCase(vehicleNo)
                        : pass.optString("Pass_SerialNumber").equalsIgnoreCase(serial)
                        && (tag.isEmpty() || pass.optString("Pass_Tagtype").equalsIgnoreCase(tag))) {
                    // put returns the same object, so the pass inside the reply is extended with
                    // its customer's Name, ContactNumber and ContactEmail and returned.
                    return pass.put("Name", customer.optString("Name")).put("ContactNumber", customer.optString("ContactNumber"))
                            .put("ContactEmail", customer.optString("ContactEmail"));
                }
            }
        }
        return null;
    }

    /**
     * Pass exit when its vehicle is on the server's in-list (the stay's in time, key and token; the
     * pass valid from its first day's start to its last day's end), else pass entry within its
     * validity with the next pass token.
     */
    private static void passEntryOrExit(Context context, JSONObject pass) {
        try {
            String url = CMRL_URL.CURRENT_IN_LIST.replace("(HOST)", PrefsManager.getStringPref("IP")) + InVehiclesFragment.zoneAreaQuery();
            Util.callAPIRequest(context, Request.Method.GET, url, null, Util.getTokenHeaders(), null,
                    "application/json; charset=utf-8", 2, 1, (response, isSuccess) -> {
                        try {
                            // This time is taken when the reply arrives: it is the out time when a
                            // stay is found, and the in time otherwise.
                            String now = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm", Locale.US).format(new Date());
                            // The vehicle number comes from the pass, not the form, so a pass
                            // found by serial is checked against its own vehicle.
                            JSONObject stay = isSuccess ? findStay(new JSONObject(response), pass.getString("VehicleNo")) : null;
                            if (stay != null) {
                                // Pass dates arrive as dd/MM/yyyy. Replacing / with - and
                                // appending " at " plus the day's start or end time gives the same
                                // dd-MM-yyyy at ... shape that now uses.
                                pass.put("InTime", stay.getString("InTime")).put("RandomUpdationKey", stay.getString("RandomUpdationKey"))
                                        .put("PassValidityStart", pass.getString("ValidityStart").replace('/', '-') + " at " + PrefsManager.getStringPref("DAY_START_TIME"))
                                        .put("PassValidityEnd", pass.getString("ValidityEnd").replace('/', '-') + " at " + PrefsManager.getStringPref("DAY_END_TIME"));
                                // Here true is the exit case: the stay's own token and in time go
                                // with now as the out time.
                                ParkingPaymentFragment.getInstance(context).PassDialog(true, context, pass,
                                        new JSONObject().put("TokenNumber", stay.getString("TokenNumber")), stay.getString("InTime"), now);
                                return;
                            }
                            SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                            // Formatting and parsing back drops the time of day, so today compares
                            // with the validity dates at midnight. As a result, both the first and
                            // the last day count as valid.
                            Date today = day.parse(day.format(new Date()));
                            // A failed in-list request also ends here, with the same Invalid Pass
                            // alert, before any pass token is used.
                            if (!isSuccess || today.before(day.parse(pass.getString("ValidityStart"))) || today.after(day.parse(pass.getString("ValidityEnd")))) {
                                Util.showError(context, "Alert", "Invalid Pass" + "\n" + " Validity start : " + pass.getString("ValidityStart") + "\n"
                                        + "Validity end  : " + pass.getString("ValidityEnd") + "\n\n" + " Please procced with General Entry/Exit");
                                return;
                            }
                            // The pass token is taken only after validity passes and is saved
                            // before the dialog opens. For example, a stored 41 becomes 42, shown
                            // as "00042".
                            int token = PrefsManager.getIntPref(GlobalConstant.Pass_Token_Number) + 1;
                            PrefsManager.setPref(GlobalConstant.Pass_Token_Number, token);
                            // Here false is the entry case: now is the in time and the out time is
                            // left empty.
                            ParkingPaymentFragment.getInstance(context).PassDialog(false, context, pass,
                                    new JSONObject().put("TokenNumber", new DecimalFormat("00000").format(token)), now, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The record of the vehicle in the server's in-list (groups of records); null if it is not inside. */
    private static JSONObject findStay(JSONObject reply, String vehicleNo) throws JSONException {
        JSONArray groups = reply.optJSONArray("data");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            // Each group holds its own "data" array of records; the first record whose VehicleNo
            // matches, ignoring case, is returned.
            JSONArray records = groups.getJSONObject(i).optJSONArray("data");
            for (int j = 0; records != null && j < records.length(); j++) {
                if (records.getJSONObject(j).optString("VehicleNo").equalsIgnoreCase(vehicleNo)) {
                    return records.getJSONObject(j);
                }
            }
        }
        return null;
    }

    private static void loadPayee(Context context) {
        try {
            DataBaseHandler db = new DataBaseHandler(context);
            merchantName = DataBaseHandler.nonNull(db.getMerchantt());
            pspAccount = DataBaseHandler.nonNull(db.getUPI());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Context contextOf(EntryExitFragment fragment) {
        Context context = fragment.getContext();
        // getContext is null while the fragment is detached; the navContext fallback lets statics
        // and refreshes still reach the database and preferences then.
        return context != null ? context : NavigationActivity.navContext;
    }
}

/*
 * Validates the typed login ID and PIN, posts them as a password-grant form to the host held in
 * the IP pref, and waits for the reply in onLoginResponse. Only a reply that parses as JSON and
 * carries access_token counts as a sign-in; storeLogin then writes every pref the rest of the app
 * reads before the hub starts and this screen finishes. Every other outcome ends in
 * showLoginError. The three view fields are bound in onCreate and are used by signIn and
 * showLoginError.
 */
package com.ralretor.tvsepayparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.ralretor.tvsepayparking.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: signs the operator in with login ID and PIN (POST /authenticateUser, grant_type
 * password), stores the tokens and the operator's IDs from the reply, then opens the navigation
 * hub. A refused sign-in shows the server's message and stays here.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * These are bound in onCreate. signIn reads the two inputs, and tvLoginError is shown by
     * showLoginError and hidden again once a new attempt passes the empty-field check.
     */
    private EditText etLoginId;
    private EditText etPin;
    private TextView tvLoginError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The backend address ships with the app (server_ip) until the pref IP is set.
        if (TextUtils.isEmpty(PrefsManager.getStringPref("IP"))) {
            // The IP pref is written only while it is empty, so a value stored later is kept.
            // signIn reads the pref again on each click to build the URL.
            PrefsManager.setPref("IP", getString(R.string.server_ip));
        }

        etLoginId = findViewById(R.id.etLoginId);
        etPin = findViewById(R.id.etPin);
        tvLoginError = findViewById(R.id.tvLoginError);
        Button btnSignIn = findViewById(R.id.btnSignIn);
        btnSignIn.setOnClickListener(v -> signIn());
        findViewById(R.id.tvForgotPin).setOnClickListener(
                v -> startActivity(new Intent(this, ForgotPinActivity.class)));
    }

    private void signIn() {
        // Both inputs are trimmed, so a field holding only spaces counts as empty and is refused
        // before any request is made.
        String loginId = etLoginId.getText().toString().trim();
        String pin = etPin.getText().toString().trim();
        if (loginId.isEmpty() || pin.isEmpty()) {
            showLoginError(getString(R.string.login_missing_fields));
            return;
        }
        // An earlier error is hidden only after the inputs pass the check, so a refused empty
        // attempt keeps its message on screen.
        tvLoginError.setVisibility(View.GONE);

        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "password");
        params.put("username", loginId);
        params.put("password", pin);
        // Whatever the IP pref holds replaces "(HOST)" as it is, with nothing added or checked.
        String url = "https://(HOST)/authenticateUser".replace("(HOST)", PrefsManager.getStringPref("IP"));
        // The dialog opened here is closed first thing in onLoginResponse, on the success path and
        // on the error path alike.
        Util.showProgressDialog(this, true);
        // The lambda captures the typed loginId so that storeLogin can fall back to it when the
        // reply has no LoginID.
        Util.callAPIRequest(this, Request.Method.POST, url, null, Util.getLoginHeaders(this),
                params, "application/x-www-form-urlencoded; charset=UTF-8", 2, 1,
                (response, isSuccess) -> onLoginResponse(loginId, response, isSuccess));
    }

    private void onLoginResponse(String loginId, String response, boolean isSuccess) {
        Util.showProgressDialog(this, false);
        if (isSuccess) {
            try {
                JSONObject reply = new JSONObject(response);
                // A successful call whose body has no access_token, or a body that is not JSON,
                // falls through to the same error message as a failed call.
                if (reply.has("access_token")) {
                    storeLogin(loginId, reply);
                    startActivity(new Intent(this, NavigationActivity.class));
                    // Finishing removes this screen from the back stack, so pressing back in the
                    // hub does not return to sign-in.
                    finish();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The raw response string goes to Util.errorMessage, which turns it into the text shown
        // under the form.
        showLoginError(Util.errorMessage(response));
    }

    /** Stores the tokens and the prefs that the rest of the app reads and only sign-in writes. */
    private void storeLogin(String loginId, JSONObject reply) {
        // optString gives "" for a missing key, so a reply without refresh_token stores an empty
        // string.
        PrefsManager.setPref("accessToken", reply.optString("access_token"));
        PrefsManager.setPref("refresh_token", reply.optString("refresh_token"));
        if (reply.has("expires")) {
            String expires = reply.optString("expires");
            try {
                // When the conversion throws, the raw server string is stored unchanged instead.
                expires = Util.convertServerDateToIndiaTimeZone(expires);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PrefsManager.setPref(GlobalConstant.TOKEN_EXPIRE_TIME, expires);
        }
        // The issue time is stored as the server sent it, with no time-zone conversion, and is ""
        // when the key is missing.
        PrefsManager.setPref(GlobalConstant.TOKEN_ISSUE_TIME, reply.optString("issued"));

        // optInt gives 0 when the key is absent or not a number, so both IDs are stored as 0 in
        // that case.
        int areaId = reply.optInt("ParkingAreaID");
        int zoneId = reply.optInt("ParkingZoneID");
        PrefsManager.setPref("PARKING_AREA_ID", areaId);
        PrefsManager.setPref("PARKING_ZONE_ID", zoneId);
        PrefsManager.setPref("Distributor_id", reply.optString("DistributorID"));
        PrefsManager.setPref("UID", reply.optString("UID"));
        // LoginID from the reply wins. When it is absent, the ID the operator typed is stored.
        PrefsManager.setPref("LoginID", reply.optString("LoginID", loginId));
        PrefsManager.setPref("STATION_CODE", reply.optString("StationCode"));
        // The station is the parking zone: a pass is checked against its zone ID.
        PrefsManager.setPref("STATION_ID", reply.optString("StationID", String.valueOf(zoneId)));
        PrefsManager.setPref("OperatorGateNo", reply.optString("OperatorGateNo"));
        PrefsManager.setPref(GlobalConstant.Shift, reply.optString("Shift"));
        PrefsManager.setPref("OPERATOR_NAME", reply.optString("Name"));
        // These flags are stored as the strings the server sends, with "0" and "False" as
        // defaults. AdvancePayFlag alone is stored as a boolean.
        PrefsManager.setPref("is_exit_total_amt_editable", reply.optString("IsExitTotalAmtEditable", "0"));
        PrefsManager.setPref(GlobalConstant.Stationwisepass, reply.optString("Stationwisepass", "False"));
        PrefsManager.setPref(GlobalConstant.IsNewPlanAvailable, reply.optString("IsNewPlanAvailable", "False"));
        PrefsManager.setPref(GlobalConstant.ADVANCEPAYFLAG, reply.optBoolean("AdvancePayFlag", false));
    }

    private void showLoginError(String message) {
        tvLoginError.setText(message);
        tvLoginError.setVisibility(View.VISIBLE);
    }
}

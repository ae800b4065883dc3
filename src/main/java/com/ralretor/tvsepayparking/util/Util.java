/*
 * Gathers the app's shared helpers around a little static state. callAPIRequest builds one Volley
 * StringRequest per call on a single lazily made RequestQueue. It passes the reply, or an error
 * turned into JSON by errorText, to an OnGetResponse through deliver. One progress dialog,
 * remembered with its owning activity, is shown and closed by showProgressDialog, and printReceipt
 * closes it after every print attempt. printDifference writes the parked-time parts into
 * GlobalConstant. The tariff queries read JSON prefs through readJson, lookup and isOn. Each
 * receipt builder collects text lines framed by receiptFormat's header and footer and hands them
 * to printReceipt.
 */
package com.ralretor.tvsepayparking.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.database.DataBaseConnection;
import com.ralretor.tvsepayparking.interfaces.IPrinter;
import com.ralretor.tvsepayparking.interfaces.OnGetResponse;
import com.ralretor.tvsepayparking.models.CustomerOverview;
import com.ralretor.tvsepayparking.models.GSTBreakup;
import com.ralretor.tvsepayparking.models.Pass;
import com.ralretor.tvsepayparking.models.VehicleReportItem;
import com.urovo.sdk.print.PrinterProviderImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wangpos.sdk4.libbasebinder.Printer;

/**
 * Shared helpers: server calls (Volley), dialogs, the parking-time split, amounts and the tariff
 * options the Sync screen stores in prefs.
 */
public class Util {
    private static final String TAG = "Util";
    /**
     * Durations in milliseconds that printDifference uses to split a span into days, hours and
     * minutes; DAY_MS is 86,400,000.
     */
    private static final long MINUTE_MS = 60L * 1000L;
    private static final long HOUR_MS = 60L * MINUTE_MS;
    private static final long DAY_MS = 24L * HOUR_MS;
    /** Date-time texts of the app: "dd-MM-yyyy at HH:mm", sometimes with seconds or date only. */
    private static final String[] APP_DATE_PATTERNS = {"dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm", "dd-MM-yyyy"};
    /** Token expiry as stored by convertServerDateToIndiaTimeZone. */
    private static final String INDIA_DATE_PATTERN = "dd-MM-yyyy HH:mm:ss";
    /**
     * A fixed India zone, so the token expiry is written and compared the same way whatever zone
     * the device is set to.
     */
    private static final TimeZone INDIA = TimeZone.getTimeZone("Asia/Kolkata");
    private static final Random RANDOM = new Random();

    /**
     * Created on first use by getRequestQueue and kept for the life of the process; every request
     * shares it.
     */
    private static RequestQueue requestQueue;
    /**
     * The only progress dialog, and the activity it was created on. Both are set together in
     * showProgressDialog and cleared together in dismissProgressDialog.
     */
    private static ProgressDialog progressDialog;
    private static Activity progressOwner;

    private Util() {
    }

    /**
     * Sends one request. paramsOrBody is null, a Map of form fields, or a String body sent with
     * contentType. The listener gets (body, true) on HTTP 2xx, else (error text, false); the error
     * text is JSON with "message" (the server's if any) and, on 401/403, "AuthFailureError".
     * The two ints are kept for the callers' signature; a request is never retried.
     */
    public static void callAPIRequest(Context context, int method, String url, JSONObject jsonReq,
                                      Map<String, String> headers, Object paramsOrBody, String contentType,
                                      int timeoutHint, int retryHint, final OnGetResponse listener) {
        RequestQueue queue = getRequestQueue(context);
        final Map<String, String> requestHeaders = new HashMap<>();
        if (headers != null) {
            // Null header values are sent as empty text. Because of the skip below, the
            // application/json type in getTokenHeaders never reaches the wire. A JSON body
            // therefore needs contentType as well, or it is labelled as a URL-encoded form.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // the body's content type is the contentType argument
                if (header.getKey() != null && !header.getKey().equalsIgnoreCase("Content-Type")) {
                    requestHeaders.put(header.getKey(), header.getValue() == null ? "" : header.getValue());
                }
            }
        }
        // This is null unless paramsOrBody is a Map. Volley form-encodes these fields only when
        // body below is null.
        final Map<String, String> formParams = toFormParams(paramsOrBody);
        // A String argument becomes the body, and jsonReq is used only when paramsOrBody is null.
        // Example: a Map with a non-null jsonReq sends the Map as a form and ignores jsonReq. With
        // both null, no body is sent at all.
        final String body = paramsOrBody instanceof String ? (String) paramsOrBody
                : (paramsOrBody == null && jsonReq != null ? jsonReq.toString() : null);
        final String bodyContentType = contentType != null ? contentType
                : "application/x-www-form-urlencoded; charset=UTF-8";

        StringRequest request = new StringRequest(method, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley calls both listeners on the main thread. An empty reply reaches
                        // the listener as empty text, never as null.
                        deliver(listener, response == null ? "" : response, true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        deliver(listener, errorText(error), false);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                return requestHeaders;
            }

            @Override
            protected Map<String, String> getParams() {
                return formParams;
            }

            @Override
            public String getBodyContentType() {
                return bodyContentType;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // A prepared body is always sent as UTF-8 bytes. Volley's default form encoding of
                // getParams runs only when there is no prepared body.
                if (body != null) {
                    return body.getBytes(StandardCharsets.UTF_8);
                }
                return super.getBody();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // The reply is decoded with the charset named in its Content-Type, or UTF-8
                    // when none is named. An unknown charset name falls back to UTF-8 instead of
                    // failing the request.
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    parsed = new String(response.data, StandardCharsets.UTF_8);
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Caching is off, so every call reaches the server, and the 30,000 ms timeout applies to
        // the one attempt.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        queue.add(request);
    }

    /**
     * Synchronized so that concurrent first calls create only one queue. The application context
     * keeps the queue from holding on to an activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Null keys are skipped and null values become empty text. Other keys and values are turned
     * into text with String.valueOf, e.g. the key Amount mapped to the Integer 50 becomes the
     * field Amount=50.
     */
    private static Map<String, String> toFormParams(Object paramsOrBody) {
        if (!(paramsOrBody instanceof Map)) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) paramsOrBody).entrySet()) {
            if (entry.getKey() != null) {
                params.put(String.valueOf(entry.getKey()), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return params;
    }

    /** Hands a reply to the listener; a JSON, security or encoding exception it throws is printed. */
    private static void deliver(OnGetResponse listener, String response, boolean isSuccess) {
        try {
            // Only the listed checked exceptions are caught and printed. A RuntimeException thrown
            // by the listener is not caught here and propagates into Volley's delivery on the main
            // thread.
            listener.onGetResponse(response, isSuccess);
        } catch (JSONException | GeneralSecurityException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The error as JSON text: "message" (the server's, else its reply text, else the error) and,
     * on 401/403, "volleyError" naming AuthFailureError.
     */
    private static String errorText(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // The trimmed body text of the failed reply. It is empty for errors that came with no
        // response, such as a timeout or no connection.
        String body = response != null && response.data != null ? new String(response.data, StandardCharsets.UTF_8).trim() : "";
        String message = body.isEmpty() ? error.toString() : body;
        try {
            // If the body is a JSON object, its "message" wins, or the whole body when that key is
            // absent. An empty or non-object body throws JSONException and keeps the text from the
            // line above. Example: a 401 with {"message":"Invalid token"} yields
            // {"message":"Invalid token","volleyError":"com.android.volley.AuthFailureError"}.
            message = new JSONObject(body).optString("message", body);
        } catch (JSONException notJson) {
            // the reply text is the message
        }
        Map<String, String> out = new HashMap<>();
        out.put("message", message);
        // Either the error type or a 401/403 status adds the key; any other failure carries only
        // "message".
        if (error instanceof AuthFailureError || (response != null && (response.statusCode == 401 || response.statusCode == 403))) {
            out.put("volleyError", AuthFailureError.class.getName());
        }
        return new JSONObject(out).toString();
    }

    /** The "message" of an error reply (see callAPIRequest), else the reply as it came. */
    public static String errorMessage(String response) {
        try {
            // Reads back the JSON that errorText produces. A reply that is not a JSON object comes
            // back unchanged.
            return new JSONObject(response).optString("message", response);
        } catch (JSONException e) {
            return response;
        }
    }

    /** Authorization with the stored access token, for the API calls. */
    public static Map<String, String> getTokenHeaders() {
        Map<String, String> headers = new HashMap<>();
        // A missing token still yields the header, as "Bearer " with nothing after it.
        // callAPIRequest removes the Content-Type set here.
        String token = PrefsManager.getStringPref("accessToken");
        headers.put("Authorization", "Bearer " + (token == null ? "" : token));
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Accept", "application/json");
        return headers;
    }

    /** Headers of the form posts to authenticateUser (sign in and token refresh). */
    public static Map<String, String> getLoginHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        // As with getTokenHeaders, callAPIRequest drops this Content-Type. The form type still
        // reaches the server as the default when the caller passes a null contentType.
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        headers.put("Accept", "application/json");
        return headers;
    }

    /** Headers of the payment sign-in form post. */
    public static Map<String, String> getLoginHeadersforPayment(Context context) {
        // The headers are identical to getLoginHeaders, so a change there changes both.
        return getLoginHeaders(context);
    }

    /** Form fields of a token refresh: grant_type=refresh_token with the stored refresh token. */
    public static Map<String, String> getRefreshTokenParams() {
        Map<String, String> params = new HashMap<>();
        // A missing refresh token is sent as an empty value instead of leaving the field out.
        String refreshToken = PrefsManager.getStringPref("refresh_token");
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", refreshToken == null ? "" : refreshToken);
        return params;
    }

    /** Shows (show true) or dismisses the one shared progress dialog. */
    @SuppressWarnings("deprecation")
    public static void showProgressDialog(Context context, boolean show) {
        // Hiding never needs a live activity, so it is handled before the activity lookup.
        if (!show) {
            dismissProgressDialog();
            return;
        }
        Activity activity = findActivity(context);
        // A finishing or destroyed activity cannot show a window, so nothing is shown and no state
        // changes.
        if (!isAlive(activity)) {
            return;
        }
        // Repeated calls from the same screen reuse the open dialog instead of stacking a second
        // one.
        if (progressDialog != null && progressDialog.isShowing() && progressOwner == activity) {
            return;
        }
        // A dialog left open on another activity is closed first, so at most one dialog exists.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.util_please_wait));
        // The user cannot cancel it. It goes away only through showProgressDialog(..., false),
        // which printReceipt also calls after each print.
        progressDialog.setCancelable(false);
        progressOwner = activity;
        progressDialog.show();
    }

    private static void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                // Dismissing after the owner has finished would target a window that is gone, so
                // the call is skipped then. The references are cleared either way.
                if (progressDialog.isShowing() && isAlive(progressOwner)) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the window is already gone
            }
        }
        progressDialog = null;
        progressOwner = null;
    }

    /** A message dialog with an OK button (a toast when there is no live activity). */
    public static void showError(Context context, String title, String msg) {
        // An application or service context unwraps to null and takes the toast path.
        Activity activity = findActivity(context);
        if (!isAlive(activity)) {
            if (context != null) {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private static Activity findActivity(Context context) {
        // Walks the chain of wrapped base contexts, e.g. a ContextThemeWrapper around an Activity.
        // It stops at the first Activity or at a context that wraps nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Uses the deprecated NetworkInfo API. True means a network is connected, not that the
        // backend can be reached.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The device's hardware serial number. */
    @SuppressWarnings("deprecation")
    public static String getSerialNo(Context context) {
        return Build.SERIAL;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // With nothing focused, the decor view still supplies the window token that
        // hideSoftInputFromWindow needs.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Clears the card-reader flags (IN_CARD_STATUS, CMRL_CARD_STATUS) to the given value. */
    public static void setDefaultCardSetting(boolean flag) {
        GlobalConstant.IN_CARD_STATUS = flag;
        GlobalConstant.CMRL_CARD_STATUS = flag;
    }

    /**
     * Span from start to end (texts like "dd-MM-yyyy at HH:mm", seconds and time optional). Sets
     * GlobalConstant.TOTAL_PARKED_TIME_DAY and TOTAL_ELAPSED_DAY to the whole days,
     * TOTAL_PARKED_TIME_HOURS to the hours left (0-23) and TOTAL_PARKED_TIME_MINS to the minutes
     * left (0-59); an end before the start gives negative parts. Returns e.g. "1d:03hh:05mm", or ""
     * (all parts 0) when a text does not parse.
     */
    public static String printDifference(String startDate, String endDate) {
        // Both texts go through parseAppDate, so its three shapes may be mixed, e.g. a start with
        // seconds and an end without.
        Date start = parseAppDate(startDate);
        Date end = parseAppDate(endDate);
        // A parse failure still overwrites GlobalConstant with zeros, so values from an earlier
        // call never survive it.
        if (start == null || end == null) {
            setParkedTime(0, 0, 0);
            Log.e(TAG, "printDifference: cannot parse " + startDate + " / " + endDate);
            return "";
        }
        // Integer division truncates toward zero. Example: a diff of 97,500,000 ms gives 1 day,
        // 11,100,000 / 3,600,000 = 3 hours and 300,000 / 60,000 = 5 minutes, so "1d:03hh:05mm",
        // with the seconds dropped. A diff of -5,400,000 gives 0, -1 and -30, printed
        // "0d:-1hh:-30mm".
        long diff = end.getTime() - start.getTime();
        long days = diff / DAY_MS;
        long hours = (diff % DAY_MS) / HOUR_MS;
        long minutes = (diff % HOUR_MS) / MINUTE_MS;
        setParkedTime(days, hours, minutes);
        return String.format(Locale.US, "%dd:%02dhh:%02dmm", days, hours, minutes);
    }

    private static void setParkedTime(long days, long hours, long minutes) {
        GlobalConstant.TOTAL_PARKED_TIME_DAY = days;
        GlobalConstant.TOTAL_ELAPSED_DAY = days;
        GlobalConstant.TOTAL_PARKED_TIME_HOURS = hours;
        GlobalConstant.TOTAL_PARKED_TIME_MINS = minutes;
    }

    private static Date parseAppDate(String text) {
        if (text == null) {
            return null;
        }
        // Removes the standalone word "at" and collapses runs of whitespace, so a text with "at"
        // between the date and the time reads as plain "date time".
        String normalized = text.replaceAll("\\bat\\b", " ").replaceAll("\\s+", " ").trim();
        // The longest pattern comes first because parse accepts a matching prefix and ignores the
        // rest. Trying "dd-MM-yyyy" first would accept a full text and silently drop its time. A
        // text with minutes but no seconds fails the first pattern and matches the second.
        for (String pattern : APP_DATE_PATTERNS) {
            // A new formatter is made per attempt because SimpleDateFormat is not thread-safe.
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over. The device's default zone applies to both texts, so their difference is
            // not shifted.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(normalized);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    /** Converts the token expiry sent by the server to India time, "dd-MM-yyyy HH:mm:ss". */
    public static String convertServerDateToIndiaTimeZone(String serverDate) {
        // An unparseable text is returned unchanged. isTokenValid later fails to parse it with the
        // India pattern and reports the token as invalid.
        Date date = parseServerDate(serverDate);
        if (date == null) {
            return serverDate;
        }
        SimpleDateFormat india = new SimpleDateFormat(INDIA_DATE_PATTERN, Locale.US);
        // Example: a server time of 10:00:00 GMT is written as 15:30:00, since India is five and a
        // half hours ahead. The date moves on when the shift crosses midnight.
        india.setTimeZone(INDIA);
        return india.format(date);
    }

    /** True while the expiry (as stored by convertServerDateToIndiaTimeZone) lies ahead. */
    public static boolean isTokenValid(String expireTime) {
        if (TextUtils.isEmpty(expireTime)) {
            return false;
        }
        SimpleDateFormat india = new SimpleDateFormat(INDIA_DATE_PATTERN, Locale.US);
        india.setTimeZone(INDIA);
        try {
            // The expiry is parsed in India time, the zone it was written in, and compared with
            // the current instant. An expiry equal to now counts as expired, and a text that does
            // not fit the pattern gives false.
            return india.parse(expireTime.trim()).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /** The server's token times, e.g. "Mon, 03 Aug 2026 10:00:00 GMT"; null when text is not one. */
    private static Date parseServerDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            // The zone name at the end of the text, read by zzz, fixes the instant. Locale.US
            // requires English day and month names.
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** The number in value rounded half-up to places decimals; value itself when it is no number. */
    public static String round(String value, int places) {
        if (value == null) {
            return null;
        }
        try {
            // BigDecimal works on the decimal digits as written, so no double rounding error
            // creeps in, and toPlainString avoids exponent notation. Examples: ("2.345", 2) gives
            // "2.35", ("2.5", 0) gives "3", and ("-2.5", 0) gives "-3".
            return new BigDecimal(value.trim()).setScale(places, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** The GST of gstValue percent contained in amount, split into equal CGST and SGST halves. */
    public static GSTBreakup getGSTBreakup(double amount, double gstValue) {
        // amount already includes the tax, so the tax is amount x rate / (100 + rate). Example:
        // 118 at 18 percent gives 118 x 18 / 118 = 18, split as 9 CGST and 9 SGST. No rounding is
        // applied here.
        double gst = amount * gstValue / (100.0 + gstValue);
        return new GSTBreakup(gst / 2.0, gst / 2.0);
    }

    public static String getFormattedAmount(long amount) {
        // A whole-number amount with two zero decimals, e.g. 150 gives "150.00".
        return String.format(Locale.US, "%.2f", (double) amount);
    }

    /** A unique id for receipts and upload keys: the current millis and three random digits. */
    public static String getRandomID() {
        // The random part is zero-padded to three digits, e.g. 7 becomes "007", so exactly three
        // characters always follow the millisecond count.
        return System.currentTimeMillis() + String.format(Locale.US, "%03d", RANDOM.nextInt(1000));
    }

    /** The stored receipt counter plus one (the counter itself is not changed). */
    public static int getNextReceiptNumber() {
        // This only reads the counter; the caller must store the new value under RECEIPT_NUMBER to
        // advance it. With no stored counter the result is 1.
        return PrefsManager.getIntPref(GlobalConstant.RECEIPT_NUMBER) + 1;
    }

    /** Wheel count code ("2") to the vehicle-type name ("Two Wheeler"); names stay as they are. */
    public static String convertVehicleType(String vehicleType) {
        if (vehicleType == null) {
            return null;
        }
        // Matching uses the trimmed text, but an unknown value is returned untrimmed, as it came
        // in.
        switch (vehicleType.trim()) {
            case "2":
                return "Two Wheeler";
            case "3":
                return "Three Wheeler";
            case "4":
                return "Four Wheeler";
            case "6":
                return "Six Wheeler";
            case "8":
                return "Eight Wheeler";
            default:
                return vehicleType;
        }
    }

    /** Vehicle-type name ("Two Wheeler") to its wheel count code ("2"); other text stays. */
    public static String getConvertedVehicleType(String vehicleType) {
        if (vehicleType == null) {
            return null;
        }
        // Matching ignores case, so "two wheeler" and "TWO WHEELER" both give "2". Other values
        // come back unchanged and untrimmed.
        switch (vehicleType.trim().toLowerCase(Locale.US)) {
            case "two wheeler":
                return "2";
            case "three wheeler":
                return "3";
            case "four wheeler":
                return "4";
            case "six wheeler":
                return "6";
            case "eight wheeler":
                return "8";
            default:
                return vehicleType;
        }
    }

    /**
     * The groups are two state letters, one or two district digits, up to three series letters and
     * one to four number digits. The series group may be empty.
     */
    private static final Pattern VEHICLE_NUMBER = Pattern.compile("^([A-Z]{2})(\\d{1,2})([A-Z]{0,3})(\\d{1,4})$");

    /** Registration number in upper case, grouped as "TN 01 AB 1234" when it has that shape. */
    public static String getFormattedVehicleNumber(String vehicleNumber) {
        if (vehicleNumber == null) {
            return "";
        }
        // Spaces and hyphens are removed before matching, e.g. "tn-01-ab-1234" becomes
        // "TN01AB1234" and prints as "TN 01 AB 1234".
        String compact = vehicleNumber.replaceAll("[\\s-]", "").toUpperCase(Locale.US);
        Matcher matcher = VEHICLE_NUMBER.matcher(compact);
        if (!matcher.matches()) {
            // A number that does not fit the pattern keeps its own spaces and hyphens; it is only
            // trimmed and upper-cased.
            return vehicleNumber.trim().toUpperCase(Locale.US);
        }
        StringBuilder formatted = new StringBuilder();
        for (int i = 1; i <= matcher.groupCount(); i++) {
            // An empty series group is skipped so no double space appears, e.g. "KA051234" gives
            // "KA 05 1234".
            if (!matcher.group(i).isEmpty()) {
                if (formatted.length() > 0) {
                    formatted.append(' ');
                }
                formatted.append(matcher.group(i));
            }
        }
        return formatted.toString();
    }

    /** Whether the tariff's fixed charge is on for the type (pref VEHICLE_FIXED_MAP). */
    public static boolean isFixedEnabled(String vehicleType) {
        // If the map or the type is missing, the result is false.
        return isOn(lookup(readJson("VEHICLE_FIXED_MAP"), vehicleType));
    }

    /** FixedAmount, FixedHours and FixedHoursAmount of the type (pref FIXED_AMOUNT_PARAMS), or null. */
    public static JSONObject getFixedConfig(String vehicleType) {
        Object config = lookup(readJson("FIXED_AMOUNT_PARAMS"), vehicleType);
        // An entry that is not a JSON object, e.g. a plain number, counts as no configuration.
        return config instanceof JSONObject ? (JSONObject) config : null;
    }

    /** Whether any vehicle type has the fixed charge on. */
    public static boolean isAnyFixedTariffEnabled() {
        JSONObject map = readJson("VEHICLE_FIXED_MAP");
        if (map == null) {
            return false;
        }
        // Returns at the first type whose value isOn accepts. An empty or unreadable map gives
        // false.
        Iterator<String> keys = map.keys();
        while (keys.hasNext()) {
            if (isOn(map.opt(keys.next()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the amount and the name below, this flag and the GST flag are read without checking
     * IsEnableLostReceipt.
     */
    public static boolean isParkingChargesEnabledForLostReceipt(String vehicleType) {
        JSONObject info = getLostReceiptInfo(vehicleType);
        return info != null && isOn(info.opt("IsEnableParkingChargesLostRpt"));
    }

    public static boolean isGSTEnabledForLostReceipt(String vehicleType) {
        JSONObject info = getLostReceiptInfo(vehicleType);
        return info != null && isOn(info.opt("IsEnableGSTLostReceipt"));
    }

    /** The lost-receipt charge of the type; 0 when the lost receipt is not enabled for it. */
    public static double getLostReceiptAmount(String vehicleType) {
        JSONObject info = getLostReceiptInfo(vehicleType);
        // optDouble gives 0 when LostReceiptAmount is missing or not a number.
        return info != null && isOn(info.opt("IsEnableLostReceipt")) ? info.optDouble("LostReceiptAmount", 0) : 0;
    }

    /** The lost-receipt label of the type; "" when the lost receipt is not enabled for it. */
    public static String getLostReceiptName(String vehicleType) {
        JSONObject info = getLostReceiptInfo(vehicleType);
        return info != null && isOn(info.opt("IsEnableLostReceipt")) ? info.optString("LostReceiptName", "") : "";
    }

    private static JSONObject getLostReceiptInfo(String vehicleType) {
        Object info = lookup(readJson("LOST_RECEIPT"), vehicleType);
        return info instanceof JSONObject ? (JSONObject) info : null;
    }

    /**
     * Missing, empty or invalid JSON all give null, which the lookups here treat as off or unset.
     */
    private static JSONObject readJson(String prefKey) {
        String json = PrefsManager.getStringPref(prefKey);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The entry of the vehicle type, matched exactly and then ignoring case. */
    private static Object lookup(JSONObject map, String vehicleType) {
        if (map == null || vehicleType == null) {
            return null;
        }
        // The exact key is tried first. Otherwise keys are compared trimmed and ignoring case, so
        // a stored " two wheeler" matches "Two Wheeler", and the first such key in iteration order
        // wins.
        if (map.has(vehicleType)) {
            return map.opt(vehicleType);
        }
        Iterator<String> keys = map.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.trim().equalsIgnoreCase(vehicleType.trim())) {
                return map.opt(key);
            }
        }
        return null;
    }

    /**
     * Accepts true, the number 1, or the text "1" or "true" in any case. Other numbers such as 2
     * count as off, unlike PrefsManager.getBooleanPref, which takes any non-zero number.
     */
    private static boolean isOn(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() == 1;
        }
        return value != null && ("1".equals(value.toString().trim()) || "true".equalsIgnoreCase(value.toString().trim()));
    }

    /** Prints an entry receipt (also the reprint from the IN list). */
    public static void InPrintReceiptUtil(Context context, String tokenNumber, String vehicleNumber,
                                          String inTime, String vehicleType, boolean isDuplicate,
                                          String printerType, int nStatus,
                                          Printer mPrinter,
                                          IPrinter devPrn,
                                          PrinterProviderImpl mPrintManager,
                                          String advancePay, String paymentMode, String username,
                                          String contactNumber, String remarks, String email,
                                          String username2, String contactNumber2, String email2) {
        // Entry header and footer. Indexes 0-2 hold the headers and 3-4 the footers, as
        // receiptFormat fills them.
        String[] format = receiptFormat(context, false);
        List<String> lines = new ArrayList<>();
        addReceiptLines(lines, format[0], format[1], format[2]);
        // Each field below is printed only when it has text, so a receipt with fewer details
        // simply has fewer lines.
        lines.add(isDuplicate ? "ENTRY RECEIPT (DUPLICATE)" : "ENTRY RECEIPT");
        addReceiptField(lines, "Token No", tokenNumber);
        addReceiptField(lines, "Vehicle No", vehicleNumber);
        addReceiptField(lines, "Vehicle Type", vehicleType);
        addReceiptField(lines, "In Time", inTime);
        addReceiptField(lines, "Advance", advancePay);
        addReceiptField(lines, "Payment Mode", paymentMode);
        addReceiptField(lines, "Name", username);
        addReceiptField(lines, "Contact No", contactNumber);
        addReceiptField(lines, "Email", email);
        addReceiptField(lines, "Name 2", username2);
        addReceiptField(lines, "Contact No 2", contactNumber2);
        addReceiptField(lines, "Email 2", email2);
        addReceiptField(lines, "Remarks", remarks);
        addReceiptLines(lines, format[3], format[4]);
        printReceipt(context, printerType, nStatus, mPrintManager, lines);
    }

    /** Prints an exit receipt. printData is extra text (e.g. a card slip) printed as given. */
    public static void OutPrintReceipt(Context context, String receiptNumber, String tokenNumber,
                                       String vehicleNumber, String vehicleType, String inTime,
                                       String outTime, String duration, double parkingAmt,
                                       String txnType, String txnId, String slotType,
                                       boolean isDuplicate, String printData, String printerType,
                                       int nStatus, Printer mPrinter,
                                       IPrinter devPrn,
                                       String advancePay, String username, String contactNumber,
                                       String remarks,
                                       PrinterProviderImpl mPrintManager) {
        // Exit receipts take the Exit-prefixed header and footer columns.
        String[] format = receiptFormat(context, true);
        List<String> lines = new ArrayList<>();
        addReceiptLines(lines, format[0], format[1], format[2]);
        lines.add(isDuplicate ? "EXIT RECEIPT (DUPLICATE)" : "EXIT RECEIPT");
        addReceiptField(lines, "Receipt No", receiptNumber);
        addReceiptField(lines, "Token No", tokenNumber);
        addReceiptField(lines, "Vehicle No", vehicleNumber);
        addReceiptField(lines, "Vehicle Type", vehicleType);
        addReceiptField(lines, "Slot Type", slotType);
        addReceiptField(lines, "In Time", inTime);
        addReceiptField(lines, "Out Time", outTime);
        addReceiptField(lines, "Duration", duration);
        // Always printed, since the formatted amount is never blank; e.g. 40 gives "Rs. 40.00".
        addReceiptField(lines, "Amount", String.format(Locale.US, "Rs. %.2f", parkingAmt));
        addReceiptField(lines, "Advance", advancePay);
        addReceiptField(lines, "Payment", txnType);
        addReceiptField(lines, "Txn ID", txnId);
        addReceiptField(lines, "Name", username);
        addReceiptField(lines, "Contact No", contactNumber);
        addReceiptField(lines, "Remarks", remarks);
        // printData goes in as one entry after the fields and before the footer. Blank or "null"
        // text is left out.
        addReceiptLines(lines, printData);
        addReceiptLines(lines, format[3], format[4]);
        printReceipt(context, printerType, nStatus, mPrintManager, lines);
    }

    /** Prints a monthly pass receipt; passExitOrEntry is "Entry" or "Exit". */
    public static void passPrintCustomer(Context context,
                                         CustomerOverview customer,
                                         Pass pass,
                                         String printerType, int nStatus,
                                         Printer mPrinter,
                                         PrinterProviderImpl mPrintManager,
                                         String passExitOrEntry, String entryTime, String exitTime) {
        // Any value other than "Exit", in any case, prints as an entry, with the entry header and
        // no out time.
        boolean exit = "Exit".equalsIgnoreCase(passExitOrEntry);
        String[] format = receiptFormat(context, exit);
        List<String> lines = new ArrayList<>();
        addReceiptLines(lines, format[0], format[1], format[2]);
        lines.add(exit ? "PASS EXIT" : "PASS ENTRY");
        // A null customer or pass only leaves out its own field.
        if (customer != null) {
            addReceiptField(lines, "Contact No", customer.getContactNumber());
        }
        if (pass != null) {
            addReceiptField(lines, "Vehicle No", pass.getVehicleNo());
        }
        addReceiptField(lines, "In Time", entryTime);
        if (exit) {
            addReceiptField(lines, "Out Time", exitTime);
        }
        addReceiptLines(lines, format[3], format[4]);
        printReceipt(context, printerType, nStatus, mPrintManager, lines);
    }

    /** Prints the day-wise summary: the totals, then one block per vehicle type. */
    public static void DayWiseSummaryPrint(Context context, int totalVehicles, int totalOut,
                                           int totalRemain, double totalAmount,
                                           ArrayList<VehicleReportItem> items,
                                           String printerType,
                                           IPrinter devPrn,
                                           Printer mPrinter,
                                           PrinterProviderImpl mPrintManager) {
        String[] format = receiptFormat(context, false);
        List<String> lines = new ArrayList<>();
        addReceiptLines(lines, format[0], format[1], format[2]);
        lines.add("DAY WISE SUMMARY");
        addReceiptField(lines, "Total Vehicles", String.valueOf(totalVehicles));
        addReceiptField(lines, "Total Out", String.valueOf(totalOut));
        addReceiptField(lines, "Total Remain", String.valueOf(totalRemain));
        addReceiptField(lines, "Total Amount", String.format(Locale.US, "Rs. %.2f", totalAmount));
        // Null items prints only the totals. Each vehicle-type block starts with a separator line.
        if (items != null) {
            for (VehicleReportItem item : items) {
                lines.add("--------------------------------");
                addReceiptField(lines, "Vehicle Type", item.getVehicleType());
                addReceiptField(lines, "In", String.valueOf(item.getVehicleCount()));
                addReceiptField(lines, "Out", String.valueOf(item.getVehicleOUTCount()));
                addReceiptField(lines, "Remain", String.valueOf(item.getVehicleCountRemain()));
                addReceiptField(lines, "Pass", String.valueOf(item.getVehicleCountPass()));
                addReceiptField(lines, "Amount", String.format(Locale.US, "Rs. %.2f", item.getVehicleAmount()));
                addReceiptField(lines, "Cash", String.format(Locale.US, "Rs. %.2f", item.getTotalCashAmtVehiclewise()));
                addReceiptField(lines, "Card", String.format(Locale.US, "Rs. %.2f", item.getTotalCardAmtVehiclewise()));
                addReceiptField(lines, "CMRL Card", String.format(Locale.US, "Rs. %.2f", item.getTotalCCardAmtVehiclewise()));
                addReceiptField(lines, "UPI", String.format(Locale.US, "Rs. %.2f", item.getTotalUPIAmount()));
            }
        }
        addReceiptLines(lines, format[3], format[4]);
        // nStatus is fixed at 0 here; printReceipt uses it only in its log text.
        printReceipt(context, printerType, 0, mPrintManager, lines);
    }

    /**
     * Sends receipt lines to the device's Urovo printer (i9100) when its status is 0 (ready),
     * whichever printer printerType names ("Aclas", "WPOS", "Bluetooth", "i9100" or "SmartPeak");
     * without a ready printer the receipt is dropped with a log line. Closes the progress dialog the
     * caller may have opened.
     */
    private static void printReceipt(Context context, String printerType, int nStatus,
                                     PrinterProviderImpl mPrintManager,
                                     List<String> lines) {
        try {
            if (mPrintManager == null) {
                mPrintManager = PrinterProviderImpl.getInstance(context);
            }
            // initPrint runs before getStatus, so the status read is that of the initialised
            // printer. Any status other than 0 skips printing.
            mPrintManager.initPrint();
            if (mPrintManager.getStatus() == 0) {
                // printerType only changes the log line; the lines go to this printer whatever
                // name it holds.
                if (!"i9100".equals(printerType)) {
                    Log.d("PrintReceipt", printerType + " printer absent (status " + nStatus + "), printing on i9100");
                }
                for (String line : lines) {
                    mPrintManager.addText(line);
                }
                // One empty line follows the last text line, then startPrint sends the whole
                // buffer.
                mPrintManager.addText("");
                mPrintManager.startPrint();
            } else {
                Log.e("PrintReceipt", "no printer ready, receipt not printed");
            }
        } catch (Exception e) {
            Log.e("PrintReceipt", "print failed: " + e);
        }
        // Posted to the main looper so the dialog is closed on the UI thread even when printing
        // ran elsewhere. This happens whether or not anything printed.
        if (context != null) {
            new Handler(Looper.getMainLooper()).post(() -> showProgressDialog(context, false));
        }
    }

    /** Adds each non-blank text as a line. */
    private static void addReceiptLines(List<String> lines, String... texts) {
        for (String text : texts) {
            // The literal text "null", as String.valueOf gives for a null, counts as blank.
            if (text != null && !text.trim().isEmpty() && !"null".equals(text)) {
                lines.add(text);
            }
        }
    }

    /** Adds "label : value" unless the value is blank. */
    private static void addReceiptField(List<String> lines, String label, String value) {
        if (value != null && !value.trim().isEmpty() && !"null".equals(value)) {
            // The label is left-aligned in 12 columns, e.g. "Token No    : T123". A longer label
            // such as "Total Vehicles" is not cut, and the colon follows it directly.
            lines.add(String.format(Locale.US, "%-12s: %s", label, value.trim()));
        }
    }

    /**
     * Header1-3 and Footer1-2 (for an exit, ExitHeader1-3 and ExitFooter1-2) of the receipt format
     * that the Sync screen stores; nulls (not printed) while none is stored.
     */
    private static String[] receiptFormat(Context context, boolean exit) {
        String[] format = new String[5];
        // Without a context all five entries stay null, and the receipt prints with no header or
        // footer.
        if (context == null) {
            return format;
        }
        String prefix = exit ? "Exit" : "";
        String[] columns = {prefix + "Header1", prefix + "Header2", prefix + "Header3", prefix + "Footer1", prefix + "Footer2"};
        // Reads the newest ReceiptData row by ID; try-with-resources closes the cursor.
        try (Cursor cursor = DataBaseConnection
                .getDataBaseInstance(context).getReadableDatabase()
                .rawQuery("SELECT * FROM ReceiptData ORDER BY ID DESC LIMIT 1", null)) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < columns.length; i++) {
                    int index = cursor.getColumnIndex(columns[i]);
                    // A column absent from the table gives null instead of an exception, so a
                    // missing exit column only leaves out that line.
                    format[i] = index < 0 ? null : cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Any database error, e.g. a missing table, is logged, and the receipt prints with
            // whatever entries were read so far.
            Log.e("PrintReceipt", "receipt format not readable: " + e);
        }
        return format;
    }
}

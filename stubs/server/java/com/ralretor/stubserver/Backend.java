// Stub backend (stand-in for the parking operator's server): the in-memory state and the endpoint logic.
package com.ralretor.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Everything the backend keeps and answers; one lock (this) guards it all. */
final class Backend {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long TOKEN_SECONDS = 86399;
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter SLASH_DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final Pattern DATE_TIME =
            Pattern.compile("(\\d{1,2})[-/](\\d{1,2})[-/](\\d{4})(?:\\D+(\\d{1,2}):(\\d{2}))?");
    private static final int PASS_PAGE_SIZE = 50;

    /** One request, already split up by the HTTP layer. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final String authorization;
        final String body;

        Request(String method, String path, Map<String, String> query, String authorization, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.authorization = authorization;
            this.body = body;
        }
    }

    /** What goes back: status, content type and bytes. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final class Operator {
        final JsonObject info;
        String pin;
        final List<JsonObject> settings = new ArrayList<>();
        final List<JsonObject> iconMapping = new ArrayList<>();

        Operator(JsonObject info) {
            this.info = info;
            this.pin = str(info, "PIN");
            for (JsonElement e : info.getAsJsonArray("Settings")) {
                settings.add(e.getAsJsonObject().deepCopy());
            }
        }

        String loginId() {
            return str(info, "LoginID");
        }

        String uid() {
            return str(info, "UID");
        }

        String zone() {
            return str(info, "ParkingZoneID");
        }

        String area() {
            return str(info, "ParkingAreaID");
        }
    }

    /** A stored stay: the IN upload with the OUT upload laid over it. IDs in data are plain. */
    private static final class Txn {
        int entryId;
        String zone;
        String area;
        final JsonObject data = new JsonObject();
        boolean inside;
        boolean pass;
        LocalDateTime inTime;
        LocalDateTime outTime;
        double advance;
        String advancePayment = "";
        double outAmount;
        String outPayment = "";
    }

    private static final class Session {
        final String loginId;
        final Instant expires;

        Session(String loginId, Instant expires) {
            this.loginId = loginId;
            this.expires = expires;
        }
    }

    private final Path dir;
    private final SecureRandom random = new SecureRandom();
    private final List<Operator> operators = new ArrayList<>();
    private final List<JsonObject> icons = new ArrayList<>();
    private final List<JsonObject> staff = new ArrayList<>();
    private final List<JsonObject> shifts = new ArrayList<>();
    private final List<JsonObject> tariffs = new ArrayList<>();
    private final List<JsonObject> receipts = new ArrayList<>();
    private final List<JsonObject> customers = new ArrayList<>();
    private final List<Txn> txns = new ArrayList<>();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final List<String> planAcks = new ArrayList<>();
    private boolean newPlanAvailable = true;
    private int nextEntryId = 1001;

    Backend(Path dir) throws IOException {
        this.dir = dir;
        String text = Files.readString(dir.resolve("seed.json"), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(resolveDates(text)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("operators")) {
            operators.add(new Operator(e.getAsJsonObject()));
        }
        copyInto(seed, "vehicleTypeIcons", icons);
        copyInto(seed, "staff", staff);
        copyInto(seed, "shifts", shifts);
        copyInto(seed, "tariffPlans", tariffs);
        copyInto(seed, "receipts", receipts);
        copyInto(seed, "customers", customers);
    }

    private static void copyInto(JsonObject seed, String key, List<JsonObject> target) {
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                target.add(e.getAsJsonObject());
            }
        }
    }

    /** {TODAY}, {TODAY+n}, {TODAY-n} in the seed become dd/MM/yyyy dates. */
    private static String resolveDates(String text) {
        Matcher m = Pattern.compile("\\{TODAY(?:([+-])(\\d+))?}").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            LocalDate d = LocalDate.now();
            if (m.group(1) != null) {
                int n = Integer.parseInt(m.group(2));
                d = "+".equals(m.group(1)) ? d.plusDays(n) : d.minusDays(n);
            }
            m.appendReplacement(sb, d.format(SLASH_DAY));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ------------------------------------------------------------------ routing

    synchronized Reply handle(Request r) {
        String p = r.path.toLowerCase(Locale.ROOT);
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        // Open without a token: sign-in, the PIN recovery done before sign-in, and the images.
        if (p.equals("/authenticateuser")) {
            return post(r) ? authenticate(r) : notAllowed();
        }
        if (p.equals("/api/v2/device_forgotpin")) {
            return get(r) ? forgotPin(r) : notAllowed();
        }
        if (p.equals("/api/v2/device_resetpin")) {
            return post(r) ? resetPin(r) : notAllowed();
        }
        if (p.startsWith("/receiptlogo/")) {
            return get(r) ? file("ReceiptLogo", r.path.substring("/receiptlogo/".length())) : notAllowed();
        }
        if (p.startsWith("/vehicleicons/")) {
            return get(r) ? file("icons", r.path.substring("/vehicleicons/".length())) : notAllowed();
        }
        if (!authorized(r)) {
            JsonObject o = new JsonObject();
            o.addProperty("message", "Authorization has been denied for this request.");
            return Reply.json(401, o);
        }
        switch (p) {
            case "/api/v2/getsettingsdetail":
                return get(r) ? settings(r) : notAllowed();
            case "/api/v2/addupdatesettingsdetail":
                return post(r) ? saveSettings(r) : notAllowed();
            case "/api/v2/getvehicletypeicons":
                return get(r) ? icons(r) : notAllowed();
            case "/api/v2/getstaffdetails":
                return get(r) ? staffList(r) : notAllowed();
            case "/api/v2/addupdatestaffdetails":
                return post(r) ? addUpdateStaff(r) : notAllowed();
            case "/api/v2/deletestaffdetails":
                return post(r) ? deleteStaff(r) : notAllowed();
            case "/api/v2/getshiftdetails":
                return get(r) ? shifts(r) : notAllowed();
            case "/api/v1/gettarriffplanbyparkingareaid":
                return get(r) ? tariff(r) : notAllowed();
            case "/api/v2/getcustomreceipt":
                return get(r) ? receipt(r) : notAllowed();
            case "/api/v2/transactionin":
                return post(r) ? transaction(r, false) : notAllowed();
            case "/api/v2/transactionsinglereceipt":
                return post(r) ? transaction(r, true) : notAllowed();
            case "/api/v2/getcustomersandpassdetails":
                return get(r) ? passes(r) : notAllowed();
            case "/api/v1/getdaywisesummaryreport":
                return post(r) ? daySummary(r) : notAllowed();
            case "/api/v2/getcurrentinvehicles":
                return get(r) ? currentIn(r) : notAllowed();
            case "/api/v2/getoutvehicles":
                return get(r) ? outList(r) : notAllowed();
            default:
                if (p.startsWith("/api/v2/planupdated")) {
                    return get(r) ? planUpdated(r.path.substring("/api/v2/planupdated".length())) : notAllowed();
                }
                return error(404, "No endpoint " + r.path);
        }
    }

    private static boolean get(Request r) {
        return "GET".equals(r.method);
    }

    private static boolean post(Request r) {
        return "POST".equals(r.method);
    }

    private static Reply notAllowed() {
        return error(405, "Method not allowed");
    }

    private static Reply error(int http, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", message);
        return Reply.json(http, o);
    }

    private static Reply ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return Reply.json(200, o);
    }

    private boolean authorized(Request r) {
        String h = r.authorization;
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return false;
        }
        Session s = accessTokens.get(h.substring(7).trim());
        return s != null && Instant.now().isBefore(s.expires);
    }

    // ------------------------------------------------------------------ sign-in and PIN

    private Reply authenticate(Request r) {
        Map<String, String> form = parseForm(r.body);
        String grant = form.getOrDefault("grant_type", "");
        Operator op;
        if ("password".equalsIgnoreCase(grant)) {
            String user = form.getOrDefault("username", "").trim();
            String pin = form.getOrDefault("password", "");
            op = operatorByLogin(user);
            if (op == null) {
                op = operatorByLogin(Aes.decryptParam(user));
            }
            if (op == null || !(op.pin.equals(pin) || op.pin.equals(Aes.decryptParam(pin)))) {
                return grantError("The login ID or PIN is incorrect.");
            }
        } else if ("refresh_token".equalsIgnoreCase(grant)) {
            String login = refreshTokens.remove(form.getOrDefault("refresh_token", ""));
            op = operatorByLogin(login);
            if (op == null) {
                return grantError("The refresh token is invalid or has expired.");
            }
            String lid = op.loginId();
            accessTokens.values().removeIf(s -> s.loginId.equalsIgnoreCase(lid));
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("error", "unsupported_grant_type");
            o.addProperty("message", "grant_type must be password or refresh_token");
            return Reply.json(400, o);
        }
        Instant now = Instant.now();
        String access = newToken();
        String refresh = newToken();
        accessTokens.put(access, new Session(op.loginId(), now.plusSeconds(TOKEN_SECONDS)));
        refreshTokens.put(refresh, op.loginId());

        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", TOKEN_SECONDS);
        o.addProperty("refresh_token", refresh);
        o.addProperty("issued", HTTP_DATE.format(now));
        o.addProperty("expires", HTTP_DATE.format(now.plusSeconds(TOKEN_SECONDS)));
        o.addProperty("UID", op.uid());
        o.addProperty("LoginID", op.loginId());
        o.addProperty("Name", str(op.info, "Name"));
        o.addProperty("ParkingAreaID", op.info.get("ParkingAreaID").getAsInt());
        o.addProperty("ParkingAreaName", str(op.info, "ParkingAreaName"));
        o.addProperty("ParkingZoneID", op.info.get("ParkingZoneID").getAsInt());
        o.addProperty("DistributorID", str(op.info, "DistributorID"));
        o.addProperty("StationCode", str(op.info, "StationCode"));
        o.addProperty("StationID", str(op.info, "StationID"));
        o.addProperty("OperatorGateNo", str(op.info, "OperatorGateNo"));
        o.addProperty("Shift", str(op.info, "Shift"));
        o.addProperty("OutletID", str(op.info, "OutletID"));
        o.addProperty("BankName", str(op.info, "BankName"));
        o.addProperty("Address", str(op.info, "Address"));
        o.addProperty("IsExitTotalAmtEditable", str(op.info, "IsExitTotalAmtEditable"));
        o.addProperty("IsNewPlanAvailable", newPlanAvailable ? "True" : "False");
        return Reply.json(200, o);
    }

    private static Reply grantError(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", "invalid_grant");
        o.addProperty("error_description", message);
        o.addProperty("message", message);
        return Reply.json(400, o);
    }

    private String newToken() {
        byte[] b = new byte[32];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private Reply forgotPin(Request r) {
        Operator op = operatorByLogin(Aes.decryptParam(r.query.get("LoginId")));
        if (op == null) {
            return error(400, "Login ID not found");
        }
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(op.loginId().toLowerCase(Locale.ROOT), otp);
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("message", "OTP sent");
        o.addProperty("data", URLEncoder.encode(Aes.encrypt(otp), StandardCharsets.UTF_8));
        return Reply.json(200, o);
    }

    private Reply resetPin(Request r) {
        Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        params.putAll(r.query);
        params.putAll(parseForm(r.body));
        Operator op = operatorByLogin(Aes.decryptParam(params.get("LoginId")));
        String pin = Aes.decryptParam(params.get("NewPin"));
        if (op == null) {
            return error(400, "Login ID not found");
        }
        if (pin == null || !pin.matches("\\d{4,6}")) {
            return error(400, "The new PIN must be 4 to 6 digits");
        }
        op.pin = pin;
        otps.remove(op.loginId().toLowerCase(Locale.ROOT));
        return ok("PIN changed successfully", null);
    }

    // ------------------------------------------------------------------ settings, icons, staff

    private Reply settings(Request r) {
        String zone = Aes.decryptParam(r.query.get("ParkingZoneID"));
        String uid = Aes.decryptParam(r.query.get("OperatorUID"));
        if (zone == null || uid == null) {
            return error(400, "ParkingZoneID and OperatorUID must be encrypted IDs");
        }
        JsonArray data = new JsonArray();
        Operator op = operator(uid, zone, null);
        if (op != null) {
            op.settings.forEach(s -> data.add(s.deepCopy()));
        }
        return ok(data.size() == 0 ? "No settings" : "Success", data);
    }

    private Reply saveSettings(Request r) {
        String zone = Aes.decryptParam(r.query.get("ParkingZoneID"));
        String area = Aes.decryptParam(r.query.get("ParkingAreaID"));
        String uid = Aes.decryptParam(r.query.get("OperatorUID"));
        Operator op = operator(uid, zone, area);
        if (op == null) {
            return error(400, "No operator for these ParkingZoneID, ParkingAreaID and OperatorUID");
        }
        JsonObject body = parseObject(r.body);
        if (body == null) {
            return error(400, "The body must be a JSON object");
        }
        List<JsonObject> mapping = new ArrayList<>();
        JsonArray maps = body.has("VehicleTypeIconMapping") && body.get("VehicleTypeIconMapping").isJsonArray()
                ? body.getAsJsonArray("VehicleTypeIconMapping") : null;
        if (maps != null) {
            for (JsonElement e : maps) {
                JsonObject m = e.getAsJsonObject();
                Integer icon = toInt(str(m, "IconID"));
                Integer type = toInt(str(m, "VehicleTypeID"));
                if (icon == null || type == null || icons.stream().noneMatch(i -> i.get("IconID").getAsInt() == icon)) {
                    return error(400, "Unknown IconID or VehicleTypeID in VehicleTypeIconMapping: " + m);
                }
                JsonObject stored = new JsonObject();
                stored.addProperty("IconID", icon);
                stored.addProperty("VehicleTypeID", type);
                mapping.add(stored);
            }
        }
        int updated = 0;
        List<String> ignored = new ArrayList<>();
        JsonArray list = body.has("settingDetailList") && body.get("settingDetailList").isJsonArray()
                ? body.getAsJsonArray("settingDetailList") : new JsonArray();
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            Integer id = toInt(str(item, "SettingID"));
            Integer flag = toFlag(str(item, "SettingFlagValue"));
            JsonObject row = id == null ? null : op.settings.stream()
                    .filter(s -> s.get("SettingID").getAsInt() == id).findFirst().orElse(null);
            if (row == null || flag == null) {
                ignored.add(str(item, "SettingID"));
                continue;
            }
            row.addProperty("SettingFlagValue", flag);
            updated++;
        }
        if (maps != null) {
            op.iconMapping.clear();
            op.iconMapping.addAll(mapping);
        }
        JsonObject data = new JsonObject();
        data.addProperty("Updated", updated);
        data.addProperty("IconMappings", op.iconMapping.size());
        return ok(ignored.isEmpty() ? "Settings saved" : "Settings saved; ignored SettingID " + ignored, data);
    }

    /** A setting value as the app sends it ("1", "5", "102", "Yes", "") to the stored int; null = not a value. */
    private static Integer toFlag(String v) {
        String s = v.trim();
        if (s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("true")) {
            return 1;
        }
        if (s.isEmpty() || s.equalsIgnoreCase("no") || s.equalsIgnoreCase("false")) {
            return 0;
        }
        Integer i = toInt(s);
        if (i == null) {
            Double d = toDouble(s);
            return d == null ? null : (int) Math.round(d);
        }
        return i;
    }

    private Reply icons(Request r) {
        String zone = Aes.decryptParam(r.query.get("ParkingZoneID"));
        String uid = Aes.decryptParam(r.query.get("OperatorUID"));
        if (zone == null || uid == null) {
            return error(400, "ParkingZoneID and OperatorUID must be encrypted IDs");
        }
        JsonArray data = new JsonArray();
        if (operator(uid, zone, null) != null) {
            icons.forEach(i -> data.add(i.deepCopy()));
        }
        return ok("Success", data);
    }

    private Reply staffList(Request r) {
        String zone = Aes.decryptParam(r.query.get("ParkingzoneID"));
        String area = Aes.decryptParam(r.query.get("ParkingareaID"));
        String uid = Aes.decryptParam(r.query.get("OperatorID"));
        if (zone == null || area == null || uid == null) {
            return error(400, "ParkingzoneID, ParkingareaID and OperatorID must be encrypted IDs");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject s : staff) {
            if (zone.equals(str(s, "ParkingZoneID")) && area.equals(str(s, "ParkingAreaID")) && uid.equals(str(s, "OperatorUID"))) {
                rows.add(staffRow(s));
            }
        }
        JsonObject data = new JsonObject();
        data.add("dtgetStaffDetails", rows);
        return ok(rows.size() == 0 ? "No staff found" : "Success", data);
    }

    private static JsonObject staffRow(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", s.get("ID").getAsInt());
        o.addProperty("StaffName", str(s, "StaffName"));
        o.addProperty("IsActive", s.get("IsActive").getAsBoolean());
        return o;
    }

    private Reply addUpdateStaff(Request r) {
        Integer id = toInt(Aes.decryptParam(r.query.get("ID")));
        String zone = Aes.decryptParam(r.query.get("ParkingzoneID"));
        String area = Aes.decryptParam(r.query.get("ParkingareaID"));
        String uid = Aes.decryptParam(r.query.get("OperatorID"));
        if (id == null || zone == null || area == null || uid == null) {
            return error(400, "ID, ParkingzoneID, ParkingareaID and OperatorID must be encrypted IDs");
        }
        String name = r.query.getOrDefault("Name", "").trim();
        String activeText = r.query.getOrDefault("IsActive", "1").trim();
        boolean active = activeText.equals("1") || activeText.equalsIgnoreCase("true");
        if (name.isEmpty()) {
            return error(200, "Staff name is required");
        }
        for (JsonObject s : staff) {
            if (uid.equals(str(s, "OperatorUID")) && s.get("ID").getAsInt() != id && name.equalsIgnoreCase(str(s, "StaffName"))) {
                return error(200, "A staff member named " + name + " already exists");
            }
        }
        if (id == 0) {
            int newId = staff.stream().mapToInt(s -> s.get("ID").getAsInt()).max().orElse(0) + 1;
            JsonObject s = new JsonObject();
            s.addProperty("ID", newId);
            s.addProperty("StaffName", name);
            s.addProperty("IsActive", active);
            s.addProperty("ParkingZoneID", Integer.parseInt(zone));
            s.addProperty("ParkingAreaID", Integer.parseInt(area));
            s.addProperty("OperatorUID", uid);
            staff.add(s);
            return ok("Staff added successfully", new JsonPrimitive(newId));
        }
        for (JsonObject s : staff) {
            if (s.get("ID").getAsInt() == id && uid.equals(str(s, "OperatorUID"))) {
                s.addProperty("StaffName", name);
                s.addProperty("IsActive", active);
                return ok("Staff updated successfully", new JsonPrimitive(id));
            }
        }
        return error(200, "Staff not found");
    }

    private Reply deleteStaff(Request r) {
        Integer id = toInt(Aes.decryptParam(r.query.get("ID")));
        if (id == null) {
            return error(400, "ID must be an encrypted ID");
        }
        boolean removed = staff.removeIf(s -> s.get("ID").getAsInt() == id);
        return removed ? ok("Staff deleted successfully", null) : error(200, "Staff not found");
    }

    // ------------------------------------------------------------------ shifts, tariff, receipt, files

    private Reply shifts(Request r) {
        String dist = Aes.decryptParam(r.query.get("DistributorID"));
        String area = Aes.decryptParam(r.query.get("ParkingAreaID"));
        String zone = Aes.decryptParam(r.query.get("ParkingZoneID"));
        if (dist == null || area == null || zone == null) {
            return error(400, "DistributorID, ParkingAreaID and ParkingZoneID must be encrypted IDs");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject s : shifts) {
            if (dist.equals(str(s, "DistributorID")) && area.equals(str(s, "ParkingAreaID")) && zone.equals(str(s, "ParkingZoneID"))) {
                JsonObject o = new JsonObject();
                o.addProperty("ShiftName", str(s, "ShiftName"));
                o.addProperty("StartTime", str(s, "StartTime"));
                o.addProperty("EndTime", str(s, "EndTime"));
                rows.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("dtShiftDetails", rows);
        return ok(rows.size() == 0 ? "No shifts found" : "Success", data);
    }

    private Reply tariff(Request r) {
        String area = Aes.decryptParam(r.query.get("ParkingAreaID"));
        if (area == null) {
            return error(400, "ParkingAreaID must be an encrypted ID");
        }
        for (JsonObject t : tariffs) {
            if (area.equals(str(t, "ParkingAreaID"))) {
                return ok("Success", t.deepCopy());
            }
        }
        JsonObject none = new JsonObject();
        none.addProperty("ID", 0);
        none.addProperty("DayStartTime", "");
        none.addProperty("DayEndTime", "");
        none.add("ParkingSlots", new JsonArray());
        none.add("VehicleCounts", new JsonArray());
        none.add("TariffPlans", new JsonArray());
        none.add("dtVehicleTeriff", new JsonArray());
        return ok("No tariff plan for this parking area", none);
    }

    private Reply planUpdated(String rest) {
        String serial = URLDecoder.decode(rest.replaceFirst("^/+", ""), StandardCharsets.UTF_8).trim();
        if (serial.isEmpty()) {
            return error(400, "The device serial number is missing");
        }
        planAcks.add(serial);
        newPlanAvailable = false;
        return ok("Plan update acknowledged", new JsonPrimitive(serial));
    }

    private Reply receipt(Request r) {
        String zone = Aes.decryptParam(r.query.get("ParkingZoneID"));
        if (zone == null) {
            return error(400, "ParkingZoneID must be an encrypted ID");
        }
        JsonObject data = new JsonObject();
        data.add("dtReceiptDetails", new JsonArray());
        data.add("dtCusflgDetails", new JsonArray());
        for (JsonObject rc : receipts) {
            if (zone.equals(str(rc, "ParkingZoneID"))) {
                data.add("dtReceiptDetails", rc.getAsJsonArray("dtReceiptDetails").deepCopy());
                data.add("dtCusflgDetails", rc.getAsJsonArray("dtCusflgDetails").deepCopy());
            }
        }
        return ok("Success", data);
    }

    private Reply file(String folder, String rawName) {
        String name = URLDecoder.decode(rawName, StandardCharsets.UTF_8);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")) {
            return error(404, "No such file");
        }
        Path f = dir.resolve(folder).resolve(name);
        try {
            if (!Files.isRegularFile(f)) {
                return error(404, "No such file " + name);
            }
            String type = name.toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "application/octet-stream";
            return new Reply(200, type, Files.readAllBytes(f));
        } catch (IOException e) {
            return error(500, e.toString());
        }
    }

    // ------------------------------------------------------------------ passes

    private Reply passes(Request r) {
        String zone = Aes.decryptParam(r.query.get("ParkingZoneID"));
        String area = Aes.decryptParam(r.query.get("ParkingAreaID"));
        if (zone == null || area == null) {
            return error(400, "ParkingZoneID and ParkingAreaID must be encrypted IDs");
        }
        String by = r.query.getOrDefault("SearchBy", "").trim();
        String term = r.query.getOrDefault("SearchTerm", "").trim().toLowerCase(Locale.ROOT);
        Integer start = toInt(r.query.getOrDefault("StartIndex", "0"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : customers) {
            if (zone.equals(str(c, "ParkingZoneID")) && area.equals(str(c, "ParkingAreaID")) && matches(c, by, term)) {
                found.add(c);
            }
        }
        JsonArray data = new JsonArray();
        int from = start == null || start < 0 ? 0 : start;
        for (int i = from; i < found.size() && i < from + PASS_PAGE_SIZE; i++) {
            data.add(found.get(i).deepCopy());
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("message", data.size() == 0 ? "No customers found" : "Success");
        o.add("data", data);
        o.addProperty("TotalCount", found.size());
        return Reply.json(200, o);
    }

    private static boolean matches(JsonObject customer, String by, String term) {
        if (term.isEmpty()) {
            return true;
        }
        List<String> values = new ArrayList<>();
        for (String k : new String[]{"Name", "ContactNumber", "ContactEmail"}) {
            if (by.isEmpty() || by.equalsIgnoreCase(k)) {
                values.add(str(customer, k));
            }
        }
        for (JsonElement e : customer.getAsJsonArray("Passes")) {
            for (String k : new String[]{"VehicleNo", "Pass_SerialNumber", "SecondaryVehicleNo"}) {
                if (by.isEmpty() || by.equalsIgnoreCase(k)) {
                    values.add(str(e.getAsJsonObject(), k));
                }
            }
        }
        return values.stream().anyMatch(v -> v.toLowerCase(Locale.ROOT).contains(term));
    }

    private JsonObject passByIssueId(String issueId) {
        for (JsonObject c : customers) {
            for (JsonElement e : c.getAsJsonArray("Passes")) {
                if (issueId.equalsIgnoreCase(str(e.getAsJsonObject(), "PassIssueId"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ transactions

    private Reply transaction(Request r, boolean singleReceiptEndpoint) {
        JsonObject t = parseObject(r.body);
        if (t == null) {
            return error(400, "The body must be a JSON object");
        }
        String zone = Aes.decryptParam(str(t, "ParkingZoneID"));
        String area = Aes.decryptParam(str(t, "ParkingAreaID"));
        String dist = Aes.decryptParam(str(t, "DistributorID"));
        if (zone == null || area == null) {
            return error(200, "ParkingZoneID and ParkingAreaID must be encrypted IDs");
        }
        if (operators.stream().noneMatch(o -> zone.equals(o.zone()) && area.equals(o.area()))) {
            return error(200, "Unknown parking zone " + zone + " / area " + area);
        }
        String vehicleNo = normVehicle(str(t, "VehicleNo"));
        if (vehicleNo.isEmpty()) {
            return error(200, "VehicleNo is required");
        }
        String type = str(t, "Type").trim().toUpperCase(Locale.ROOT);
        boolean pass = "Monthly".equalsIgnoreCase(str(t, "ParkingSlot")) || !str(t, "PassIssueID").isEmpty();
        String passIssue = str(t, "PassIssueID");
        if (!passIssue.isEmpty() && passByIssueId(passIssue) == null) {
            return error(200, "Pass " + passIssue + " not found");
        }
        JsonObject plain = t.deepCopy();
        plain.addProperty("ParkingZoneID", zone);
        plain.addProperty("ParkingAreaID", area);
        plain.addProperty("DistributorID", dist == null ? "" : dist);
        String staffId = Aes.decryptParam(str(t, "StaffID"));
        plain.addProperty("StaffID", staffId == null || "null".equals(staffId) ? "" : staffId);
        plain.remove("ID");
        plain.addProperty("VehicleNo", vehicleNo);
        String key = str(t, "RandomUpdationKey");
        boolean hasKey = !key.isEmpty() && !"null".equalsIgnoreCase(key);

        if ("IN".equals(type)) {
            if (hasKey) {
                for (Txn x : txns) {
                    if (x.zone.equals(zone) && x.area.equals(area) && key.equals(str(x.data, "RandomUpdationKey"))) {
                        return ok("Entry already uploaded", new JsonPrimitive(String.valueOf(x.entryId)));
                    }
                }
            }
            Txn x = newTxn(zone, area, plain, pass);
            x.inside = true;
            x.advance = orZero(toDouble(str(t, "AdvancePaymentAmount")));
            x.advancePayment = str(t, "PaymentMethod");
            txns.add(x);
            return ok("Entry saved", new JsonPrimitive(String.valueOf(x.entryId)));
        }
        if (!"OUT".equals(type)) {
            return error(200, "Type must be IN or OUT");
        }
        LocalDateTime out = parseTime(str(t, "OutTime"));
        Txn match = null;
        for (Txn x : txns) {
            boolean same = x.zone.equals(zone) && x.area.equals(area);
            if (same && hasKey && key.equals(str(x.data, "RandomUpdationKey"))) {
                match = x;
                break;
            }
        }
        if (match == null) {
            String token = str(t, "TokenNumber");
            for (int i = txns.size() - 1; i >= 0 && match == null; i--) {
                Txn x = txns.get(i);
                if (x.inside && x.zone.equals(zone) && x.area.equals(area) && vehicleNo.equals(str(x.data, "VehicleNo"))
                        && sameToken(str(x.data, "TokenNumber"), token)) {
                    match = x;
                }
            }
            for (int i = txns.size() - 1; i >= 0 && match == null; i--) {
                Txn x = txns.get(i);
                if (x.inside && x.zone.equals(zone) && x.area.equals(area) && vehicleNo.equals(str(x.data, "VehicleNo"))) {
                    match = x;
                }
            }
        }
        if (match != null && !match.inside) {
            // The same exit uploaded again (auto-sync retry): nothing changes.
            return ok("Exit already uploaded", new JsonPrimitive(String.valueOf(match.entryId)));
        }
        if (match == null) {
            // An exit with no entry on record: single-receipt mode sends the whole stay as one OUT.
            match = newTxn(zone, area, plain, pass);
            match.advance = orZero(toDouble(str(t, "AdvancePaymentAmount")));
            match.advancePayment = str(t, "PaymentMethod");
            txns.add(match);
        } else {
            for (Map.Entry<String, JsonElement> e : plain.entrySet()) {
                if (!e.getValue().isJsonNull() && !(e.getValue().isJsonPrimitive() && e.getValue().getAsString().isEmpty()
                        && match.data.has(e.getKey()))) {
                    match.data.add(e.getKey(), e.getValue());
                }
            }
            match.pass = match.pass || pass;
        }
        match.inside = false;
        match.outTime = out != null ? out : (singleReceiptEndpoint || str(t, "OutTime").isEmpty() ? match.inTime : LocalDateTime.now());
        match.outAmount = orZero(firstNumber(t, "RecieptTotalCost", "TotalCost", "PayableAmount"));
        match.outPayment = str(t, "PaymentMethod");
        match.data.addProperty("Type", "OUT");
        return ok("Exit saved", new JsonPrimitive(String.valueOf(match.entryId)));
    }

    private Txn newTxn(String zone, String area, JsonObject plain, boolean pass) {
        Txn x = new Txn();
        x.entryId = nextEntryId++;
        x.zone = zone;
        x.area = area;
        x.pass = pass;
        for (Map.Entry<String, JsonElement> e : plain.entrySet()) {
            x.data.add(e.getKey(), e.getValue());
        }
        LocalDateTime in = parseTime(str(plain, "InTime"));
        x.inTime = in != null ? in : LocalDateTime.now().withSecond(0).withNano(0);
        return x;
    }

    private static boolean sameToken(String inToken, String outToken) {
        String a = inToken.trim();
        String b = outToken.trim();
        if (a.isEmpty() || b.isEmpty()) {
            return false;
        }
        // The exit may carry another tariff letter ("R15" for the entry's "G15").
        return a.equalsIgnoreCase(b) || a.replaceAll("^[A-Za-z]+", "").equals(b.replaceAll("^[A-Za-z]+", ""));
    }

    private static String normVehicle(String v) {
        return v.replaceAll("\\s+", "").toUpperCase(Locale.ROOT);
    }

    // ------------------------------------------------------------------ reports and lists

    private Reply daySummary(Request r) {
        JsonObject q = parseObject(r.body);
        if (q == null) {
            return error(400, "The body must be a JSON object");
        }
        String zone = Aes.decryptParam(str(q, "ParkingZoneID"));
        String area = Aes.decryptParam(str(q, "ParkingAreaID"));
        LocalDate day = parseDay(str(q, "OnDate"));
        if (zone == null || area == null || day == null) {
            return error(400, "ParkingZoneID, ParkingAreaID (encrypted) and OnDate (dd-MM-yyyy) are required");
        }
        Map<String, double[]> perType = new LinkedHashMap<>();
        for (JsonObject t : tariffs) {
            if (area.equals(str(t, "ParkingAreaID")) && t.has("VehicleCounts")) {
                for (JsonElement e : t.getAsJsonArray("VehicleCounts")) {
                    perType.put(str(e.getAsJsonObject(), "VehicleType"), new double[9]);
                }
            }
        }
        // per type: 0 in, 1 remain, 2 out, 3 pass, 4 amount, 5 cash, 6 card, 7 cmrl card, 8 upi
        for (Txn x : txns) {
            if (!x.zone.equals(zone) || !x.area.equals(area)) {
                continue;
            }
            boolean inToday = x.inTime.toLocalDate().equals(day);
            boolean outToday = !x.inside && x.outTime.toLocalDate().equals(day);
            if (!inToday && !outToday) {
                continue;
            }
            double[] a = perType.computeIfAbsent(str(x.data, "VehicleType"), k -> new double[9]);
            if (inToday) {
                a[0]++;
                if (x.pass) {
                    a[3]++;
                }
                if (x.inside || x.outTime.toLocalDate().isAfter(day)) {
                    a[1]++;
                }
                if (x.advance > 0) {
                    a[4] += x.advance;
                    a[5 + bucket(x.advancePayment)] += x.advance;
                }
            }
            if (outToday) {
                a[2]++;
                a[4] += x.outAmount;
                a[5 + bucket(x.outPayment)] += x.outAmount;
            }
        }
        JsonArray report = new JsonArray();
        double[] total = new double[9];
        for (Map.Entry<String, double[]> e : perType.entrySet()) {
            double[] a = e.getValue();
            if (a[0] == 0 && a[2] == 0) {
                continue;
            }
            for (int i = 0; i < 9; i++) {
                total[i] += a[i];
            }
            JsonObject o = new JsonObject();
            o.addProperty("ParkingAreaID", Integer.parseInt(area));
            o.addProperty("VehicleType", e.getKey());
            o.addProperty("VehicleCount", (int) a[0]);
            o.addProperty("VehicleCountRemain", (int) a[1]);
            o.addProperty("VehicleOUTCount", (int) a[2]);
            o.addProperty("VehicleCountPass", (int) a[3]);
            o.addProperty("VehicleAmount", round2(a[4]));
            o.addProperty("TotalCashAmtVehiclewise", round2(a[5]));
            o.addProperty("TotalCardAmtVehiclewise", round2(a[6]));
            o.addProperty("TotalCCardAmtVehiclewise", round2(a[7]));
            o.addProperty("TotalUPIAmount", round2(a[8]));
            report.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("OnDate", day.format(DAY));
        d.addProperty("ParkingZoneID", Integer.parseInt(zone));
        d.addProperty("ParkingAreaID", Integer.parseInt(area));
        d.addProperty("TotalVehicleCount", (int) total[0]);
        d.addProperty("TotalVehicleOUTCount", (int) total[2]);
        d.addProperty("TotalVehicleCountRemain", (int) total[1]);
        d.addProperty("TotalVehicleAmount", round2(total[4]));
        d.addProperty("TotalPassCount", (int) total[3]);
        d.addProperty("TotalCashAmt", round2(total[5]));
        d.addProperty("TotalCardAmt", round2(total[6]));
        d.addProperty("TotalCCardAmt", round2(total[7]));
        d.addProperty("TotalUPIAmount", round2(total[8]));
        d.add("VehicleReport", report);
        JsonArray data = new JsonArray();
        data.add(d);
        return ok("Success", data);
    }

    /** 0 cash, 1 bank card, 2 CMRL / travel card, 3 UPI. */
    private static int bucket(String paymentMethod) {
        String p = paymentMethod == null ? "" : paymentMethod.toUpperCase(Locale.ROOT);
        if (p.contains("UPI") || p.contains("QR")) {
            return 3;
        }
        if (p.contains("CMRL") || p.contains("CSC") || p.contains("TRAVEL")) {
            return 2;
        }
        if (p.contains("EMV") || p.contains("SWIPE") || p.contains("TOUCH") || p.contains("CARD")) {
            return 1;
        }
        return 0;
    }

    private Reply currentIn(Request r) {
        String zone = Aes.decryptParam(r.query.get("ParkingZoneID"));
        String area = Aes.decryptParam(r.query.get("ParkingAreaID"));
        if (zone == null || area == null) {
            return error(400, "ParkingZoneID and ParkingAreaID must be encrypted IDs");
        }
        JsonArray records = new JsonArray();
        for (int i = txns.size() - 1; i >= 0; i--) {
            Txn x = txns.get(i);
            if (x.inside && x.zone.equals(zone) && x.area.equals(area)) {
                JsonObject o = new JsonObject();
                o.addProperty("EntryID", String.valueOf(x.entryId));
                o.addProperty("VehicleType", str(x.data, "VehicleType"));
                o.addProperty("VehicleNo", str(x.data, "VehicleNo"));
                o.addProperty("TokenNumber", str(x.data, "TokenNumber"));
                o.addProperty("InTime", x.inTime.format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm")));
                o.addProperty("OutTime", "");
                o.addProperty("ParkingSlot", str(x.data, "ParkingSlot"));
                o.addProperty("AdvancePaymentAmount", str(x.data, "AdvancePaymentAmount"));
                o.addProperty("PaymentMethod", str(x.data, "PaymentMethod"));
                o.addProperty("DriverName", str(x.data, "DriverName"));
                o.addProperty("Email", str(x.data, "Email"));
                o.addProperty("ContactNumber", str(x.data, "ContactNumber"));
                o.addProperty("Username2", str(x.data, "Username2"));
                o.addProperty("Email2", str(x.data, "Email2"));
                o.addProperty("Contactnumber2", str(x.data, "Contactnumber2"));
                o.addProperty("Remark", str(x.data, "Remark"));
                o.addProperty("RandomUpdationKey", str(x.data, "RandomUpdationKey"));
                records.add(o);
            }
        }
        // One CurrentInGroup per vehicle: the app's IN list searches by keeping or dropping whole groups.
        JsonArray groups = new JsonArray();
        for (JsonElement record : records) {
            JsonObject g = new JsonObject();
            JsonArray one = new JsonArray();
            one.add(record);
            g.add("data", one);
            groups.add(g);
        }
        return ok(records.size() == 0 ? "No vehicles inside" : "Success", groups);
    }

    private Reply outList(Request r) {
        String zone = Aes.decryptParam(r.query.get("ParkingZoneID"));
        String area = Aes.decryptParam(r.query.get("ParkingAreaID"));
        String dayText = r.query.getOrDefault("OnDate", "").trim();
        LocalDate day = dayText.isEmpty() ? LocalDate.now() : parseDay(dayText);
        if (day == null) {
            day = parseDay(Aes.decryptParam(dayText));
        }
        if (zone == null || area == null || day == null) {
            return error(400, "ParkingZoneID, ParkingAreaID (encrypted) and OnDate (dd-MM-yyyy) are required");
        }
        String areaName = operators.stream().filter(o -> area.equals(o.area())).map(o -> str(o.info, "ParkingAreaName"))
                .findFirst().orElse("");
        JsonArray data = new JsonArray();
        for (int i = txns.size() - 1; i >= 0; i--) {
            Txn x = txns.get(i);
            if (!x.inside && x.zone.equals(zone) && x.area.equals(area) && x.outTime.toLocalDate().equals(day)) {
                data.add(outVehicle(x, areaName));
            }
        }
        return ok(data.size() == 0 ? "No vehicles out on " + day.format(DAY) : "Success", data);
    }

    /** A closed stay in the shape of objects/OutVehicles/OutVehicle (numbers only where it has numbers). */
    private static JsonObject outVehicle(Txn x, String areaName) {
        JsonObject d = x.data;
        JsonObject o = new JsonObject();
        o.addProperty("ID", String.valueOf(x.entryId));
        o.addProperty("DistributorID", str(d, "DistributorID"));
        o.addProperty("ParkingZoneID", x.zone);
        o.addProperty("ParkingAreaID", x.area);
        o.addProperty("ParkingAreaName", areaName);
        o.addProperty("PlanID", toInt(str(d, "PlanID")));
        for (String k : new String[]{"VehicleType", "ParkingSlot", "RecieptNumber", "TokenNumber", "VehicleNo", "Shift"}) {
            o.addProperty(k, str(d, k));
        }
        o.addProperty("InTime", x.inTime.format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm")));
        o.addProperty("OutTime", x.outTime.format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm")));
        o.addProperty("TotalParkedDuration", str(d, "TotalParkedDuration"));
        for (String k : new String[]{"RecieptSubTotal", "RecieptTotalTax", "RecieptTotalCost", "TotalCGST", "TotalSGST", "TotalIGST"}) {
            o.addProperty(k, toDouble(str(d, k)));
        }
        for (String k : new String[]{"TerminalID", "PaymentMethod", "TransactionReference", "RandomUpdationKey"}) {
            o.addProperty(k, str(d, k));
        }
        o.addProperty("Type", "OUT");
        Double adv = toDouble(str(d, "AdvancePaymentAmount"));
        o.addProperty("AdvancePaymentAmount", adv == null ? null : (int) Math.round(adv));
        for (String k : new String[]{"DriverName", "ContactNumber", "Remark"}) {
            o.addProperty(k, str(d, k));
        }
        o.addProperty("PayableAmount", toDouble(str(d, "PayableAmount")));
        o.addProperty("ShiftPlanID", toInt(str(d, "ShiftPlanID")));
        o.addProperty("ShiftTariffID", toInt(str(d, "ShiftTariffID")));
        o.addProperty("ReceiptType", str(d, "ReceiptType"));
        o.addProperty("StaffID", str(d, "StaffID"));
        o.addProperty("Latitude", str(d, "Latitude"));
        o.addProperty("longitude", str(d, "longitude"));
        o.addProperty("passengerqty", toInt(str(d, "passengerqty")));
        return o;
    }

    // ------------------------------------------------------------------ accessors for tests

    synchronized List<JsonObject> transactions() {
        List<JsonObject> out = new ArrayList<>();
        for (Txn x : txns) {
            JsonObject o = x.data.deepCopy();
            o.addProperty("EntryID", String.valueOf(x.entryId));
            o.addProperty("Status", x.inside ? "IN" : "OUT");
            o.addProperty("IsPass", x.pass);
            out.add(o);
        }
        return out;
    }

    synchronized void setPassValidityEnd(String passIssueId, String lastDay) {
        for (JsonObject customer : customers) {
            for (JsonElement pass : customer.getAsJsonArray("Passes")) {
                if (passIssueId.equals(pass.getAsJsonObject().get("PassIssueId").getAsString())) {
                    pass.getAsJsonObject().addProperty("ValidityEnd", lastDay);
                }
            }
        }
    }

    synchronized void clearStaff() {
        staff.clear();
    }

    synchronized List<JsonObject> staff() {
        List<JsonObject> out = new ArrayList<>();
        staff.forEach(s -> out.add(s.deepCopy()));
        return out;
    }

    synchronized Integer settingValue(String loginId, String settingKey) {
        Operator op = operatorByLogin(loginId);
        if (op == null) {
            return null;
        }
        return op.settings.stream().filter(s -> settingKey.equals(str(s, "SettingKey")))
                .map(s -> s.get("SettingFlagValue").getAsInt()).findFirst().orElse(null);
    }

    synchronized List<JsonObject> iconMapping(String loginId) {
        Operator op = operatorByLogin(loginId);
        List<JsonObject> out = new ArrayList<>();
        if (op != null) {
            op.iconMapping.forEach(m -> out.add(m.deepCopy()));
        }
        return out;
    }

    synchronized String pin(String loginId) {
        Operator op = operatorByLogin(loginId);
        return op == null ? null : op.pin;
    }

    synchronized void setPin(String loginId, String pin) {
        Operator op = operatorByLogin(loginId);
        if (op == null) {
            throw new IllegalArgumentException("No operator " + loginId);
        }
        op.pin = pin;
    }

    synchronized String currentOtp(String loginId) {
        return loginId == null ? null : otps.get(loginId.toLowerCase(Locale.ROOT));
    }

    synchronized void invalidateAccessTokens() {
        accessTokens.clear();
    }

    synchronized List<String> planUpdatedSerials() {
        return new ArrayList<>(planAcks);
    }

    // ------------------------------------------------------------------ helpers

    private Operator operatorByLogin(String loginId) {
        if (loginId == null) {
            return null;
        }
        for (Operator o : operators) {
            if (o.loginId().equalsIgnoreCase(loginId.trim())) {
                return o;
            }
        }
        return null;
    }

    /** The operator with this UID in this zone (and area, when given). */
    private Operator operator(String uid, String zone, String area) {
        if (uid == null || zone == null) {
            return null;
        }
        for (Operator o : operators) {
            if (o.uid().equals(uid) && o.zone().equals(zone) && (area == null || o.area().equals(area))) {
                return o;
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (body == null || body.isEmpty()) {
            return m;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static JsonObject parseObject(String body) {
        try {
            JsonElement e = JsonParser.parseString(body == null ? "" : body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Integer toInt(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double toDouble(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double orZero(Double d) {
        return d == null ? 0 : d;
    }

    private static Double firstNumber(JsonObject o, String... keys) {
        for (String k : keys) {
            Double d = toDouble(str(o, k));
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    private static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** "dd-MM-yyyy  HH:mm", "dd/MM/yyyy at HH:mm", ... as the app writes them. */
    private static LocalDateTime parseTime(String s) {
        Matcher m = DATE_TIME.matcher(s == null ? "" : s);
        if (!m.find()) {
            return null;
        }
        try {
            LocalDate d = LocalDate.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1)));
            if (m.group(4) == null) {
                return d.atStartOfDay();
            }
            return d.atTime(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static LocalDate parseDay(String s) {
        LocalDateTime t = parseTime(s);
        return t == null ? null : t.toLocalDate();
    }
}

package com.ralretor.tvsepayparking.database;

import android.content.Context;
import android.database.Cursor;

import com.ralretor.tvsepayparking.objects.tarrifplan.ParkingSlot;
import com.ralretor.tvsepayparking.util.GlobalConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The one shared handle on the database, with the in/out vehicle records and the tariff lookups
 * of the parking screens.
 * <p>
 * A record found by number is one string of these fields joined with "~":
 * 0 token, 1 vehicle type, 2 vehicle number, 3 row id, 4 in time, 5 parking slot, 6 random key,
 * 7 payment method, 8 upload key ("1" once the entry is on the server, else "0"), 9 terminal id,
 * 10 card id, 11 advance payment, 12 customer name, 13 contact number, 14 remark, 15 email,
 * 16 driver name, 17 driver contact, 18 driver email. Empty fields stay empty, so split("~")
 * drops them at the end.
 * <p>
 * Tokens are stored with their slot letter ("G00012"); a token given without it ("00012") or
 * with a record after it ("G00012~...") finds the same record.
 */
public class DataBaseConnection extends DataBaseHandler {

    private static DataBaseConnection instance;

    private static final String RECORD_FIELDS = "TokenNumber, VehicleType, VehicleNo, ID, InTime, ParkingSlot, RandomKey, PaymentMethod,"
            + " UploadStatus, TerminalID, CardID, AdvancePaymentAmount, CustomerName, ContactNumber, Remark, Email, DriverName,"
            + " DriverContact, DriverEmail";
    private static final String TOKEN_MATCH = "(TokenNumber = ? OR substr(TokenNumber, 2) = ?)";
    private static final String PASS_TOKEN = "TokenNumber LIKE 'M%'";

    private DataBaseConnection(Context context) {
        super(context);
    }

    public static synchronized DataBaseConnection getDataBaseInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseConnection(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Stores a vehicle record. The parameters follow the columns of VEHICLE_COLUMNS; the card id
     * is taken from GlobalConstant.ENGRAVED_ID_HEX. The record starts as not uploaded.
     */
    public void insertInVehicleData(String distributorId, int parkingZoneId, int parkingAreaId, String planId,
                                    String vehicleType, String parkingSlot, String receiptNumber, String tokenNumber,
                                    String vehicleNo, String shiftName, String inTime, String outTime,
                                    String totalParkedDuration, String totalAmount, String collectedAmount,
                                    String cgst, String sgst, String igst, String totalTax, String terminalId,
                                    String paymentMethod, String outReceiptNumber, String randomKey, boolean isOnline,
                                    String transactionType, String stationCode, String advancePaymentAmount,
                                    String customerName, String contactNumber, String remark, String email,
                                    String driverName, String driverContact, String driverEmail, String receiptType,
                                    String parkingAmount, String payableAmount, String returnAmount,
                                    String currentReceiptNumber, String recordAmount, String recordTotalAmount) {
        insert(getWritableDatabase(), "INSERT INTO " + TABLE_VEHICLE + " (" + String.join(", ", VEHICLE_COLUMNS) + ", CardID, UploadStatus) VALUES ("
                        + placeholders(VEHICLE_COLUMNS.length + 1) + ", 0)",
                distributorId, parkingZoneId, parkingAreaId, planId, vehicleType, parkingSlot, receiptNumber, tokenNumber,
                vehicleNumber(vehicleNo), shiftName, inTime, outTime, totalParkedDuration, totalAmount, collectedAmount,
                cgst, sgst, igst, totalTax, terminalId, paymentMethod, outReceiptNumber, randomKey, isOnline,
                transactionType, stationCode, advancePaymentAmount, customerName, contactNumber, remark, email,
                driverName, driverContact, driverEmail, receiptType, parkingAmount, payableAmount, returnAmount,
                currentReceiptNumber, recordAmount, recordTotalAmount, GlobalConstant.ENGRAVED_ID_HEX);
    }

    /**
     * Rewrites record rowId with an exit paid by card; same columns as insertInVehicleData up to
     * the return amount. The exit is then not uploaded.
     */
    public void updateOUTVehicleDataCard(int rowId, String distributorId, int parkingZoneId, int parkingAreaId, String planId,
                                         String vehicleType, String parkingSlot, String receiptNumber, String tokenNumber,
                                         String vehicleNo, String shiftName, String inTime, String outTime,
                                         String totalParkedDuration, String totalAmount, String collectedAmount,
                                         String cgst, String sgst, String igst, String totalTax, String terminalId,
                                         String paymentMethod, String outReceiptNumber, String randomKey, boolean isOnline,
                                         String transactionType, String stationCode, String advancePaymentAmount,
                                         String customerName, String contactNumber, String remark, String email,
                                         String driverName, String driverContact, String driverEmail, String receiptType,
                                         String parkingAmount, String payableAmount, String returnAmount) {
        StringBuilder set = new StringBuilder();
        for (int i = 0; i < 38; i++) {
            set.append(VEHICLE_COLUMNS[i]).append(" = ?, ");
        }
        getWritableDatabase().execSQL("UPDATE " + TABLE_VEHICLE + " SET " + set + "UploadStatus = 0 WHERE ID = ?",
                new Object[]{distributorId, parkingZoneId, parkingAreaId, planId, vehicleType, parkingSlot, receiptNumber, tokenOf(tokenNumber),
                        vehicleNumber(vehicleNo), shiftName, inTime, outTime, totalParkedDuration, totalAmount, collectedAmount,
                        cgst, sgst, igst, totalTax, terminalId, paymentMethod, outReceiptNumber, randomKey, isOnline,
                        transactionType, stationCode, advancePaymentAmount, customerName, contactNumber, remark, email,
                        driverName, driverContact, driverEmail, receiptType, parkingAmount, payableAmount, returnAmount, rowId});
    }

    /**
     * Writes the exit of record rowId: out time, duration, amounts and taxes, payment, the new
     * transaction type and the token type. The exit is then not uploaded.
     */
    public void updateReceiptDetails(int rowId, String tokenNumber, String vehicleNo, String outTime, String totalParkedDuration,
                                     double totalAmount, double collectedAmount, double totalTax, String txnRefNo,
                                     String paymentMethod, double igst, double cgst, double sgst, String transactionType,
                                     String transactionRef, String tokenType) {
        getWritableDatabase().execSQL("UPDATE " + TABLE_VEHICLE + " SET TokenNumber = ?, VehicleNo = ?, OutTime = ?, TotalParkedDuration = ?,"
                        + " TotalAmount = ?, CollectedAmount = ?, TotalTax = ?, TxnRefNo = ?, PaymentMethod = ?, IGST = ?, CGST = ?, SGST = ?,"
                        + " TransactionType = ?, TransactionRef = ?, TokenType = ?, UploadStatus = 0 WHERE ID = ?",
                new Object[]{tokenOf(tokenNumber), vehicleNumber(vehicleNo), outTime, totalParkedDuration, totalAmount, collectedAmount,
                        totalTax, txnRefNo, paymentMethod, igst, cgst, sgst, transactionType, transactionRef, tokenType, rowId});
    }

    /**
     * The vehicle's records inside, oldest first, as "~" records (see the class comment).
     */
    public ArrayList<String> getSameVehicleDetailsFromNumber(String vehicleNo) {
        return getRecords(RECORD_FIELDS, "VehicleNo = ? COLLATE NOCASE AND TransactionType = 'IN'", vehicleNumber(vehicleNo));
    }

    /**
     * As getSameVehicleDetailsFromNumber, narrowed to one token.
     */
    public ArrayList<String> getSameVehicleDetailsFromNumberForCard(String vehicleNo, String tokenNumber) {
        String token = tokenOf(tokenNumber);
        return getRecords(RECORD_FIELDS, "VehicleNo = ? COLLATE NOCASE AND TransactionType = 'IN' AND " + TOKEN_MATCH, vehicleNumber(vehicleNo), token, token);
    }

    /**
     * How many records of the vehicle are inside.
     */
    public int checkVehicleIn(String vehicleNo) {
        return count("VehicleNo = ? COLLATE NOCASE AND TransactionType = 'IN'", vehicleNumber(vehicleNo));
    }

    /**
     * How many records other than pass records are not uploaded.
     */
    public int getTotalRecordCount() {
        return count("UploadStatus = 0 AND NOT " + PASS_TOKEN);
    }

    /**
     * Tokens of the pass records ("M" tokens) that are not uploaded.
     */
    public ArrayList<String> getFailedmPassRecords() {
        ArrayList<String> tokens = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT TokenNumber FROM " + TABLE_VEHICLE + " WHERE UploadStatus = 0 AND " + PASS_TOKEN + " ORDER BY ID", null)) {
            while (cursor.moveToNext()) {
                tokens.add(cursor.getString(0));
            }
        }
        return tokens;
    }

    /**
     * The records not uploaded (pass records too), oldest first, for auto-sync: the fields of the
     * class comment, then 19 transaction type, 20 shift, 21 out time ("" until the exit), 22
     * parked duration, 23 total amount, 24 exit receipt number, 25 token type. Every field is
     * kept, so split("~", -1) gives all 26.
     */
    public ArrayList<String> getNotUploadedRecords() {
        return getRecords(RECORD_FIELDS + ", TransactionType, ShiftName, OutTime, TotalParkedDuration, TotalAmount, TxnRefNo, TokenType",
                "UploadStatus = ?", "0");
    }

    /**
     * The in time of the vehicle's latest record with this token, or "".
     */
    public String getInTime(String vehicleNo, String tokenNumber) {
        String token = tokenOf(tokenNumber);
        return getLatest("InTime", "VehicleNo = ? COLLATE NOCASE AND " + TOKEN_MATCH, vehicleNumber(vehicleNo), token, token);
    }

    /**
     * The server's entry id of the latest record with this token and vehicle type, or "".
     */
    public String getEntryIDFromToken(String tokenNumber, String vehicleType) {
        String token = tokenOf(tokenNumber);
        return getLatest("EntryID", TOKEN_MATCH + " AND VehicleType = ? COLLATE NOCASE", token, token, vehicleType == null ? "" : vehicleType);
    }

    /**
     * Keeps the server's entry id on the latest record with this token and vehicle type.
     */
    public void updateEntryID(String tokenNumber, String entryId, String vehicleType) {
        String token = tokenOf(tokenNumber);
        getWritableDatabase().execSQL("UPDATE " + TABLE_VEHICLE + " SET EntryID = ? WHERE ID = (SELECT MAX(ID) FROM " + TABLE_VEHICLE
                + " WHERE " + TOKEN_MATCH + " AND VehicleType = ? COLLATE NOCASE)", new Object[]{entryId, token, token, vehicleType == null ? "" : vehicleType});
    }

    /**
     * Marks the latest record of the token and vehicle as uploaded (true) or not. The second
     * argument (the vehicle type at every call site) does not narrow the match.
     */
    public void updateEntryStatus(String tokenNumber, String invoice, boolean status, String vehicleNo) {
        setUploadStatus(tokenNumber, status, vehicleNo);
    }

    /**
     * Same as updateEntryStatus; called for the entry upload.
     */
    public void updateEntryStatus2(String tokenNumber, String invoice, boolean status, String vehicleNo) {
        setUploadStatus(tokenNumber, status, vehicleNo);
    }

    /**
     * Same as updateEntryStatus; called for regular (pass) exits.
     */
    public void updateEntryStatusRegular(String tokenNumber, String invoice, boolean status, String vehicleNo) {
        setUploadStatus(tokenNumber, status, vehicleNo);
    }

    /**
     * Deletes the records carrying this server entry id.
     */
    public void deleteRowId(String entryId) {
        getWritableDatabase().execSQL("DELETE FROM " + TABLE_VEHICLE + " WHERE EntryID = ?", new Object[]{entryId});
    }

    /**
     * Sets the free places of the vehicle type to count (callers pass the count read before,
     * minus one at an entry and plus one at an exit).
     */
    public void updateVehicleCapacity(String vehicleType, int count) {
        getWritableDatabase().execSQL("UPDATE " + TABLE_CAPACITY + " SET AvailableCount = ? WHERE VehicleType = ? COLLATE NOCASE",
                new Object[]{count, vehicleType});
    }

    /**
     * Slots of the vehicle type and slot type ("General"/"Monthly") by rising max time, so the
     * last one reaches furthest.
     */
    public ArrayList<ParkingSlot> getTotalPlanCostList(String vehicleType, String slotType) {
        ArrayList<ParkingSlot> list = getSlots("VehicleType = ? COLLATE NOCASE AND ParkingSlotType = ? COLLATE NOCASE", nonNull(vehicleType), nonNull(slotType));
        Collections.sort(list, new Comparator<ParkingSlot>() {
            @Override
            public int compare(ParkingSlot a, ParkingSlot b) {
                int byMax = Long.compare(slotMinutes(a.getMaxTime()), slotMinutes(b.getMaxTime()));
                return byMax != 0 ? byMax : Long.compare(slotMinutes(a.getMinTime()), slotMinutes(b.getMinTime()));
            }
        });
        return list;
    }

    /**
     * Slots of the slot type and vehicle type in stored order (note the argument order).
     */
    public ArrayList<ParkingSlot> getGeneralSlotList(String slotType, String vehicleType) {
        return getSlots("VehicleType = ? COLLATE NOCASE AND ParkingSlotType = ? COLLATE NOCASE", nonNull(vehicleType), nonNull(slotType));
    }

    /**
     * Monthly slots of the vehicle type: those of plan slotId when it has any, else all of them.
     */
    public ArrayList<ParkingSlot> getMonthlySlotList(String vehicleType, String slotId) {
        ArrayList<ParkingSlot> monthly = getSlots("VehicleType = ? COLLATE NOCASE AND ParkingSlotType = 'Monthly' COLLATE NOCASE", nonNull(vehicleType));
        ArrayList<ParkingSlot> ofPlan = new ArrayList<>();
        for (ParkingSlot slot : monthly) {
            if (slotId != null && slotId.equals(slot.getPlanID())) {
                ofPlan.add(slot);
            }
        }
        return ofPlan.isEmpty() ? monthly : ofPlan;
    }

    private void setUploadStatus(String tokenNumber, boolean status, String vehicleNo) {
        String token = tokenOf(tokenNumber);
        getWritableDatabase().execSQL("UPDATE " + TABLE_VEHICLE + " SET UploadStatus = ? WHERE ID = (SELECT MAX(ID) FROM " + TABLE_VEHICLE
                + " WHERE VehicleNo = ? COLLATE NOCASE AND " + TOKEN_MATCH + ")", new Object[]{status ? 1 : 0, vehicleNumber(vehicleNo), token, token});
    }

    /** The rows matching where, oldest first, each the given fields joined with "~". */
    private ArrayList<String> getRecords(String fields, String where, String... args) {
        ArrayList<String> records = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + fields + " FROM " + TABLE_VEHICLE + " WHERE " + where + " ORDER BY ID", args)) {
            while (cursor.moveToNext()) {
                String[] values = new String[cursor.getColumnCount()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = nonNull(cursor.getString(i));
                }
                records.add(String.join("~", values));
            }
        }
        return records;
    }

    private int count(String where, String... args) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE_VEHICLE + " WHERE " + where, args)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    private String getLatest(String column, String where, String... args) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + column + " FROM " + TABLE_VEHICLE + " WHERE " + where + " ORDER BY ID DESC LIMIT 1", args)) {
            return cursor.moveToFirst() ? nonNull(cursor.getString(0)) : "";
        }
    }

    private static String tokenOf(String tokenNumber) {
        return tokenNumber == null ? "" : tokenNumber.split("~")[0].trim();
    }
}

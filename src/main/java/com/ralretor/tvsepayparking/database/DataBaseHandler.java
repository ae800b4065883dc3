package com.ralretor.tvsepayparking.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.ralretor.tvsepayparking.objects.tariff.VehicleCapacity;
import com.ralretor.tvsepayparking.objects.tarrifplan.ParkingSlot;
import com.ralretor.tvsepayparking.util.PrefsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The app's local SQLite database "CMRL": the tariff slots and vehicle capacities of the plan in
 * force, the receipt format and logo, the payee details for UPI, and (through DataBaseConnection)
 * the in/out vehicle records.
 */
public class DataBaseHandler extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "CMRL";
    private static final int DATABASE_VERSION = 1;

    protected static final String TABLE_VEHICLE = "VehicleData";
    protected static final String TABLE_TARIFF = "Tariff";
    protected static final String TABLE_CAPACITY = "VehicleCapacity";
    protected static final String TABLE_RECEIPT = "ReceiptData";
    protected static final String TABLE_LOGO = "ReceiptLogo";
    protected static final String TABLE_PSP = "PspDetails";

    /**
     * Columns of an in/out record, in the order of the parameters of
     * DataBaseConnection.insertInVehicleData. updateOUTVehicleDataCard writes the first 38.
     */
    protected static final String[] VEHICLE_COLUMNS = {
            "DistributorID", "ParkingZoneID", "ParkingAreaID", "PlanID", "VehicleType", "ParkingSlot",
            "ReceiptNumber", "TokenNumber", "VehicleNo", "ShiftName", "InTime", "OutTime",
            "TotalParkedDuration", "TotalAmount", "CollectedAmount", "CGST", "SGST", "IGST", "TotalTax",
            "TerminalID", "PaymentMethod", "OutReceiptNumber", "RandomKey", "IsOnline", "TransactionType",
            "StationCode", "AdvancePaymentAmount", "CustomerName", "ContactNumber", "Remark", "Email",
            "DriverName", "DriverContact", "DriverEmail", "ReceiptType", "ParkingAmount", "PayableAmount",
            "ReturnAmount", "CurrentReceiptNumber", "RecordAmount", "RecordTotalAmount"};

    private static final String[] RECEIPT_LINES = {"Header1", "Header2", "Header3", "Footer1", "Footer2",
            "ExitHeader1", "ExitHeader2", "ExitHeader3", "ExitFooter1", "ExitFooter2"};

    public DataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // After the insert's columns: CardID, the card's engraved id at entry; TxnRefNo,
        // TransactionRef and TokenType, written by the exit; EntryID, the server's id of the
        // uploaded entry; UploadStatus, 1 once the record's current state is on the server.
        db.execSQL("CREATE TABLE " + TABLE_VEHICLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " DistributorID TEXT, ParkingZoneID INTEGER, ParkingAreaID INTEGER, PlanID TEXT, VehicleType TEXT, ParkingSlot TEXT,"
                + " ReceiptNumber TEXT, TokenNumber TEXT, VehicleNo TEXT, ShiftName TEXT, InTime TEXT, OutTime TEXT,"
                + " TotalParkedDuration TEXT, TotalAmount TEXT, CollectedAmount TEXT, CGST TEXT, SGST TEXT, IGST TEXT, TotalTax TEXT,"
                + " TerminalID TEXT, PaymentMethod TEXT, OutReceiptNumber TEXT, RandomKey TEXT, IsOnline INTEGER, TransactionType TEXT,"
                + " StationCode TEXT, AdvancePaymentAmount TEXT, CustomerName TEXT, ContactNumber TEXT, Remark TEXT, Email TEXT,"
                + " DriverName TEXT, DriverContact TEXT, DriverEmail TEXT, ReceiptType TEXT, ParkingAmount TEXT, PayableAmount TEXT,"
                + " ReturnAmount TEXT, CurrentReceiptNumber TEXT, RecordAmount TEXT, RecordTotalAmount TEXT,"
                + " CardID TEXT, TxnRefNo TEXT, TransactionRef TEXT, TokenType TEXT, EntryID TEXT, UploadStatus INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE " + TABLE_TARIFF + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, VehicleType TEXT, VehicleTypeID INTEGER, PlanID TEXT, ParkingSlotType TEXT, MinTime TEXT, MaxTime TEXT, Cost REAL, IsTimeBase TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_CAPACITY + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, VehicleTypeID INTEGER, VehicleType TEXT, VehicleCapacity INTEGER, AvailableCount INTEGER)");
        StringBuilder receipt = new StringBuilder("CREATE TABLE " + TABLE_RECEIPT + " (ID INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String line : RECEIPT_LINES) {
            receipt.append(", ").append(line).append(" TEXT, ").append(line).append("FontSize INTEGER, ").append(line).append("FontWeight TEXT");
        }
        receipt.append(", LogoType TEXT, LogoSize TEXT)");
        db.execSQL(receipt.toString());
        db.execSQL("CREATE TABLE " + TABLE_LOGO + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, Image BLOB)");
        db.execSQL("CREATE TABLE " + TABLE_PSP + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, PspType TEXT, PspAccount TEXT, MerchantName TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : new String[]{TABLE_VEHICLE, TABLE_TARIFF, TABLE_CAPACITY, TABLE_RECEIPT, TABLE_LOGO, TABLE_PSP}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /**
     * Copies the database file to "<name>.db" in the app's external files folder (the internal
     * files folder when there is no external storage), as a backup. Failures are only logged.
     */
    public static void copyDatabase(Context context, String name) {
        try {
            File source = context.getDatabasePath(DATABASE_NAME);
            if (!source.exists()) {
                return;
            }
            File folder = context.getExternalFilesDir(null);
            if (folder == null) {
                folder = context.getFilesDir();
            }
            File target = new File(folder, name + ".db");
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (Exception e) {
            Log.e("copyDatabase", String.valueOf(e.getMessage()));
        }
    }

    /**
     * The PlanID of the stored tariff, or 0 when no tariff is stored.
     */
    public static int getShiftPlanID(Context context) {
        SQLiteDatabase db = DataBaseConnection.getDataBaseInstance(context).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT PlanID FROM " + TABLE_TARIFF + " ORDER BY ID LIMIT 1", null)) {
            return cursor.moveToFirst() ? Integer.parseInt(cursor.getString(0).trim()) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The PlanID of the tariff row that priced the current vehicle (pref "plan_id"), or 0.
     */
    public static int getShiftTariffID(Context context) {
        return PrefsManager.getIntPref("plan_id");
    }

    /**
     * Replaces the stored receipt logo. Returns the new row id, or -1 when there is no image or
     * the insert fails.
     */
    public static long insertimage(Context context, byte[] image) {
        if (image == null) {
            return -1;
        }
        return replaceRow(context, TABLE_LOGO, "Image", image);
    }

    /**
     * Replaces the stored receipt format: text, font size and font weight of each header and
     * footer line, then the logo type and size. Returns the new row id, or -1 on failure.
     */
    public static long insertReceiptData(Context context,
                                         String header1, int header1FontSize, String header1FontWeight,
                                         String header2, int header2FontSize, String header2FontWeight,
                                         String header3, int header3FontSize, String header3FontWeight,
                                         String footer1, int footer1FontSize, String footer1FontWeight,
                                         String footer2, int footer2FontSize, String footer2FontWeight,
                                         String exitHeader1, int exitHeader1FontSize, String exitHeader1FontWeight,
                                         String exitHeader2, int exitHeader2FontSize, String exitHeader2FontWeight,
                                         String exitHeader3, int exitHeader3FontSize, String exitHeader3FontWeight,
                                         String exitFooter1, int exitFooter1FontSize, String exitFooter1FontWeight,
                                         String exitFooter2, int exitFooter2FontSize, String exitFooter2FontWeight,
                                         String logoType, String logoSize) {
        StringBuilder columns = new StringBuilder();
        for (String line : RECEIPT_LINES) {
            columns.append(line).append(", ").append(line).append("FontSize, ").append(line).append("FontWeight, ");
        }
        columns.append("LogoType, LogoSize");
        return replaceRow(context, TABLE_RECEIPT, columns.toString(),
                header1, header1FontSize, header1FontWeight, header2, header2FontSize, header2FontWeight,
                header3, header3FontSize, header3FontWeight, footer1, footer1FontSize, footer1FontWeight,
                footer2, footer2FontSize, footer2FontWeight, exitHeader1, exitHeader1FontSize, exitHeader1FontWeight,
                exitHeader2, exitHeader2FontSize, exitHeader2FontWeight, exitHeader3, exitHeader3FontSize, exitHeader3FontWeight,
                exitFooter1, exitFooter1FontSize, exitFooter1FontWeight, exitFooter2, exitFooter2FontSize, exitFooter2FontWeight,
                logoType, logoSize);
    }

    /**
     * Replaces the rows of table with one row of these columns and values, in one transaction.
     * Returns the new row id, or -1 on failure.
     */
    private static long replaceRow(Context context, String table, String columns, Object... values) {
        SQLiteDatabase db = DataBaseConnection.getDataBaseInstance(context).getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM " + table);
            long id = insert(db, "INSERT INTO " + table + " (" + columns + ") VALUES (" + placeholders(values.length) + ")", values);
            db.setTransactionSuccessful();
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Capacity rows in the order they were stored.
     */
    public ArrayList<VehicleCapacity> getVehicleCapacity() {
        ArrayList<VehicleCapacity> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT VehicleTypeID, VehicleType, VehicleCapacity, AvailableCount FROM " + TABLE_CAPACITY + " ORDER BY ID", null)) {
            while (cursor.moveToNext()) {
                VehicleCapacity capacity = new VehicleCapacity();
                capacity.setVehicleTypeID(cursor.getInt(0));
                capacity.setVehicleType(cursor.getString(1));
                capacity.setVehicleCapacity(cursor.getInt(2));
                capacity.setAvailableCount(cursor.getInt(3));
                list.add(capacity);
            }
        }
        return list;
    }

    /**
     * Replaces the stored tariff slots with the plan's; null stores none.
     */
    public void insertTariffData(List<ParkingSlot> slots) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM " + TABLE_TARIFF);
            if (slots != null) {
                for (ParkingSlot slot : slots) {
                    db.execSQL("INSERT INTO " + TABLE_TARIFF + " (VehicleType, VehicleTypeID, PlanID, ParkingSlotType, MinTime, MaxTime, Cost, IsTimeBase) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                            new Object[]{slot.getVehicleType(), slot.getVehicleTypeID(), slot.getPlanID(), slot.getParkingSlotType(),
                                    slot.getMinTime(), slot.getMaxTime(), slot.getCost(), slot.getIsTimeBase()});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces the stored capacity rows.
     */
    public void insertVehicleCapacity(ArrayList<VehicleCapacity> capacities) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM " + TABLE_CAPACITY);
            for (VehicleCapacity capacity : capacities) {
                db.execSQL("INSERT INTO " + TABLE_CAPACITY + " (VehicleTypeID, VehicleType, VehicleCapacity, AvailableCount) VALUES (?, ?, ?, ?)",
                        new Object[]{capacity.getVehicleTypeID(), capacity.getVehicleType(), capacity.getVehicleCapacity(), capacity.getAvailableCount()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes the stored receipt format and its logo.
     */
    public void deleteReceiptData() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_RECEIPT);
        db.execSQL("DELETE FROM " + TABLE_LOGO);
    }

    /**
     * Every slot of the vehicle type, grouped by slot type, each group by rising max time.
     */
    public List<ParkingSlot> getTotalCurrentPlanCostList(String vehicleType) {
        List<ParkingSlot> list = getSlots("VehicleType = ? COLLATE NOCASE", nonNull(vehicleType));
        Collections.sort(list, new Comparator<ParkingSlot>() {
            @Override
            public int compare(ParkingSlot a, ParkingSlot b) {
                int byType = String.valueOf(a.getParkingSlotType()).compareToIgnoreCase(String.valueOf(b.getParkingSlotType()));
                return byType != 0 ? byType : Long.compare(slotMinutes(a.getMaxTime()), slotMinutes(b.getMaxTime()));
            }
        });
        return list;
    }

    /**
     * The payment mode offered next to CASH ("UPI" when none is stored).
     */
    public String getpsp() {
        String psp = getPspValue("PspType");
        return psp.isEmpty() ? "UPI" : psp;
    }

    /**
     * The payee name for the UPI QR, or "".
     */
    public String getMerchantt() {
        return getPspValue("MerchantName");
    }

    /**
     * The payee account (VPA) for the UPI QR, or "".
     */
    public String getUPI() {
        return getPspValue("PspAccount");
    }

    /**
     * The payment method of the vehicle's latest record inside, or "".
     */
    public String Getmode(String vehicleNo) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT PaymentMethod FROM " + TABLE_VEHICLE
                + " WHERE VehicleNo = ? COLLATE NOCASE AND TransactionType = 'IN' ORDER BY ID DESC LIMIT 1", new String[]{vehicleNumber(vehicleNo)})) {
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        }
    }

    private String getPspValue(String column) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + column + " FROM " + TABLE_PSP + " ORDER BY ID DESC LIMIT 1", null)) {
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        }
    }

    /**
     * Tariff slots matching the condition, in stored order.
     */
    protected ArrayList<ParkingSlot> getSlots(String where, String... args) {
        ArrayList<ParkingSlot> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT VehicleType, VehicleTypeID, PlanID, ParkingSlotType, MinTime, MaxTime, Cost, IsTimeBase FROM "
                + TABLE_TARIFF + " WHERE " + where + " ORDER BY ID", args)) {
            while (cursor.moveToNext()) {
                list.add(new ParkingSlot(cursor.getString(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getDouble(6), cursor.getString(7)));
            }
        }
        return list;
    }

    /**
     * A slot bound in minutes, read the way the fare code reads it: "HH:mm[:ss]" as a time of day,
     * "h.mm" as hours and minutes, otherwise whole minutes. Unreadable text counts as 0.
     */
    protected static long slotMinutes(String time) {
        try {
            if (time == null || time.trim().isEmpty()) {
                return 0;
            }
            String[] parts = time.trim().split(time.contains(":") ? ":" : "\\.");
            return parts.length > 1 ? Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1]) : Long.parseLong(parts[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Vehicle numbers are stored without white space.
     */
    protected static String vehicleNumber(String vehicleNo) {
        return vehicleNo == null ? "" : vehicleNo.replaceAll("\\s+", "");
    }

    public static String nonNull(String value) {
        return value == null ? "" : value;
    }

    protected static String placeholders(int count) {
        StringBuilder marks = new StringBuilder("?");
        for (int i = 1; i < count; i++) {
            marks.append(", ?");
        }
        return marks.toString();
    }

    /**
     * Runs an INSERT with its values bound to the "?" marks and returns the new row id.
     */
    protected static long insert(SQLiteDatabase db, String sql, Object... values) {
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            for (int i = 0; i < values.length; i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, values[i]);
            }
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }
}

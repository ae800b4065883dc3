package com.ralretor.tvsepayparking.util;

import com.ralretor.tvsepayparking.objects.InOut.InOutModel;

/**
 * Preference keys (each key's value is its own name) and the shared state of the entry / exit and
 * card flows.
 */
public class GlobalConstant {

    // ---- preference keys ----
    public static final String ADVANCEPAYFLAG = "ADVANCEPAYFLAG";
    public static final String IsNewPlanAvailable = "IsNewPlanAvailable";
    public static final String Pass_Token_Number = "Pass_Token_Number";
    public static final String RECEIPT_NUMBER = "RECEIPT_NUMBER";
    public static final String Shift = "Shift";
    public static final String Stationwisepass = "Stationwisepass";
    public static final String TOKEN_EXPIRE_TIME = "TOKEN_EXPIRE_TIME";
    public static final String TOKEN_ISSUE_TIME = "TOKEN_ISSUE_TIME";
    public static final String TOKEN_NUMBER_TWO_W = "TOKEN_NUMBER_TWO_W";
    public static final String TOKEN_NUMBER_THREE_W = "TOKEN_NUMBER_THREE_W";
    public static final String TOKEN_NUMBER_FOUR_W = "TOKEN_NUMBER_FOUR_W";
    public static final String TOKEN_NUMBER_SIX_W = "TOKEN_NUMBER_SIX_W";
    public static final String TOKEN_NUMBER_EIGHT_W = "TOKEN_NUMBER_EIGHT_W";

    // ---- text state ----
    public static String cardTokenNo = "";
    public static String cashCardTransaction = "";
    public static String CardPhysicalId = "";
    public static String ENGRAVED_ID_HEX = "";
    public static String golbalDescriptionOfCARD = "";
    public static String LAST_DB_PAYMENT_METHOD = "";
    public static String LAST_SELECTED_PAYMENT_TYPE = "";
    public static String LAST_SELECTED_RANDOM_KEY = "";
    public static String lastSelectedTokenNumber = "";
    public static String lastSelectedVehicleNumber = "";
    public static String lastSelectedVehicleType = "";
    public static String lastSelVehicleNumber = "";
    public static String selectedExitType = "";
    public static String bankCardTransactionType = "";
    public static String PRINT_BANK_DATA = "";

    // ---- flags ----
    public static boolean CMRL_CARD_STATUS;
    public static boolean IN_CARD_STATUS;
    public static boolean isTravelCard;
    public static boolean IS_LOST_RECEIPT;
    public static boolean NORMAL_OUT;
    public static boolean PRINT_OUT;
    public static boolean PAYMENT_FAILED_INSUF_BALANCE;
    public static boolean PRINT_INSUF_BALANCE;
    public static boolean isCallFromSetMonthlyQrDetailsForOut;
    public static boolean GENERATE_TXN_FILE;
    public static boolean PAYMENT_STATUS;
    public static boolean isDebitFailedOnCard;
    public static boolean dismissDialog;
    public static boolean isSessionExpire;

    // ---- numbers ----
    /** Set by Util.printDifference: whole days of the span. */
    public static long TOTAL_PARKED_TIME_DAY;
    /** Set by Util.printDifference: whole days of the span (same count as TOTAL_PARKED_TIME_DAY). */
    public static long TOTAL_ELAPSED_DAY;
    /** Set by Util.printDifference: hours left after the whole days (0-23). */
    public static long TOTAL_PARKED_TIME_HOURS;
    /** Set by Util.printDifference: minutes left after the whole hours (0-59). */
    public static long TOTAL_PARKED_TIME_MINS;
    public static long WORKING_HRS_START_TIME;
    public static long cardTxnAmount;
    public static int LAST_SELECTED_ROW_ID;

    // ---- other ----
    public static InOutModel IN_OUT_MODEL_PAYMENT;
    public static Object TravelCard;

    private GlobalConstant() {
    }
}

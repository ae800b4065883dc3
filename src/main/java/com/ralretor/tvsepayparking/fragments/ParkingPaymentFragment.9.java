package com.ralretor.tvsepayparking.fragments;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.database.DataBaseConnection;
import com.ralretor.tvsepayparking.objects.InOut.InOutModel;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.ralretor.tvsepayparking.util.Util;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ParkingPaymentFragment {

    public static String vehicleNoPS = "";
    public static String vehicleTypePS = "";
    public String initialForPass;
    public String pVehicleN = "";
    public String sVehicleN = "";
    public String pVehicleType;
    public String sVehicleType;
    public Date startDt;
    public Date endDt;
    String vehicleType;
    AlertDialog dialog;
    public int zoneId;
    public int areaId;
    public static int lastSelectedSlotId = -1;
    String vehicleTypeSec = "";
    private String tokenNumber;

    public void getMonthlyQrDetails(Context con, String monthlyPassList, String vehicleInOut, String bal) {
        int inP;
        int inS;
        pVehicleN = "";
        sVehicleN = "";
        try {
            final String[] vInOutSplit = vehicleInOut.split(";");
            String inOut = vInOutSplit.length > 1 ? vInOutSplit[2] : "";

            SimpleDateFormat stringToDate = new SimpleDateFormat("dd/MM/yyyy");
            final DateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
            final Date today = stringToDate.parse(sdf1.format(Calendar.getInstance().getTime()));
            final String[] vInOut = monthlyPassList.split(";");
            if (vInOut.length > 1) {
                initialForPass = vInOut[0];
                pVehicleN = vInOut[1];
                pVehicleType = vInOut[2];
                sVehicleN = vInOut[3];
                sVehicleType = vInOut[4];
                startDt = new SimpleDateFormat("dd/MM/yyyy").parse(vInOut[5]);
                endDt = new SimpleDateFormat("dd/MM/yyyy").parse(vInOut[6]);

                zoneId = Integer.parseInt(vInOut[7]);
                areaId = Integer.parseInt(vInOut[8]);
                lastSelectedSlotId = Integer.parseInt(vInOut[9]);
                com.ralretor.tvsepayparking.util.Log.e("Startdt", sdf1.format(startDt));
                com.ralretor.tvsepayparking.util.Log.e("Enddt", sdf1.format(endDt));
                switch (pVehicleType) {
                    case "2":
                    case "Two Wheeler":
                        vehicleType = "Two Wheeler";
                        break;
                    case "3":
                    case "Three Wheeler":
                        vehicleType = "Three Wheeler";
                        break;
                    case "4":
                    case "Four Wheeler":
                        vehicleType = "Four Wheeler";
                        break;
                    case "6":
                    case "Six Wheeler":
                        vehicleType = "Six Wheeler";
                        break;
                    case "8":
                    case "Eight Wheeler":
                        vehicleType = "Eight Wheeler";
                        break;
                }
                switch (sVehicleType) {
                    case "2":
                    case "Two Wheeler":
                        vehicleTypeSec = "Two Wheeler";
                        break;

                    case "3":
                    case "Three Wheeler":
                        vehicleTypeSec = "Three Wheeler";
                        break;

                    case "4":
                    case "Four Wheeler":
                        vehicleTypeSec = "Four Wheeler";
                        break;

                    case "6":
                    case "Six Wheeler":
                        vehicleTypeSec = "Six Wheeler";
                        break;

                    case "8":
                    case "Eight Wheeler":
                        vehicleTypeSec = "Eight Wheeler";
                        break;
                }

            }
            if (PrefsManager.getStringPref(GlobalConstant.Stationwisepass).equalsIgnoreCase("True")) {
                if ((zoneId != 0) && (Integer.parseInt(PrefsManager.getStringPref("STATION_ID")) != zoneId)) {
                    Util.showError(con, con.getString(R.string.error), "Pass is not issued for this Station.");
                    return;
                }
            }
            inP = DataBaseConnection.getDataBaseInstance(con).checkVehicleIn(pVehicleN);
            inS = DataBaseConnection.getDataBaseInstance(con).checkVehicleIn(sVehicleN);
            AlertDialog.Builder builder = new AlertDialog.Builder(con);
            LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogLayout = inflater.inflate(R.layout.my_alert_dialog, null);
            builder.setView(dialogLayout);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Button btnprimaryVehicle = (Button) dialogLayout.findViewById(R.id.pVehicleN);
            Button btnSecondaryVehicle = (Button) dialogLayout.findViewById(R.id.sVehicleN);
            Button btnGeneralVehicle = (Button) dialogLayout.findViewById(R.id.btn_general);
            Button btnOtherVehicle = (Button) dialogLayout.findViewById(R.id.btn_other);
            TextView tvCard = (TextView) dialogLayout.findViewById(R.id.textCardType);
            TextView tvCBal = (TextView) dialogLayout.findViewById(R.id.textCardBalance);
            TextView tvClose = (TextView) dialogLayout.findViewById(R.id.textView_Close);

            boolean firstVaT = false;
            if (vInOutSplit != null && vInOutSplit.length > 0) {
                if ((vInOutSplit.length == 5)) firstVaT = vInOutSplit[5].equalsIgnoreCase("30/01/2019");
            }
            if (inP >= 0 && !firstVaT && inS == 0 && ((vInOut.length > 2) || (vInOutSplit.length > 2))) {
                if ((vInOutSplit.length > 2) || ((today.after(startDt) && today.before(endDt)) || endDt.compareTo(today) == 0 || startDt.compareTo(today) == 0)) {

                    if (vehicleType != null && !vehicleType.equalsIgnoreCase("")) {
                        tokenNumber = getTokenNumber();
                        Log.d("ContentValues", "rty543 3: " + tokenNumber);
                    }
                    if ((inP != 0) && (inS == 0) && pVehicleN.equalsIgnoreCase("") && !sVehicleN.equalsIgnoreCase("")) {
                        String vehicleNumber = pVehicleN;

                        InOutModel inOutModel = new InOutModel();
                        inOutModel.setVehicleNumber(vehicleNumber);
                        inOutModel.setShift(EntryExitFragment.txtshiftTime.getText().toString().trim());
                        inOutModel.setTokenNum(tokenNumber);
                        inOutModel.setVehicleType(vehicleType);
                        inOutModel.setSelectedPSlot("Monthly");
                        inOutModel.setStartDateMonthly(vInOut[5]);
                        inOutModel.setLastDateMonthly(vInOut[6]);
                        vehicleNoPS = vehicleNumber;
                        vehicleTypePS = vehicleType;
                        if (NavigationActivity.globalFragment instanceof EntryExitFragment) {
                            ((EntryExitFragment) NavigationActivity.globalFragment).setMonthlyQrDetails(inOutModel);
                        } else {
                            printEntryReceipt(con, inOutModel, false);
                        }
                    } else if ((inP == 0) && (inS != 0) || ((vInOut.length > 1) && (pVehicleN.equalsIgnoreCase("")))) {
                        String vehicleNumber = sVehicleN;

                        InOutModel inOutModel = new InOutModel();
                        inOutModel.setVehicleNumber(vehicleNumber);
                        inOutModel.setShift(EntryExitFragment.txtshiftTime.getText().toString().trim());
                        inOutModel.setTokenNum(tokenNumber);
                        inOutModel.setVehicleType(vehicleType);
                        inOutModel.setSelectedPSlot("Monthly");
                        inOutModel.setStartDateMonthly(vInOut[5]);
                        inOutModel.setLastDateMonthly(vInOut[6]);
                        vehicleNoPS = vehicleNumber;
                        vehicleTypePS = vehicleType;
                        printEntryReceipt(con, inOutModel, false);
                    } else if (pVehicleN.equalsIgnoreCase("") && !sVehicleN.equalsIgnoreCase("")) {
                        String vehicleNumber = sVehicleN;

                        InOutModel inOutModel = new InOutModel();
                        inOutModel.setVehicleNumber(vehicleNumber);
                        inOutModel.setShift(EntryExitFragment.txtshiftTime.getText().toString().trim());
                        inOutModel.setTokenNum(tokenNumber);
                        inOutModel.setVehicleType(vehicleType);
                        inOutModel.setSelectedPSlot("Monthly");
                        inOutModel.setStartDateMonthly(vInOut[5]);
                        inOutModel.setLastDateMonthly(vInOut[6]);
                        vehicleNoPS = vehicleNumber;
                        vehicleTypePS = vehicleType;
                        if (NavigationActivity.globalFragment instanceof EntryExitFragment) {
                            ((EntryExitFragment) NavigationActivity.globalFragment).setMonthlyQrDetails(inOutModel);
                        } else {
                            printEntryReceipt(con, inOutModel, false);

                        }
                    } else {
                        // Let the user choose which vehicle of the pass (or a general entry) to use
                        if (pVehicleN.equalsIgnoreCase("")) {
                            btnprimaryVehicle.setVisibility(View.GONE);
                        } else {
                            btnprimaryVehicle.setText("Primary" + " " + "    :  " + Util.getFormattedVehicleNumber(pVehicleN) + " " + "(" + (pVehicleType) + "W)");
                        }
                        if (sVehicleN.equalsIgnoreCase("")) {
                            btnSecondaryVehicle.setVisibility(View.GONE);
                        } else {
                            btnSecondaryVehicle.setText("Secondary :  " + Util.getFormattedVehicleNumber(sVehicleN) + " " + "(" + (sVehicleType) + "W)");
                        }
                        if (GlobalConstant.isTravelCard) {
                            tvCard.setText("TRIP CARD");
                            tvCBal.setText("Trips Remain : " + bal);
                        } else {
                            tvCard.setText("STORE VALUE CARD");
                            tvCBal.setText("\u20B9 : " + (bal));
                        }
                        String objectId = vInOutSplit[0];
                        if (objectId != null && !objectId.equalsIgnoreCase("")) {
                            if ((vInOutSplit[0].substring(0, 1).equalsIgnoreCase("G"))) {
                                btnGeneralVehicle.setText("GENERAL" + " " + "    :  " + Util.getFormattedVehicleNumber(vInOutSplit[1]) + " " + "(" + (inOut) + "W)");
                                btnOtherVehicle.setText("Other Vehicle");
                            } else {
                                btnOtherVehicle.setText("Entry As General");
                                btnGeneralVehicle.setVisibility(View.GONE);
                            }
                        } else {
                            btnOtherVehicle.setText("Entry As General");
                            btnGeneralVehicle.setVisibility(View.GONE);
                        }


                        tvClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setDefaultFlag();
                                dialog.dismiss();
                            }
                        });
                        btnGeneralVehicle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                vehicleType = Util.convertVehicleType(vInOutSplit[2]);
                                String mTokenNumber = getTokenNumber();
                                InOutModel inOutModel = new InOutModel();
                                inOutModel.setVehicleNumber(vInOutSplit[1]);
                                inOutModel.setShift(EntryExitFragment.txtshiftTime.getText().toString().trim());
                                inOutModel.setTokenNum(mTokenNumber);
                                inOutModel.setVehicleType(vehicleType);
                                inOutModel.setSelectedPSlot("General");
                                dialog.dismiss();
                                getInstance(con).printEntryReceipt(con, inOutModel, false);
                            }
                        });
                        btnOtherVehicle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (NavigationActivity.globalFragment instanceof PassFragment) {
                                    dialog.dismiss();
                                    ((NavigationActivity) con).goToDashBord();

                                } else
                                    dialog.dismiss();
                            }
                        });
                        btnprimaryVehicle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ((today.after(startDt) && today.before(endDt)) || endDt.compareTo(today) == 0 || startDt.compareTo(today) == 0) {
                                    String vehicleNumber = pVehicleN;
                                    InOutModel inOutModel = new InOutModel();
                                    inOutModel.setVehicleNumber(vehicleNumber);
                                    inOutModel.setShift(EntryExitFragment.txtshiftTime.getText().toString().trim());
                                    inOutModel.setTokenNum(tokenNumber);
                                    inOutModel.setVehicleType(vehicleType);
                                    inOutModel.setSelectedPSlot("Monthly");
                                    inOutModel.setStartDateMonthly(vInOut[5]);
                                    inOutModel.setLastDateMonthly(vInOut[6]);
                                    vehicleNoPS = vehicleNumber;
                                    vehicleTypePS = vehicleType;
                                    dialog.dismiss();
                                    printEntryReceipt(con, inOutModel, false);
                                } else {
                                    Util.showError(con, "Alert", "Invalid Pass" + "\n" + " Validity " + sdf1.format(startDt) + "-" + sdf1.format(endDt) + "\n\n" + " Please procced with General Entry/Exit");
                                }
                            }
                        });

                        btnSecondaryVehicle.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                if ((today.after(startDt) && today.before(endDt)) || endDt.compareTo(today) == 0 || startDt.compareTo(today) == 0) {

                                    vehicleType = vehicleTypeSec;
                                    if (vehicleType != null && !vehicleType.equalsIgnoreCase("")) {
                                        tokenNumber = getTokenNumber();
                                        Log.d("ContentValues", "rty543 1: " + tokenNumber);
                                    }
                                    String secVVehicleNo = sVehicleN;
                                    InOutModel inOutModel = new InOutModel();
                                    inOutModel.setVehicleNumber(secVVehicleNo);
                                    inOutModel.setShift(PrefsManager.getStringPref(GlobalConstant.Shift));
                                    inOutModel.setShift(EntryExitFragment.txtshiftTime.getText().toString().trim());
                                    inOutModel.setTokenNum(tokenNumber);
                                    inOutModel.setVehicleType(vehicleType);
                                    inOutModel.setSelectedPSlot("Monthly");
                                    inOutModel.setStartDateMonthly(vInOut[5]);
                                    inOutModel.setLastDateMonthly(vInOut[6]);
                                    vehicleNoPS = secVVehicleNo;
                                    vehicleTypePS = vehicleType;
                                    dialog.dismiss();
                                    printEntryReceipt(con, inOutModel, false);
                                } else {
                                    Util.showError(con, "Alert", "Invalid Pass" + "\n" + " Validity " + sdf1.format(startDt) + "-" + sdf1.format(endDt) + "\n\n" + " Please procced with General Entry/Exit");
                                }
                            }
                        });

                        dialog.show();
                    }
                } else {
                    Util.showError(con, "Alert", "Invalid Pass" + "\n" + " Validity start : " + sdf1.format(startDt) + "\n" + "Validity end  : " + sdf1.format(endDt) + "\n\n" + " Please procced with General Entry/Exit");
                }
            } else {
                if (inP != 0) {
                    vehicleType = vehicleTypeSec;
                    String vehicleNumber = pVehicleN;
                    InOutModel inOutModel = new InOutModel();
                    inOutModel.setVehicleNumber(vehicleNumber);
                    inOutModel.setShift(EntryExitFragment.txtshiftTime.getText().toString().trim());
                    inOutModel.setTokenNum(tokenNumber);
                    inOutModel.setVehicleType(vehicleType);
                    inOutModel.setSelectedPSlot("Monthly");
                    inOutModel.setStartDateMonthly(vInOut[5]);
                    inOutModel.setLastDateMonthly(vInOut[6]);
                    vehicleNoPS = vehicleNumber;
                    vehicleTypePS = vehicleType;
                    getVehicleData(con, pVehicleN, vInOut[5], vInOut[6], false);
                }
                if (inS != 0) {
                    vehicleType = vehicleTypeSec;
                    String vehicleNumber = sVehicleN;
                    InOutModel inOutModel = new InOutModel();
                    inOutModel.setVehicleNumber(vehicleNumber);
                    inOutModel.setShift(EntryExitFragment.txtshiftTime.getText().toString().trim());
                    inOutModel.setTokenNum(tokenNumber);
                    inOutModel.setVehicleType(vehicleType);
                    inOutModel.setSelectedPSlot("Monthly");
                    inOutModel.setStartDateMonthly(vInOut[5]);
                    inOutModel.setLastDateMonthly(vInOut[6]);
                    vehicleNoPS = vehicleNumber;
                    vehicleTypePS = vehicleType;
                    getVehicleData(con, sVehicleN, vInOut[5], vInOut[6], false);
                }

                if ((monthlyPassList.length() == 0) && (vehicleInOut.length() == 0) && (inP == 0) && (inS == 0)) {
                    btnprimaryVehicle.setVisibility(View.GONE);
                    btnSecondaryVehicle.setVisibility(View.GONE);
                    if (GlobalConstant.isTravelCard) {
                        tvCard.setText("TRIP CARD");
                        tvCBal.setText("Trips Remain : " + bal);
                    } else {
                        tvCard.setText("STORE VALUE CARD");
                        tvCBal.setText("\u20B9 : " + (bal));
                    }
                    btnOtherVehicle.setText("Entry As General");
                    btnGeneralVehicle.setVisibility(View.GONE);

                    tvClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setDefaultFlag();
                            dialog.dismiss();
                        }
                    });
                    String[] vehicleInOutFinal = vInOutSplit;
                    btnGeneralVehicle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            vehicleType = Util.convertVehicleType(vehicleInOutFinal[2]);
                            String mTokenNumber = getTokenNumber();
                            Log.d("ContentValues", "rty543 2: " + mTokenNumber);
                            String vehicleNumber = vehicleInOutFinal[1];
                            InOutModel inOutModel = new InOutModel();
                            inOutModel.setVehicleNumber(vehicleInOutFinal[1]);
                            inOutModel.setShift(EntryExitFragment.txtshiftTime.getText().toString().trim());
                            inOutModel.setTokenNum(mTokenNumber);
                            inOutModel.setVehicleType(vehicleType);
                            inOutModel.setSelectedPSlot("General");
                            dialog.dismiss();
                            getInstance(con).printEntryReceipt(con, inOutModel, false);
                        }
                    });
                    btnOtherVehicle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (NavigationActivity.globalFragment instanceof PassFragment) {
                                dialog.dismiss();
                                ((NavigationActivity) con).goToDashBord();
                            } else
                                dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getTokenNumber() {
        int count = 0;
        if (vehicleType.equalsIgnoreCase("Two Wheeler")) {
            count = PrefsManager.getIntPref(GlobalConstant.TOKEN_NUMBER_TWO_W);
            count = count + 1;
        } else if (vehicleType.equalsIgnoreCase("Three Wheeler")) {
            count = PrefsManager.getIntPref(GlobalConstant.TOKEN_NUMBER_THREE_W);
            count = count + 1;
        } else if (vehicleType.equalsIgnoreCase("Four Wheeler")) {
            count = PrefsManager.getIntPref(GlobalConstant.TOKEN_NUMBER_FOUR_W);
            count = count + 1;
        } else if (vehicleType.equalsIgnoreCase("Six Wheeler")) {
            count = PrefsManager.getIntPref(GlobalConstant.TOKEN_NUMBER_SIX_W);
            count = count + 1;
        } else if (vehicleType.equalsIgnoreCase("Eight Wheeler")) {
            count = PrefsManager.getIntPref(GlobalConstant.TOKEN_NUMBER_EIGHT_W);
            count = count + 1;
        }

        return String.valueOf(new DecimalFormat("00000").format(count));
    }

}

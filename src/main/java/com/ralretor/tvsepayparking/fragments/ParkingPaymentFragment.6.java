package com.ralretor.tvsepayparking.fragments;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.google.gson.Gson;
import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.cards.StringUtility;
import com.ralretor.tvsepayparking.cards.CmrlCardActivity;
import com.ralretor.tvsepayparking.database.DataBaseConnection;
import com.ralretor.tvsepayparking.database.DataBaseHandler;
import com.ralretor.tvsepayparking.objects.InOut.InOutModel;
import com.ralretor.tvsepayparking.objects.tarrifplan.ParkingSlot;
import com.ralretor.tvsepayparking.util.GlobalConstant;
import com.ralretor.tvsepayparking.util.PrefsManager;
import com.ralretor.tvsepayparking.util.Util;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

import wangpos.sdk4.libbasebinder.Printer;

public class ParkingPaymentFragment {


	private ArrayList<String> strPaymentMode = new ArrayList<String>();
	/**
	 * -1 until a slot is selected; it is passed as text to the monthly slot query.
	 */
	public static int lastSelectedSlotId = -1;
	/**
	 * Static, so every instance and the static helpers share the last computed amount.
	 */
	public static double parkingAmt;
	public static String txnTypeOfPayment = "";
	private boolean updating = false;
	private String tokenParam="", tokenType="";
	private Printer mPrinter;

	String vehicleType;
	Boolean isRegular = false;
	private String tokenNumber;
	private String slotType;
	private double PassparkingAmt = 0.0;

	private void onTokenOptionChecked(RadioGroup optionGroup, String tokenArg, String[] strTokenNo, TextView tvToken,
									  DataBaseHandler dataBaseHandler, double totalBill, double discountAmount,
									  TextView tvAmountValue, Boolean enableAmountEdittext, EditText etAmount,
									  TextView tvAmount, Context context, Spinner spPaymentType,
									  RadioGroup otherOptionGroup, int checkedId) {
		GlobalConstant.IS_LOST_RECEIPT = false;
		// The list is cleared before the guard, so even the nested call empties it; the adapter
		// below is rebuilt from the fresh list each time.
		strPaymentMode.clear();
		// clearCheck on the other group fires its listener with -1; this flag stops that nested
		// call from re-running the update.
		if (updating) return;
		updating = true;

		if (checkedId != -1) {
			optionGroup.clearCheck();  // reset the other option silently
		}
		updating = false;
		if (checkedId == R.id.generalOption) {

			isRegular = false;
			Log.d("check4321",tokenArg);
			// The first character of tokenArg is replaced by the option letter, e.g. "A12~9"
			// becomes "G12~9" and is shown as "G12"; an empty tokenArg throws here.
			strTokenNo[0] = "G" + tokenArg.substring(1);

			Log.d("LostReceipt11 gg",strTokenNo[0]);
			tvToken.setText(getTokenNo( strTokenNo[0]));
			tokenParam=strTokenNo[0];
			tokenType="General";
			if (!strPaymentMode.contains("CASH")) {
				strPaymentMode.add("CASH");
			}
			String psp = dataBaseHandler.getpsp();
			// The PSP mode is added unless already listed or it contains "CASH"; getpsp must not
			// return null.
			if (!strPaymentMode.contains(psp) && !psp.contains("CASH")) {
				strPaymentMode.add(psp);
			}


			Log.d("generalamt12 ", String.valueOf(totalBill));
			// The amount field gets the undiscounted bill while the value label shows the bill
			// minus the discount.
			parkingAmt = calculateFinalCost(totalBill);
			tvAmountValue.setText("Rs. " + Util.round(String.valueOf(calculateFinalCost(totalBill - discountAmount)), 2));
			if (enableAmountEdittext) {
				etAmount.setText(Util.round(String.valueOf(parkingAmt), 2));
			} else {
				tvAmount.setText("Rs. " + Util.round(String.valueOf(parkingAmt), 2));
			}
		}
		else if (checkedId == R.id.regularOption) {

			isRegular = true;
			strTokenNo[0] = "R" + tokenArg.substring(1);
			Log.d("tokencheck12",tokenArg);
			tvToken.setText(getTokenNo(strTokenNo[0]));
			tokenParam=strTokenNo[0];
			tokenType="Regular";
			// Regular tokens allow cash only and show zero, leaving parkingAmt unchanged.
			strPaymentMode.add("CASH");

			tvAmountValue.setText("Rs. 0");
			if (enableAmountEdittext) {
				etAmount.setText("0");
			} else {
				tvAmount.setText("Rs. 0");
			}
		}
		ArrayAdapter adapter = new ArrayAdapter(context, R.layout.customised_spinner_item, strPaymentMode);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spPaymentType.setAdapter(adapter);

	}

	// ===================== Lost / Fixed OPTION =====================
	private void onLostOrFixedOptionChecked(RadioGroup optionGroup, double lostReceiptAmount,
											String[] strTokenNo, String tokenArg, TextView tvToken,
											TextView tvAmountValue, Boolean enableAmountEdittext,
											EditText etAmount, TextView tvAmount, String tokenNo,
											DataBaseHandler dataBaseHandler, double totalBill,
											double discountAmount, RadioGroup otherOptionGroup,
											int checkedId) {

		// prevent auto-select loop
		if (updating) return;
		updating = true;

		// uncheck the other group
		if (checkedId != -1) {
			optionGroup.clearCheck();
		}
		updating = false;
		// Reset before branching so the flag is true only while the lost receipt option is
		// checked.
		GlobalConstant.IS_LOST_RECEIPT = false;
		if (checkedId == R.id.lostReceiptOption) {
			GlobalConstant.IS_LOST_RECEIPT = true;
			isRegular = false;

			if (Util.isParkingChargesEnabledForLostReceipt(vehicleType)) {
				// parkingAmt here is whatever the last calculation stored, added only when the
				// vehicle type enables it.
				lostReceiptAmount += parkingAmt;
			}

			Log.d("tokencheck12lost", String.valueOf(lostReceiptAmount));
			strTokenNo[0] = "L" + tokenArg.substring(1);
			Log.d("LostReceipt11", strTokenNo[0]);

			tvToken.setText(getTokenNo(strTokenNo[0]));
			tokenParam = strTokenNo[0];
			tokenType = "Lost Receipt";

			strPaymentMode.add("CASH");
			// Lost receipt amounts are shown without rounding, unlike the fixed and general
			// branches.
			tvAmountValue.setText("Rs. " + String.valueOf(lostReceiptAmount));

			if (enableAmountEdittext) {
				etAmount.setText(String.valueOf(lostReceiptAmount));
			} else {
				tvAmount.setText("Rs. " + String.valueOf(lostReceiptAmount));
			}
		} else if (checkedId == R.id.fixedOption) {
			if (!strPaymentMode.contains("CASH")) {
				strPaymentMode.add("CASH");
			}

			Log.d("checktoken55 ", tokenNo);
			strTokenNo[0] = "F" + tokenArg.substring(1);
			tvToken.setText(getTokenNo(strTokenNo[0]));
			tokenParam = strTokenNo[0];
			isRegular = false;
			tokenType = "Fixed";

			Log.d("checktoken55 1 ", strTokenNo[0]);
			String psp = dataBaseHandler.getpsp();
			if (!strPaymentMode.contains(psp) && !psp.contains("CASH")) {
				strPaymentMode.add(psp);
			}
			parkingAmt = calculateFinalCost(totalBill);
			tvAmountValue.setText("Rs. " + Util.round(String.valueOf(calculateFinalCost(totalBill - discountAmount)), 2));

			if (enableAmountEdittext) {
				etAmount.setText(Util.round(String.valueOf(parkingAmt), 2));
			} else {
				tvAmount.setText("Rs. " + Util.round(String.valueOf(parkingAmt), 2));
			}
		}
	}





	/**
	 * Returns the part before the first '~', the whole string when there is none, and "" for null
	 * or empty input.
	 */
	public static String getTokenNo(String strToken) {

		if (strToken == null || strToken.isEmpty()) return "";

		int splitIndex = strToken.indexOf('~');
		if (splitIndex >= 0) {
			return strToken.substring(0, splitIndex);
		}

		return strToken; // fallback (no ~ found)
	}
	public void PassRegistrationdialog(final Context mContext, final String vehicleNo, final String inTime,
									   final String outTime, String strLargeTime, InOutModel inOutModel)
	{
		createAclasDevices(mContext);

		new Thread()
		{
			public void run()
			{
				// The printer is created on a background thread, so mPrinter can still be null
				// right after this method returns.
				mPrinter = new Printer(mContext);
			}
		}.start();

		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View dialogView = inflater.inflate(R.layout.layout_custom_dialog, null);
		builder.setView(dialogView);

		TextView txtUpdatetitle = (TextView) dialogView.findViewById(R.id.txtUpdatetitle);
		final TextView tv_receipt = (TextView) dialogView.findViewById(R.id.tv_receipt);
		final TextView tv_token = (TextView) dialogView.findViewById(R.id.tv_token);
		final TextView tv_vehicle_no = (TextView) dialogView.findViewById(R.id.tv_vehicle_no);
		final TextView tv_slot_type = (TextView) dialogView.findViewById(R.id.tv_slot_type);
		final TextView tv_vehicle_type = (TextView) dialogView.findViewById(R.id.tv_vehicle_type1);
		final TextView tv_inn = (TextView) dialogView.findViewById(R.id.tv_inn);
		final TextView tv_out = (TextView) dialogView.findViewById(R.id.tv_out);
		final TextView tv_total_hrs = (TextView) dialogView.findViewById(R.id.tv_total_hrs);
		final TextView tv_amount = (TextView) dialogView.findViewById(R.id.tv_amount);
		final TextView tv_txnType = (TextView) dialogView.findViewById(R.id.tv_txnType);
		final TextView tv_txnID = (TextView) dialogView.findViewById(R.id.tv_txnID);

		final Button btnOut = (Button) dialogView.findViewById(R.id.btn_out);
		final Button btnOutCard = (Button) dialogView.findViewById(R.id.btn_out_card);
		btnOut.setVisibility(View.GONE);
		final Button btnBankCard = (Button) dialogView.findViewById(R.id.btn_bankCard);
		Button btn_print = (Button) dialogView.findViewById(R.id.btn_print);
		TextView textView_Cancel = (TextView) dialogView.findViewById(R.id.textView_Cancel);

		tv_vehicle_no.setText("Vehicle No : " + vehicleNo);
		tv_vehicle_type.setText("Type : " + inOutModel.getVehicleType() + "("+slotType+")");
		tv_inn.setText("Start Time : " + inOutModel.getStartDateMonthly());
		tv_out.setText("End Time : " + inOutModel.getLastDateMonthly());
		tv_amount.setText("Parking Amt :" + "Rs. " + Util.round(String.valueOf(parkingAmt), 2));
		tv_slot_type.setText("Device SN : " + inOutModel.getTerminalID());

		// The dialog is built but not shown here.
		dialog = builder.create();
	}
	AlertDialog dialog;

	public void sendToCMRLCard(Context context, double amount,int intFileNumber, String TransationType, String respObject
			, String tokenNo, boolean ismpass) {
		GlobalConstant.TravelCard = null;
		// The transaction type is kept from the earlier attempt after an insufficient balance
		// failure, while the last selected type is always updated.
		if (!GlobalConstant.PAYMENT_FAILED_INSUF_BALANCE) {
			txnTypeOfPayment = "CMRL CARD";
		}
		GlobalConstant.LAST_SELECTED_PAYMENT_TYPE = "CMRL CARD";

		Intent intent = new Intent(context, CmrlCardActivity.class);
		// The cast drops the fraction, e.g. 25.75 is sent as 25.
		intent.putExtra("txnAmount", (long) amount);
		intent.putExtra("operation", TransationType);
		intent.putExtra("fileNumber", intFileNumber);
		intent.putExtra("receivedData", respObject);
		intent.putExtra("inOrOut", tokenNo);
		intent.putExtra("ismpass", ismpass);

		String dateTime = StringUtility.dateTime2Byte(Calendar.getInstance());
		// The two cyclic strings differ only in the third field, chosen by whether tokenNo equals
		// "in" ignoring case; tokenNo must not be null.
		intent.putExtra("cyclic_data", tokenNo.equalsIgnoreCase("in") ? "0002;"+dateTime+";84;02;01;02;13;01" : "0002;"+dateTime+";85;02;01;02;13;01");
		((Activity) context).startActivityForResult(intent, 111);
	}

	private double calculateTotalBill(Context mContext, String tokenNo, InOutModel inOutModel){

		Log.d(TAG, "calculateTotalBill999: " + tokenNo + " " + tokenNumber + " " + new Gson().toJson(inOutModel));
		try {

			String strTokenNo = tokenNumber;
			String lastRegistereddate = PrefsManager.getStringPref("DAY_START_TIME");
			String toadaytime = PrefsManager.getStringPref("DAY_END_TIME");
			long TOTAL_PARKED_TIME = GlobalConstant.TOTAL_PARKED_TIME_DAY;





			// The prefix comes from the tokenNumber field, not the tokenNo argument; a null or
			// empty field throws and yields -1.
			if(strTokenNo.substring(0, 1).equalsIgnoreCase("M")){

				ArrayList<ParkingSlot> monthlySlotList = DataBaseConnection.getDataBaseInstance(mContext).getMonthlySlotList(inOutModel.getVehicleType(), String.valueOf(ParkingPaymentFragment.lastSelectedSlotId));
				// With no monthly slots, parkingAmt keeps its previous value and that is returned.
				if(monthlySlotList != null && monthlySlotList.size() > 0){
					String minDate = "", maxDate = "";
					if(monthlySlotList.get(0).getIsTimeBase() != null && monthlySlotList.get(0).getIsTimeBase().equalsIgnoreCase("true")){
						minDate = monthlySlotList.get(0).getMinTime();
						maxDate = monthlySlotList.get(0).getMaxTime();
					} else {
						// A non-time-based range of 23 hours or more is billed as a full calendar
						// day.
						if((Integer.parseInt(monthlySlotList.get(0).getMaxTime()) - Integer.parseInt(monthlySlotList.get(0).getMinTime())) >= 23){
							minDate = "00:00:00";
							maxDate = "23:59:59";
						} else {
							minDate = PrefsManager.getStringPref("DAY_START_TIME");
							maxDate = PrefsManager.getStringPref("DAY_END_TIME");
						}
					}

					inOutModel.setSelectedPSlot("General");
					Log.d(TAG, "amtUpdate12: 3804");
					parkingAmt= calculateFinalCost(getReceiptCharges(mContext, minDate, maxDate, inOutModel, tokenNo, "M"));
				}
			} else {
				Log.d(TAG, "amtUpdate12: 3810");
				parkingAmt= calculateFinalCost(getReceiptCharges(mContext, lastRegistereddate, toadaytime, inOutModel, tokenNo, "G"));
			}
		} catch (Exception e){
			// Any failure is reported to callers as -1.
			parkingAmt= -1;
			e.printStackTrace();
		}
		return parkingAmt;
	}



	private double calculatePassTotalBill(Context context, String tokenNo, JSONObject monthlySlot) {

		try {
			String lastRegistereddate = PrefsManager.getStringPref("DAY_START_TIME");
			String toadaytime = PrefsManager.getStringPref("DAY_END_TIME");

			Log.d(TAG, "amtUpdate12: 3832");
			// The pass charge goes to PassparkingAmt; the returned parkingAmt changes here only on
			// failure, to -1.
			PassparkingAmt = calculatePassCharge(context, lastRegistereddate, toadaytime, monthlySlot, tokenNo, "M");
		} catch (Exception e) {
			parkingAmt = -1;
			e.printStackTrace();
		}
		return parkingAmt;

	}



	/**
	 * Returns the first plan cost for the vehicle type and selected slot, or -1 when there is none
	 * or the lookup fails.
	 */
	private double getSingleReceiptAmount(Context mContext, InOutModel inOutModel){
		try{

			List<ParkingSlot> totalCostList = DataBaseConnection.getDataBaseInstance(mContext).getTotalPlanCostList(inOutModel.getVehicleType(), inOutModel.getSelectedPSlot());
			Log.d(TAG, "getSingleReceiptAmount: "+new Gson().toJson(totalCostList));
			if(totalCostList != null && totalCostList.size() > 0){
				return totalCostList.get(0).getCost();
			}

		} catch(Exception e){
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Same lookup as getSingleReceiptAmount, returning "" instead of -1.
	 */
	private String getSingleReceiptPlanId(Context mContext, InOutModel inOutModel){
		try{

			List<ParkingSlot> totalCostList = DataBaseConnection.getDataBaseInstance(mContext).getTotalPlanCostList(inOutModel.getVehicleType(), inOutModel.getSelectedPSlot());
			Log.d(TAG, "getSingleReceiptAmount: "+new Gson().toJson(totalCostList));
			if(totalCostList != null && totalCostList.size() > 0){
				return totalCostList.get(0).getPlanID();
			}

		} catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}

	private double getTotalCost(
			Context context,
			String selectedVehicleType,
			String selectedPlanTypeId,
			long totalTimeHH,
			long totalMin,
			String slotDescription,
			boolean isFixedMode)
			throws JSONException {

		Log.d(TAG, "getTotalCost: totalTimeHH: " + totalTimeHH + " totalMin: " + totalMin);

		// Minutes may exceed 59, e.g. 1 h and 75 min gives 135 minutes.
		long totalTime = (totalTimeHH * 60) + totalMin;
		Log.d(TAG, "getTotalCost: totalTime: " + totalTime);

		long totalTimeHH2 = totalTime / 60;
		long totalMin2 = totalTime % 60;

		List<ParkingSlot> totalCostList =
				DataBaseConnection.getDataBaseInstance(context)
						.getTotalPlanCostList(selectedVehicleType, selectedPlanTypeId);

		Log.d(TAG, "getTotalCost: " + new Gson().toJson(totalCostList));

		long lastSlotMaxTime = getLastSlotMaxTimeInMinutes(totalCostList);
		com.ralretor.tvsepayparking.util.Log.d(TAG, "Last Slot Max Time: " + lastSlotMaxTime);

		// -1 means no slot list; 0 means no matching slot yet
		double totalCost = -1;
		if (totalCostList.size() > 0) {
			com.ralretor.tvsepayparking.util.Log.d("MATCH",
					"totalTimeHH=" + totalTimeHH + " totalMin=" + totalMin + " totalTime=" + totalTime);
			totalCost = 0;
			for (ParkingSlot ps : totalCostList) {
				try {
					if (ps.getIsTimeBase().equalsIgnoreCase("false")) {

						Log.d(TAG, "getTotalCost slotmaxtime: " + ps.getMaxTime() + "  slotminTime: " + ps.getMinTime());

						long minTime = convertHourMinuteStringToMinutes(ps.getMinTime());
						long maxTime = convertHourMinuteStringToMinutes(ps.getMaxTime());
						Log.d(TAG, "getTotalCost: maxtime: " + maxTime + "  mintime: " + minTime);
						// This is overwritten for every non-time-based slot examined, so it holds
						// the width of the last one checked.
						GlobalConstant.WORKING_HRS_START_TIME = maxTime - minTime;
						Log.d(TAG, "getTotalCost  maxtime-mintime: " + GlobalConstant.WORKING_HRS_START_TIME);
						com.ralretor.tvsepayparking.util.Log.d("MATCH", "slotMin=" + minTime + " slotMax=" + maxTime);

						// Both bounds are inclusive and the first matching slot in list order wins
						// because of the break.
						if ((minTime <= totalTime && totalTime <= maxTime)) {
							Log.d(TAG, "getTotalCost: if (minTime <= totalTime && totalTime <= maxTime)");
							com.ralretor.tvsepayparking.util.Log.d("MATCH",
									"Matched Slot: " + ps.getMinTime() + " - " + ps.getMaxTime() + " Cost=" + ps.getCost());
							totalCost = ps.getCost();
							// plan_id and slotdesc prefs are written only on a match; otherwise
							// earlier values remain.
							PrefsManager.setPref("plan_id", ps.getPlanID());
							PrefsManager.setPref("slotdesc", ps.getParkingSlotType());
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The loop continues after a failing slot, so a later match can still replace
					// this -1.
					totalCost = -1;
				}
			}
		}

		com.ralretor.tvsepayparking.util.Log.d("fixedcalc",
				"isFixedMode=" + isFixedMode +
						" totalTime=" + totalTime +
						" lastSlotMaxTime=" + lastSlotMaxTime);

		// Fixed tariff applies only past the last slot's max time and returns early, so the cyclic
		// step below never runs in that case.
		if (isFixedMode && !totalCostList.isEmpty() && totalTime > lastSlotMaxTime) {


			com.ralretor.tvsepayparking.util.Log.d("fixedcalc", "ENTERED FIXED BLOCK");

			double fixedAmount = 0;
			double fixedHours = 0;
			double fixedHoursAmount = 0;

			JSONObject config = Util.getFixedConfig(selectedVehicleType);
			if (config != null) {
				fixedAmount = config.optDouble("FixedAmount", 0);
				fixedHours = config.optDouble("FixedHours", 0);
				fixedHoursAmount = config.optDouble("FixedHoursAmount", 0);

				com.ralretor.tvsepayparking.util.Log.d("fixedcalc", "Fixed Amount: " + fixedAmount);
				com.ralretor.tvsepayparking.util.Log.d("fixedcalc", "Fixed Hours: " + fixedHours);
				com.ralretor.tvsepayparking.util.Log.d("fixedcalc", "Fixed Hours Amount: " + fixedHoursAmount);
			}

			double lastSlotCost = totalCostList.get(totalCostList.size() - 1).getCost();

			long exceededMinutes = totalTime - lastSlotMaxTime;

			// The base is FixedAmount when configured above zero, otherwise the cost of the last
			// slot in list order.
			totalCost = fixedAmount > 0 ? fixedAmount : lastSlotCost;

			com.ralretor.tvsepayparking.util.Log.d("fixedcalc", "Base Amount = " + totalCost);

			if (fixedHoursAmount > 0) {

				long fixedHoursMinutes = convertHourMinuteStringToMinutes(String.valueOf(fixedHours));

				// A zero or negative interval length falls back to 60 minutes, which also keeps
				// the division below from being by zero.
				if (fixedHoursMinutes <= 0) {
					fixedHoursMinutes = 60;
				}

				// Exceeded time is billed in whole started intervals, e.g. 130 exceeded minutes at
				// 60 per interval gives ceil(2.17) = 3 intervals times FixedHoursAmount.
				long intervals = (long) Math.ceil((double) exceededMinutes / fixedHoursMinutes);

				double additionalCost = intervals * fixedHoursAmount;
				totalCost += additionalCost;

				com.ralretor.tvsepayparking.util.Log.d("fixedcalc",
						"ExceededMinutes=" + exceededMinutes +
								" Intervals=" + intervals +
								" AdditionalCost=" + additionalCost);
			}

			com.ralretor.tvsepayparking.util.Log.d("fixedcalc", "Final Fixed Tariff Total = " + totalCost);

			return totalCost;
		}

		Log.d("cycliccalc", " "+ totalCost + " "+totalCostList.isEmpty());
		// Cycles are used only when no slot matched (0); a -1 from an empty list or a failing slot
		// skips this.
		if (totalCost == 0 && !totalCostList.isEmpty()) {

			Log.d("cycliccalc", "went inside");
			long cycleLength = getLastSlotMaxTimeInMinutes(totalCostList);
			Log.d("cycliccalc ", ""+cycleLength);
			// A zero cycle length would divide by zero, so the total then stays 0.
			if (cycleLength > 0) {

				// Example: cycle 1440, totalTime 3000 gives 2 full cycles plus the cost for the
				// remaining 120 minutes.
				long fullCycles = totalTime / cycleLength;
				long remaining = totalTime % cycleLength;

				double perCycleCost = getCostForMinutes(cycleLength, totalCostList);

				totalCost = fullCycles * perCycleCost;

				if (remaining > 0) {
					totalCost += getCostForMinutes(remaining, totalCostList);
				}

				com.ralretor.tvsepayparking.util.Log.d("cycliccalc",
						"CycleLength=" + cycleLength +
								" FullCycles=" + fullCycles +
								" Remaining=" + remaining +
								" CycleCost=" + perCycleCost +
								" TotalCost=" + totalCost);
			}
		}

		com.ralretor.tvsepayparking.util.Log.d("cycliccalc", "getTotalCost totalCost: " + totalCost);
		com.ralretor.tvsepayparking.util.Log.d("FINAL_COST",
				"totalTime=" + totalTime +
						" returning=" + totalCost);

		return totalCost;
	}

}

/*
 * Carries the data for one parking entry or exit as a single mutable object: vehicle and token
 * identity, in and out date strings, receipt and payment details, monthly-pass dates and up to two
 * contact records. Every field is public and also has a getter and setter, so callers may use
 * either route, and nothing keeps the two routes consistent. The long constructor fills 28 of the
 * fields in one call. The rest, such as rowID, randomKey, terminalID, uploadKey, paymode and
 * context, are only set afterwards through setters or direct assignment. The empty constructor
 * leaves everything at Java defaults for callers that build the object step by step.
 */
package com.ralretor.tvsepayparking.objects.InOut;

import android.content.Context;

public class InOutModel {

    public String vehicleNumber;
    public String tokenNum;
    public String vehicleType;
    public String shift;
    /**
     * Dates, times, durations and amounts are all kept as Strings. Any parsing or arithmetic
     * therefore happens in the callers, and a value that would not parse is stored here without
     * complaint.
     */
    public String dateStrIn;
    public String receiptNumber;
    public String dateStrOut;
    public String txnData;
    public String titleTxt;
    /**
     * The accessors for this flag are isReturn() and setReturn(aReturn), because return is a
     * reserved word and cannot serve as the setter's parameter name.
     */
    public boolean isReturn;
    public boolean isOutDialogue;
    public String printData;
    public String totalParkedDurationOut;
    public String parkingAmt;
    public String selectedPSlot;
    public boolean isSingleToken;
    public boolean isBarCode;
    /**
     * This field and the three after it are not taken by either constructor, so they stay null
     * until a setter or a direct assignment fills them.
     */
    public String randomKey;
    public String startTime;
    public String lastTokenNo;
    public String txnTypeOfPayment;
    public String startDateMonthly;
    public String lastDateMonthly;


    /**
     * Stored by reference and not read by any method here. Neither constructor takes it, so it is
     * null until setContext is called, and the model keeps that Context reachable for as long as
     * the model itself is reachable.
     */
    public Context context;
    /**
     * terminalID and uploadKey are also outside the long constructor and start out null.
     */
    public String terminalID;
    public String uploadKey;
    public String initialPass;
    /**
     * The setters for these capitalised fields assign without this, because each parameter is the
     * lower-case name. For example, setAdvancePay(advancePay) writes AdvancePay, which works only
     * while the two spellings differ.
     */
    public String AdvancePay;
    public String Username;
    public String Contactnumber;
    public String Remarks;
    /**
     * The long constructor has no parameter for paymode, so it is null after either constructor
     * until setPaymode or a direct assignment sets it.
     */
    public String paymode;

    public String Email;
    public String Username2;
    public String Contactnumber2;
    public String Email2;

    /**
     * A primitive int, so it reads 0 rather than null until setRowID is called. For example, new
     * InOutModel().getRowID() returns 0, and so does a model built with the long constructor.
     */
    public int rowID;

    /**
     * Parameters are positional and mostly Strings, so their order matters: nine Strings, two
     * booleans, four Strings, two booleans, then eleven Strings. Within each String run, two
     * values can be swapped without a compile error, for instance Username and Contactnumber. Each
     * argument is stored as given, so a null argument leaves that field null.
     */
    public InOutModel(String vehicleNumber, String tokenNum, String vehicleType, String shift, String dateStrIn, String receiptNumber, String dateStrOut
            , String txnData, String titleTxt, boolean isReturn, boolean isOutDialogue, String printData, String totalParkedDurationOut, String parkingAmt, String selectedPSlot
            , boolean isSingleToken, boolean isBarCode, String startDateMonthly, String lastDateMonthly,String initialPass, String AdvancePay, String Username, String Contactnumber, String Remarks, String Email, String Username2, String Contactnumber2, String Email2) {

        this.vehicleNumber = vehicleNumber;
        this.tokenNum = tokenNum;
        this.vehicleType = vehicleType;
        this.shift = shift;
        this.dateStrIn = dateStrIn;
        this.receiptNumber = receiptNumber;
        this.dateStrOut = dateStrOut;
        this.txnData = txnData;
        this.titleTxt = titleTxt;
        this.isReturn = isReturn;
        this.isOutDialogue = isOutDialogue;
        this.printData = printData;
        this.totalParkedDurationOut = totalParkedDurationOut;
        this.parkingAmt = parkingAmt;
        this.selectedPSlot = selectedPSlot;
        this.isSingleToken = isSingleToken;
        this.isBarCode = isBarCode;
        this.startDateMonthly = startDateMonthly;
        this.lastDateMonthly = lastDateMonthly;
        this.initialPass = initialPass;
        this.AdvancePay = AdvancePay;
        this.Username = Username;
        this.Contactnumber = Contactnumber;
        this.Remarks = Remarks;
        this.Email = Email;
        this.Username2 = Username2;
        this.Contactnumber2 = Contactnumber2;
        this.Email2 = Email2;
    }
    /**
     * Leaves every String and Context field null, every boolean false and rowID 0. Callers fill
     * what they need through setters or the public fields.
     */
    public InOutModel() {


    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getTokenNum() {
        return tokenNum;
    }

    public void setTokenNum(String tokenNum) {
        this.tokenNum = tokenNum;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getDateStrIn() {
        return dateStrIn;
    }

    public void setDateStrIn(String dateStrIn) {
        this.dateStrIn = dateStrIn;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public String getDateStrOut() {
        return dateStrOut;
    }

    public void setDateStrOut(String dateStrOut) {
        this.dateStrOut = dateStrOut;
    }

    public String getTxnData() {
        return txnData;
    }

    public void setTxnData(String txnData) {
        this.txnData = txnData;
    }

    public String getTitleTxt() {
        return titleTxt;
    }

    public void setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
    }

    public boolean isReturn() {
        return isReturn;
    }

    public void setReturn(boolean aReturn) {
        isReturn = aReturn;
    }

    public boolean isOutDialogue() {
        return isOutDialogue;
    }

    public void setOutDialogue(boolean outDialogue) {
        isOutDialogue = outDialogue;
    }

    public String getPrintData() {
        return printData;
    }

    public void setPrintData(String printData) {
        this.printData = printData;
    }

    public String getTotalParkedDurationOut() {
        return totalParkedDurationOut;
    }

    public void setTotalParkedDurationOut(String totalParkedDurationOut) {
        this.totalParkedDurationOut = totalParkedDurationOut;
    }

    public String getParkingAmt() {
        return parkingAmt;
    }

    public void setParkingAmt(String parkingAmt) {
        this.parkingAmt = parkingAmt;
    }

    public String getSelectedPSlot() {
        return selectedPSlot;
    }

    public void setSelectedPSlot(String selectedPSlot) {
        this.selectedPSlot = selectedPSlot;
    }

    public boolean isSingleToken() {
        return isSingleToken;
    }

    public void setSingleToken(boolean singleToken) {
        isSingleToken = singleToken;
    }

    public boolean isBarCode() {
        return isBarCode;
    }

    public void setBarCode(boolean barCode) {
        isBarCode = barCode;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }

    public String getTxnTypeOfPayment() {
        return txnTypeOfPayment;
    }

    public void setTxnTypeOfPayment(String txnTypeOfPayment) {
        this.txnTypeOfPayment = txnTypeOfPayment;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getRowID() {
        return rowID;
    }

    public void setRowID(int rowID) {
        this.rowID = rowID;
    }

    public String getUploadKey() {
        return uploadKey;
    }

    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
    }

    public String getLastTokenNo() {
        return lastTokenNo;
    }

    public void setLastTokenNo(String lastTokenNo) {
        this.lastTokenNo = lastTokenNo;
    }

    public String getStartDateMonthly() {
        return startDateMonthly;
    }

    public void setStartDateMonthly(String startDateMonthly) {
        this.startDateMonthly = startDateMonthly;
    }

    public String getLastDateMonthly() {
        return lastDateMonthly;
    }

    public void setLastDateMonthly(String lastDateMonthly) {
        this.lastDateMonthly = lastDateMonthly;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;

    }

    public String getInitialPass() {
        return initialPass;
    }

    public void setInitialPass(String initialPass) {
        this.initialPass = initialPass;
    }

    public String getAdvancePay() {
        return AdvancePay;
    }

    public void setAdvancePay(String advancePay) {
        AdvancePay = advancePay;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getContactnumber() {
        return Contactnumber;
    }

    public void setContactnumber(String contactnumber) {
        Contactnumber = contactnumber;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getPaymode() {
        return paymode;
    }

    public void setPaymode(String paymode) {
        this.paymode = paymode;

    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }


    public String getUsername2() {
        return Username2;
    }

    public void setUsername2(String username2) {
        Username2 = username2;
    }

    public String getContactnumber2() {
        return Contactnumber2;
    }

    /**
     * Unlike the neighbouring setters, the parameter here has exactly the field's name, so this.
     * is required. Without it the line would assign the parameter to itself and leave the field
     * unchanged.
     */
    public void setContactnumber2(String Contactnumber2) {
        this.Contactnumber2 = Contactnumber2;
    }

    public String getEmail2() {
        return Email2;
    }

    public void setEmail2(String email2) {
        Email2 = email2;
    }


}

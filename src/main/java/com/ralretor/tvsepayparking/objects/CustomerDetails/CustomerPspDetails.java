/*
 * Holds one customer's payment-provider setup as plain mutable state: a numeric id, eight strings
 * covering title, type, account, account URL, merchant, city, version and a KYC QR URL, and three
 * flags. The single constructor fills every field at once in a fixed positional order. After that,
 * getters read and setters replace each value one at a time with no checks, so nulls and empty
 * strings are stored as given.
 */
package com.ralretor.tvsepayparking.objects.CustomerDetails;

public class CustomerPspDetails {

   private int id;
   private String psptitle;
    private String pspType;
    private String pspAccount;
   private String pspAccountURL;
    private String merchantName;
   private String cityName;
    private String pspVersion;
   /**
    * Boolean fields keep the is prefix in their names, and the accessors drop it only on the
    * setter side: isActive() pairs with setActive, not setIsActive, and the same pattern holds for
    * isKYC and isOfflineAllowed.
    */
   private boolean isActive;
   private String qrCodeKYCUrl;
   private boolean isKYC;
   private boolean isOfflineAllowed;

    /**
     * Arguments are positional, and the seven after id are all Strings in a row. Swapping two of
     * them, say pspAccount and pspAccountURL, still compiles and silently stores each value in the
     * other's field. The last four go boolean, String, boolean, boolean.
     */
    public CustomerPspDetails(int id, String psptitle, String pspType, String pspAccount, String pspAccountURL, String merchantName, String cityName, String pspVersion, boolean isActive, String qrCodeKYCUrl, boolean isKYC, boolean isOfflineAllowed) {
        this.id = id;
        this.psptitle = psptitle;
        this.pspType = pspType;
        this.pspAccount = pspAccount;
        this.pspAccountURL = pspAccountURL;
        this.merchantName = merchantName;
        this.cityName = cityName;
        this.pspVersion = pspVersion;
        this.isActive = isActive;
        this.qrCodeKYCUrl = qrCodeKYCUrl;
        this.isKYC = isKYC;
        this.isOfflineAllowed = isOfflineAllowed;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPsptitle() {
        return psptitle;
    }

    public void setPsptitle(String psptitle) {
        this.psptitle = psptitle;
    }

    public String getPspType() {
        return pspType;
    }

    public void setPspType(String pspType) {
        this.pspType = pspType;
    }

    public String getPspAccount() {
        return pspAccount;
    }

    public void setPspAccount(String pspAccount) {
        this.pspAccount = pspAccount;
    }

    public String getPspAccountURL() {
        return pspAccountURL;
    }

    public void setPspAccountURL(String pspAccountURL) {
        this.pspAccountURL = pspAccountURL;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPspVersion() {
        return pspVersion;
    }

    public void setPspVersion(String pspVersion) {
        this.pspVersion = pspVersion;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * The parameter name differs from the field name, so the bare field name on the left assigns
     * the field without needing this.
     */
    public void setActive(boolean active) {
        isActive = active;
    }

    public String getQrCodeKYCUrl() {
        return qrCodeKYCUrl;
    }

    public void setQrCodeKYCUrl(String qrCodeKYCUrl) {
        this.qrCodeKYCUrl = qrCodeKYCUrl;
    }

    public boolean isKYC() {
        return isKYC;
    }

    public void setKYC(boolean KYC) {
        isKYC = KYC;
    }

    public boolean isOfflineAllowed() {
        return isOfflineAllowed;
    }

    public void setOfflineAllowed(boolean offlineAllowed) {
        isOfflineAllowed = offlineAllowed;
    }
}

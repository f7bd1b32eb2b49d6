/*
 * Singleton over one private SharedPreferences file named after the package with "_sp" appended,
 * giving typed getters and setters for settings, counters and credentials. Setters write through
 * the AppHelpers put helpers. Each getter's default decides what an unset key reads as, so
 * getMaxPages returns 50 and several counters return -1 until first written. Some keys have only a
 * getter here and others only a setter.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppHelpers;

public class Preferences {
    public static Preferences instance = null;
    public Context context;

    public SharedPreferences prefs;

    public Preferences(Context context) {
        this.context = context;
        // For example, package "com.example.app" gives the file "com.example.app_sp"; MODE_PRIVATE
        // limits access to this app.
        prefs = context.getSharedPreferences(context.getPackageName() + "_sp", Context.MODE_PRIVATE);
    }

    public void setUserEmail(String value) {
        AppHelpers.putStringPref(prefs, "userEmail", value);
    }

    /**
     * When no key is stored, returns a built-in encrypted colon-separated pair that PhaxioClient
     * splits and decrypts.
     */
    public String getSpecialKey() {
        return prefs.getString("specialkey", "PDivOHR1a456YDAz6bVrWgjmFnvl1aGvQhZ5SMC5Rw42DJY7EQ3jBFUZVmGSx05u:AmM6bX6Y4E47EwL4rLz06Uz7c+vlAt8m4LMv1webManGf5hzoWgImaBIoLv7KDgy");
    }

    /**
     * Defaults to 50 until setMaxPages stores a value.
     */
    public int getMaxPages() {
        return prefs.getInt("maxpages", 50);
    }

    public void setMaxPages(int value) {
        AppHelpers.putIntPref(prefs, "maxpages", value);
    }

    public int getMaxVideo() {
        return prefs.getInt("maxvideo", 1);
    }

    public void setMaxVideo(int value) {
        AppHelpers.putIntPref(prefs, "maxvideo", value);
    }

    public void setWatchVideoCredits(int value) {
        AppHelpers.putIntPref(prefs, "watchvideocredits", value);
    }

    public void setSpecialKey(String value) {
        AppHelpers.putStringPref(prefs, "specialkey", value);
    }

    public void setUseSpecialKey(int value) {
        AppHelpers.putIntPref(prefs, "usespecialkey", value);
    }

    public void setHasCoverSetSpecial(int value) {
        AppHelpers.putIntPref(prefs, "hascoversetspecial", value);
    }

    public void setShowcheck(int value) {
        AppHelpers.putIntPref(prefs, "showcheck", value);
    }

    /**
     * Stored as a string rather than a number, with "0" as the unset value; setLastSyncSpecial
     * writes the same key.
     */
    public String getLastSyncSpecial() {
        return prefs.getString("lastsyncspecial", "0");
    }

    public void setLastSyncSpecial(String value) {
        AppHelpers.putStringPref(prefs, "lastsyncspecial", value);
    }

    public int getHasGetFree() {
        // -1 until the special settings have chosen a free-credits type.
        return prefs.getInt("hasgetfreetype", -1);
    }

    public void setHasGetFree(int value) {
        AppHelpers.putIntPref(prefs, "hasgetfreetype", value);
    }

    /**
     * Defaults to 1; no setter for this key is defined here.
     */
    public int getMaxThread() {
        return prefs.getInt("maxthread", 1);
    }

    public String getSenderName() {
        return prefs.getString("sendername", "");
    }

    public String getSenderPhone() {
        return prefs.getString("senderphone", "");
    }

    public String getSenderEmail() {
        return prefs.getString("senderemail", "");
    }

    public int getFirstPages() {
        return prefs.getInt("firstpages", 0);
    }

    public void setFirstPages(int firstPages) {
        AppHelpers.putIntPref(prefs, "firstpages", firstPages);
    }

    /**
     * Defaults to 3, the same default that getDefaultProgress uses for its own key.
     */
    public int getLastProgress() {
        return prefs.getInt("lastprogress", 3);
    }

    /**
     * The key is the user id followed by "lastsyncfaxinfo", so id "42" reads "42lastsyncfaxinfo"
     * and each user keeps a separate value; an empty id reads the bare key.
     */
    public String getLastSyncFaxInfo(String userid) {
        return prefs.getString(userid + "lastsyncfaxinfo", "0");
    }

    public String getToken() {
        return prefs.getString("token", "");
    }

    public void setToken(String value) {
        AppHelpers.putStringPref(prefs, "token", value);
    }

    public void setShowCreditTip(boolean value) {
        AppHelpers.putBooleanPref(prefs, "showcredittip", value);
    }

    public int getSaleSubs() {
        return prefs.getInt("salesubs", 0);
    }

    public void setSaleSubs(int value) {
        AppHelpers.putIntPref(prefs, "salesubs", value);
    }

    public int getShowSaleNotiTimes() {
        return prefs.getInt("showsalenotitimes", 0);
    }

    public int getShowRateTime() {
        return prefs.getInt("showratetime", 0);
    }

    public void setLightMode(int value) {
        AppHelpers.putIntPref(prefs, "lightmode", value);
    }

    public int getShowNumber() {
        return prefs.getInt("shownumber", 0);
    }

    public void setShowNumber(int value) {
        AppHelpers.putIntPref(prefs, "shownumber", value);
    }

    public int getRemindCheck() {
        return prefs.getInt("remindcheck", 0);
    }

    public void setRemindCheck(int value) {
        AppHelpers.putIntPref(prefs, "remindcheck", value);
    }

    /**
     * Returns -1 until setShowSubs writes a value, as getSubsTimes, getCreditsTimes,
     * getDefaultAccountType, getComeType and getGiftCredits do for their own keys.
     */
    public int getShowSubs() {
        return prefs.getInt("showsubs", -1);
    }

    public void setShowSubs(int value) {
        AppHelpers.putIntPref(prefs, "showsubs", value);
    }

    public int getSubsTimes() {
        return prefs.getInt("substimes", -1);
    }

    public void setSubsTimes(int value) {
        AppHelpers.putIntPref(prefs, "substimes", value);
    }

    public void setShowFaxTimes(int value) {
        AppHelpers.putIntPref(prefs, "showfaxtimes", value);
    }

    public int getSuccessTimes() {
        return prefs.getInt("successtimes", 0);
    }

    public void setSuccessTimes(int value) {
        AppHelpers.putIntPref(prefs, "successtimes", value);
    }

    public int getShowUsCredits() {
        return prefs.getInt("showuscredits", 0);
    }

    public void setShowUsCredits(int value) {
        AppHelpers.putIntPref(prefs, "showuscredits", value);
    }

    public int getCreditsTimes() {
        return prefs.getInt("creditstimes", -1);
    }

    public void setCreditsTimes(int value) {
        AppHelpers.putIntPref(prefs, "creditstimes", value);
    }

    public int getDefaultAccountType() {
        return prefs.getInt("defaultaccounttype", -1);
    }

    public void setDefaultAccountType(int value) {
        AppHelpers.putIntPref(prefs, "defaultaccounttype", value);
    }

    public int getDefaultProgress() {
        return prefs.getInt("defaultprogress", 3);
    }

    public int getComeType() {
        return prefs.getInt("cometype", -1);
    }

    public String getUserId() {
        return prefs.getString("userID", "");
    }

    /**
     * Defaults to 2 until setWatchVideoCredits stores a value under the same key.
     */
    public int getWatchVideoCredits() {
        return prefs.getInt("watchvideocredits", 2);
    }

    public void setShowDefaultFilter(boolean value) {
        AppHelpers.putBooleanPref(prefs, "showdefaultfilter", value);
    }

    /**
     * Stored as a string, with "0" when unset.
     */
    public String getDefaultCountry() {
        return prefs.getString("defaultcountry", "0");
    }

    public int getGiftCredits() {
        return prefs.getInt("giftcredits", -1);
    }

    public void setGiftCredits(int value) {
        AppHelpers.putIntPref(prefs, "giftcredits", value);
    }

    /**
     * The seenumber, seeprice and seesubs flags all default to false and have no setters here.
     */
    public boolean isSeeNumber() {
        return prefs.getBoolean("seenumber", false);
    }

    public boolean isSeePrice() {
        return prefs.getBoolean("seeprice", false);
    }

    public boolean isSeeSubs() {
        return prefs.getBoolean("seesubs", false);
    }

    public String getEndpoint() {
        return prefs.getString("endpoint", "");
    }

    public void setEndpoint(String value) {
        AppHelpers.putStringPref(prefs, "endpoint", value);
    }

    public boolean isShowAds() {
        return prefs.getBoolean("showads", false);
    }

    public void setShowAds(boolean value) {
        AppHelpers.putBooleanPref(prefs, "showads", value);
    }

    /**
     * Reads the boolean key "hasgetfree", which is separate from the int key "hasgetfreetype"
     * behind getHasGetFree and setHasGetFree.
     */
    public boolean hasGetFree() {
        return prefs.getBoolean("hasgetfree", false);
    }

    public boolean isOneTime105() {
        return prefs.getBoolean("onetime105", false);
    }

    /**
     * Created lazily from the application context, so the first caller's context picks the file
     * and no activity is retained.
     */
    public static Preferences getInstance(Context context) {
        if (instance == null)
            instance = new Preferences(context.getApplicationContext());

        return instance;
    }
}

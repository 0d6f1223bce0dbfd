/*
 * Wraps one private SharedPreferences file. Each getter supplies its own default, and each save
 * writes its key (saveActivationCode writes two) and calls commit(), so the value is on disk when
 * the call returns. Premium status is not stored; it is worked out from two keys each time it is
 * read.
 */
package pl.dalvirix.caloricontrol.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings and the app's activation, kept in SharedPreferences with one key per
 * setting.
 */
public class UserPreferenceManager {

    private static final String PREFERENCES = "user_preferences";
    private static final String ACTIVATION_PURCHASED = "activation_purchased";
    private static final String ACTIVATION_CODE = "activation_code";
    private static final String ACTIVATION_HASH = "activation_hash";
    private static final String PENDING_ACTIVATION_BARCODE = "pending_activation_barcode";
    private static final String LAST_SEEN_TIP_ID = "last_seen_tip_id";
    private static final String LAST_TIP_CHANGE_TIMESTAMP = "last_tip_change_timestamp";
    private static final String GUIDE_INTRODUCTION_SEEN = "guide_introduction_seen";
    private static final String CALORI_CONTROL_REMINDER_ON = "calori_control_reminder_on";

    private final SharedPreferences preferences;

    public UserPreferenceManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * True when the activation was bought or an activation code was accepted.
     */
    public boolean isApplicationPremiumVersion() {
        // The stored hash is not read here; only whether a code is present matters. Passing null
        // as the code to saveActivationCode removes that key, which turns this back to false
        // unless the purchase flag is set.
        return preferences.getBoolean(ACTIVATION_PURCHASED, false) || preferences.getString(ACTIVATION_CODE, null) != null;
    }

    public void saveActivationPurchased(boolean purchased) {
        // commit() writes synchronously and blocks the calling thread until the write is done.
        preferences.edit().putBoolean(ACTIVATION_PURCHASED, purchased).commit();
    }

    public void saveActivationCode(String code, String hash) {
        preferences.edit().putString(ACTIVATION_CODE, code).putString(ACTIVATION_HASH, hash).commit();
    }

    public void savePendingBarcodeActivationCode(String code) {
        preferences.edit().putString(PENDING_ACTIVATION_BARCODE, code).commit();
    }

    /**
     * The code waiting to be sent, or null.
     */
    public String getPendingActivationBarcode() {
        return preferences.getString(PENDING_ACTIVATION_BARCODE, null);
    }

    /**
     * Removing the key, rather than storing a value, lets getPendingActivationBarcode fall back to
     * its null default.
     */
    public void clearPendingBarcodeActivationCode() {
        preferences.edit().remove(PENDING_ACTIVATION_BARCODE).commit();
    }

    /**
     * -1 until a tip was seen.
     */
    public int getLastSeenTipId() {
        return preferences.getInt(LAST_SEEN_TIP_ID, -1);
    }

    public void saveLastSeenTipId(int tipId) {
        preferences.edit().putInt(LAST_SEEN_TIP_ID, tipId).commit();
    }

    public long getTimestampOfLastTipChange() {
        // Returns 0, the epoch, until the first timestamp is saved.
        return preferences.getLong(LAST_TIP_CHANGE_TIMESTAMP, 0);
    }

    public void saveLastTipChangeTimestamp(long timestamp) {
        preferences.edit().putLong(LAST_TIP_CHANGE_TIMESTAMP, timestamp).commit();
    }

    public boolean wasGuideIntroductionSeen() {
        return preferences.getBoolean(GUIDE_INTRODUCTION_SEEN, false);
    }

    public void saveGuideIntroductionWasSeen(boolean seen) {
        preferences.edit().putBoolean(GUIDE_INTRODUCTION_SEEN, seen).commit();
    }

    public boolean isCaloriControlReminderON() {
        return preferences.getBoolean(CALORI_CONTROL_REMINDER_ON, false);
    }

    public void saveIsCaloriControlReminderON(boolean on) {
        preferences.edit().putBoolean(CALORI_CONTROL_REMINDER_ON, on).commit();
    }
}

package pl.dalvirix.caloricontrol.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserPreferenceManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void premiumOnlyAfterPurchaseOrSavedCode() {
        UserPreferenceManager preferences = new UserPreferenceManager(context);
        assertFalse(preferences.isApplicationPremiumVersion());
        preferences.saveActivationPurchased(false);
        preferences.savePendingBarcodeActivationCode("ABC");
        assertFalse(new UserPreferenceManager(context).isApplicationPremiumVersion());

        preferences.saveActivationPurchased(true);
        assertTrue(new UserPreferenceManager(context).isApplicationPremiumVersion());
        preferences.saveActivationPurchased(false);
        assertFalse(preferences.isApplicationPremiumVersion());

        preferences.saveActivationCode("ABC", "hash");
        preferences.saveActivationPurchased(false);
        assertTrue(new UserPreferenceManager(context).isApplicationPremiumVersion());
    }

    @Test
    public void eachSettingReadsBackWhatWasSaved() {
        UserPreferenceManager preferences = new UserPreferenceManager(context);
        assertEquals(-1, preferences.getLastSeenTipId());
        assertEquals(0, preferences.getTimestampOfLastTipChange());
        assertNull(preferences.getPendingActivationBarcode());
        assertFalse(preferences.wasGuideIntroductionSeen());
        assertFalse(preferences.isCaloriControlReminderON());

        preferences.saveLastSeenTipId(0);
        preferences.saveLastTipChangeTimestamp(1234L);
        preferences.savePendingBarcodeActivationCode("QR1");
        preferences.saveGuideIntroductionWasSeen(true);
        preferences.saveIsCaloriControlReminderON(true);

        preferences = new UserPreferenceManager(context);
        assertEquals(0, preferences.getLastSeenTipId());
        assertEquals(1234L, preferences.getTimestampOfLastTipChange());
        assertEquals("QR1", preferences.getPendingActivationBarcode());
        assertTrue(preferences.wasGuideIntroductionSeen());
        assertTrue(preferences.isCaloriControlReminderON());
        preferences.clearPendingBarcodeActivationCode();
        preferences.saveIsCaloriControlReminderON(false);
        assertNull(preferences.getPendingActivationBarcode());
        assertFalse(preferences.isCaloriControlReminderON());
    }
}

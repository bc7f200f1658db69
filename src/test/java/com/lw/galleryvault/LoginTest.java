/*
 * Drives the login keypad and checks where each outcome leads: the real and fake passcodes open
 * the vault in their own modes, and wrong entries are refused and cleared. It also checks how the
 * back key, the system's home and recent-apps broadcasts and fingerprint unlock end or open a
 * session. Each test starts with the real passcode 1234 and the fake passcode 4321 saved.
 */
package com.lw.galleryvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import com.lw.galleryvault.Utility.AppPrefs;
import com.lw.galleryvault.Utility.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

public class LoginTest extends AppTest {

    @Before
    public void savePasscodes() {
        prefs.putString(AppPrefs.KEY_PASSCODE, "1234");
        prefs.putString(AppPrefs.KEY_FAKE_PASSCODE, "4321");
    }

    private static int dot(Activity activity, int id) {
        // Returns the drawable resource that a pin dot's background was made from, which is how
        // the tests tell a filled dot from an empty one.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void realPasscodeOpensVaultAndCountsLogin() {
        LoginActivity login = start(LoginActivity.class);
        press(login, "1234");
        assertEquals(VaultActivity.class.getName(), started(login));
        assertFalse(AppUtils.isFakeMode);
        // A real login raises the count from 0 to 1, while the fake login below leaves it at 0.
        assertEquals(1, prefs.getInt(AppPrefs.KEY_LOGIN_COUNT, 0));
    }

    @Test
    public void fakePasscodeOpensDecoyVaultWithoutSettings() {
        LoginActivity login = start(LoginActivity.class);
        press(login, "4321");
        assertEquals(VaultActivity.class.getName(), started(login));
        assertTrue(AppUtils.isFakeMode);
        assertEquals(0, prefs.getInt(AppPrefs.KEY_LOGIN_COUNT, 0));

        prefs.putBoolean(AppPrefs.KEY_MEDIA_SCANNED, true);
        VaultActivity vault = start(VaultActivity.class);
        // In fake mode the settings row opens nothing, so started finds no intent.
        click(vault, R.id.llVaultSettings);
        assertNull(started(vault));
    }

    @Test
    public void wrongPasscodeIsRefusedAndDeleteRemovesLastDigit() {
        LoginActivity login = start(LoginActivity.class);
        press(login, "12");
        click(login, R.id.frameLayout_deletePin);
        assertEquals(R.drawable.selected_item_passcodeview, dot(login, R.id.textView_pin1));
        assertEquals(R.drawable.non_selected_item_passcodeview, dot(login, R.id.textView_pin2));
        // After the delete the entry is 1, and pressing 999 makes it 1999, which matches neither
        // passcode. The toast and the cleared first dot show that the entry was dropped, so 1234
        // afterwards counts as a fresh attempt.
        press(login, "999");
        assertEquals("Wrong Passcode", toast());
        assertEquals(R.drawable.non_selected_item_passcodeview, dot(login, R.id.textView_pin1));
        assertNull(started(login));
        press(login, "1234");
        assertEquals(VaultActivity.class.getName(), started(login));
    }

    @Test
    public void backClosesTheApp() {
        LoginActivity login = start(LoginActivity.class);
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void homeAndRecentAppsKeysEndTheSession() {
        AppUtils.isUnlocked = true;
        AppUtils.isSessionActive = true;
        Activity settings = start(SettingsActivity.class);
        // The home key is simulated by the ACTION_CLOSE_SYSTEM_DIALOGS broadcast with reason
        // homekey; idle lets the receiver run before anything is checked.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertTrue(settings.isFinishing());
        assertFalse(AppUtils.isUnlocked || AppUtils.isSessionActive);

        AppUtils.isUnlocked = true;
        Activity login = start(LoginActivity.class);
        // isSessionActive is already false from the home-key step, so only isUnlocked is set again
        // and checked.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        idle();
        assertTrue(login.isFinishing());
        assertFalse(AppUtils.isUnlocked);
    }

    @Test
    public void fingerprintLogin() {
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        prefs.putBoolean(AppPrefs.KEY_FINGERPRINT_ENABLED, true);
        // Fake mode is set first so the test can show that a fingerprint login switches back to
        // the real vault.
        AppUtils.isFakeMode = true;
        LoginActivity login = start(LoginActivity.class);
        // A failed match leaves the screen open and starts nothing.
        sensor.authenticationFails();
        assertNull(started(login));
        assertFalse(login.isFinishing());
        sensor.authenticationSucceeds();
        assertEquals(VaultActivity.class.getName(), started(login));
        assertFalse(AppUtils.isFakeMode);

        // With no finger enrolled, a new login screen turns the stored fingerprint setting off.
        sensor.setDefaultFingerprints(0);
        start(LoginActivity.class);
        assertFalse(prefs.getBoolean(AppPrefs.KEY_FINGERPRINT_ENABLED, true));
    }
}

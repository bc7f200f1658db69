/*
 * Exercises the settings screen and the screens it opens. Each editor test runs a table of bad
 * inputs, in order, and expects the matching toast for each one. It then saves a good value and
 * proves that the value took effect through a new screen or a login. Choices made on the settings
 * screen itself are checked again on a freshly started screen.
 */
package com.lw.galleryvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.lw.galleryvault.Utility.AppPrefs;
import com.lw.galleryvault.Utility.AppUtils;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;

public class SettingsTest extends AppTest {

    @Test
    public void fingerprintSwitchFollowsEnrolment() {
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        // With one enrolled finger, each click on the row switches the lock and stores its new
        // state.
        sensor.setDefaultFingerprints(1);
        SettingsActivity settings = start(SettingsActivity.class);
        Switch lock = settings.findViewById(R.id.swFingerLock);
        click(settings, R.id.rlFingerLock);
        assertTrue(lock.isChecked());
        assertTrue(prefs.getBoolean(AppPrefs.KEY_FINGERPRINT_ENABLED, false));
        click(settings, R.id.rlFingerLock);
        assertFalse(prefs.getBoolean(AppPrefs.KEY_FINGERPRINT_ENABLED, true));

        // Removing enrolment between clicks makes the next click refuse: the switch stays off,
        // false is stored, and a dialog offers the system settings.
        sensor.setDefaultFingerprints(0);
        click(settings, R.id.rlFingerLock);
        assertFalse(lock.isChecked());
        assertFalse(prefs.getBoolean(AppPrefs.KEY_FINGERPRINT_ENABLED, true));
        assertEquals("FingerPrint not Registered", title(dialog()));
        tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_SETTINGS, started(settings));
    }

    @Test
    public void rowsOpenTheirScreensAndStoreChoices() {
        SettingsActivity settings = start(SettingsActivity.class);
        TextView duration = settings.findViewById(R.id.tvChangeSlideShowDurationDetail);
        assertEquals("2 Seconds", duration.getText().toString());
        click(settings, R.id.rlChangeSlideShowDuration);
        // Item 2 of the duration list is six seconds; picking it changes the row text from the
        // default "2 Seconds" and stores the string "6".
        shadowOf(dialog().getListView()).performItemClick(2);
        idle();
        assertEquals("6 Seconds", duration.getText().toString());
        assertEquals("6", prefs.getString(AppPrefs.SLIDESHOW_DURATION_KEY, ""));
        click(settings, R.id.rlClearDefaultVideo);
        assertEquals("Cleared", toast());
        // Clearing stores the int 2 under the default video key.
        assertEquals(2, prefs.getInt(AppPrefs.DEFAULT_VIDEO_KEY, 0));

        // rows and opened are parallel arrays: rows[i] must start opened[i], which is a class name
        // for in-app screens and an action for outside ones. A new row therefore needs an entry in
        // both arrays.
        int[] rows = {R.id.rlChangePasscode, R.id.rlSetFakePasscode, R.id.rlChangeSecurityQuetion,
                R.id.rlOpenSourceLibrary, R.id.rlRateUs, R.id.rlShareApp, R.id.rlPrivacyPolicy};
        String[] opened = {ChangePasscodeActivity.class.getName(), SetFakePasscodeActivity.class.getName(),
                ChangeRecoveryQuetionActivity.class.getName(), LicencesActivity.class.getName(),
                Intent.ACTION_VIEW, Intent.ACTION_CHOOSER, Intent.ACTION_VIEW};
        for (int i = 0; i < rows.length; i++) {
            // started consumes each intent, so every row's check sees only what that one click
            // started.
            click(settings, rows[i]);
            assertEquals(opened[i], started(settings));
        }
        ArrayList<View> licences = new ArrayList<>();
        start(LicencesActivity.class).getWindow().getDecorView()
                .findViewsWithText(licences, "Apache License", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, licences.size());
        // A fresh settings screen shows the stored "6", so the choice outlasts the screen that
        // made it.
        assertEquals("6 Seconds", ((TextView) start(SettingsActivity.class)
                .findViewById(R.id.tvChangeSlideShowDurationDetail)).getText().toString());
    }

    @Test
    public void changePasscodeRefusesEachBadInput() {
        prefs.putString(AppPrefs.KEY_PASSCODE, "1234");
        prefs.putString(AppPrefs.KEY_FAKE_PASSCODE, "4321");
        ChangePasscodeActivity change = start(ChangePasscodeActivity.class);
        assertEquals("Current Passcode : 1234",
                ((TextView) change.findViewById(R.id.tvChangePincodeCurrent)).getText().toString());
        EditText next = change.findViewById(R.id.edtActivityChangePasscodeNew);
        EditText confirm = change.findViewById(R.id.edtActivityChangePasscodeConfirm);
        // Each row holds the new passcode, the confirmation and the expected toast. The order
        // shows the checks run as empty new, empty confirmation, length, mismatch, and then
        // equality with the fake passcode 4321.
        String[][] refused = {{"", "", "Please enter New passcode"}, {"5555", "", "Please enter Confirm passcode"},
                {"555", "555", "Please enter 4 digit passcode"}, {"5555", "6666", "Passcodes not match"},
                {"4321", "4321", "Real and Fake passcode are same"}};
        for (String[] input : refused) {
            next.setText(input[0]);
            confirm.setText(input[1]);
            click(change, R.id.btnActivityChangePasscodeSave);
            assertEquals(input[2], toast());
        }
        next.setText("5555");
        confirm.setText("5555");
        click(change, R.id.btnActivityChangePasscodeSave);
        assertEquals("Passcode changed", toast());
        LoginActivity login = start(LoginActivity.class);
        press(login, "5555");
        assertEquals(VaultActivity.class.getName(), started(login));
    }

    @Test
    public void fakePasscodeIsRefusedWhenShortOrReal() {
        prefs.putString(AppPrefs.KEY_PASSCODE, "1234");
        SetFakePasscodeActivity fake = start(SetFakePasscodeActivity.class);
        assertEquals(View.VISIBLE, fake.findViewById(R.id.tvFakeHint).getVisibility());
        EditText field = fake.findViewById(R.id.edtActivityFakePasscode);
        // A lone space is refused as empty, 12 is too short, and 1234 equals the real passcode.
        String[][] refused = {{" ", "Please enter Fake passcode"}, {"12", "Please enter 4 digit passcode"},
                {"1234", "Fake and Real Passcode are same"}};
        for (String[] input : refused) {
            field.setText(input[0]);
            click(fake, R.id.btnActivityFakePasscodeSave);
            assertEquals(input[1], toast());
        }
        field.setText("7777");
        click(fake, R.id.btnActivityFakePasscodeSave);
        assertEquals("Fake passcode set successfully", toast());
        assertEquals("Current Fake : 7777", ((TextView) start(SetFakePasscodeActivity.class)
                .findViewById(R.id.tvCurrentFake)).getText().toString());
        // Logging in with the new fake passcode enters fake mode.
        press(start(LoginActivity.class), "7777");
        assertTrue(AppUtils.isFakeMode);
    }

    @Test
    public void securityQuestionIsShownAndChanged() {
        String[] questions = app.getResources().getStringArray(R.array.arrQuetions);
        prefs.putString(AppPrefs.KEY_QUESTION, questions[1]);
        prefs.putString(AppPrefs.KEY_ANSWER, "Blue");
        ChangeRecoveryQuetionActivity change = start(ChangeRecoveryQuetionActivity.class);
        Spinner spinner = change.findViewById(R.id.spActivityChangeRecoveryQuetion);
        EditText answer = change.findViewById(R.id.edtActivityChangeRecoveryQuetion);
        // The saved question text is matched back to its spinner position, 1 here, and the saved
        // answer is filled in.
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals("Blue", answer.getText().toString());
        answer.setText("");
        click(change, R.id.btnActivityChangeRecoveryQuetion);
        assertEquals("Please enter Answer", toast());
        spinner.setSelection(0);
        // The answer is still empty at this point, yet the question toast shows, so the question
        // check runs before the answer check.
        click(change, R.id.btnActivityChangeRecoveryQuetion);
        assertEquals("Please select quetion first", toast());
        spinner.setSelection(3);
        answer.setText("Paris");
        click(change, R.id.btnActivityChangeRecoveryQuetion);
        assertEquals("Saved", toast());
        assertEquals(questions[3], ((TextView) start(PasswordResetActivity.class)
                .findViewById(R.id.tvPasscodeResetActivityQuetion)).getText().toString());
        // The new answer is stored as typed.
        assertEquals("Paris", prefs.getString(AppPrefs.KEY_ANSWER, ""));
    }
}

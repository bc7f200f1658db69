/*
 * Walks through first-run setup and recovery: the storage permission request, entering the
 * passcode twice, the security question, and resetting a forgotten passcode through that question
 * and back into signup. Permission answers reach the activity through answer, which each test
 * calls after setting the shadow's grant state and rationale flag.
 */
package com.lw.galleryvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lw.galleryvault.Utility.AppPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PasscodeSetupTest extends AppTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // The system's answer to the storage request, delivered as the framework delivers it
    private static void answer(SignupActivity signup, int result) {
        // The names and results arrays are parallel, so results[0] is the answer for STORAGE[0].
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        // Activity sends a result with this who-string to onRequestPermissionsResult, and 123
        // matches the code StoragePermissionChecker requests with.
        shadowOf(signup).internalCallDispatchActivityResult("@android:requestPermissions:", 123, Activity.RESULT_OK, data);
    }

    private static String caption(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvEnterPasscodeCaption)).getText().toString();
    }

    @Test
    public void firstLaunchAsksStorageThenTakesPasscodeTwice() {
        shadowOf(app).denyPermissions(STORAGE);
        SignupActivity signup = start(SignupActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(signup).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        // The request itself started the system's permission intent; consuming it here stops it
        // from being mistaken later for a screen change.
        shadowOf(signup).getNextStartedActivity();
        assertEquals(STORAGE[0], request.requestedPermissions[0]);

        shadowOf(app).grantPermissions(STORAGE);
        answer(signup, PackageManager.PERMISSION_GRANTED);
        press(signup, "1234");
        // The switch to the confirm step happens after a delay, so the clock is moved on before
        // the caption is read.
        later();
        assertEquals("Confirm Passcode", caption(signup));
        press(signup, "5678");
        // A mismatched confirmation drops both entries and returns to the first step, as the
        // caption shows.
        assertEquals("Passcode not match", toast());
        assertEquals("Enter 4 digit Passcode", caption(signup));

        press(signup, "2468");
        later();
        press(signup, "2468");
        assertEquals(RecoverySetupActivity.class.getName(), started(signup));
        assertEquals("2468", prefs.getString(AppPrefs.KEY_PASSCODE, ""));
    }

    @Test
    public void storageRefusedOnceIsAskedAgainAndForGoodShowsPermissionDialog() {
        shadowOf(app).denyPermissions(STORAGE);
        SignupActivity signup = start(SignupActivity.class);
        shadowOf(signup).getNextStartedActivity();
        // When a rationale should be shown, a refusal leads to a fresh request and no dialog.
        // Without one, the refusal is taken as permanent and the Permission dialog sends the user
        // to the app's details page in system settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        answer(signup, PackageManager.PERMISSION_DENIED);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(signup));
        assertNull(dialog());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        answer(signup, PackageManager.PERMISSION_DENIED);
        assertEquals("Permission", title(dialog()));
        tap(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(signup).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent carries a package: URI naming this app.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void recoveryQuestionIsSavedAndLaterLaunchesGoToLogin() {
        RecoverySetupActivity setup = start(RecoverySetupActivity.class);
        EditText answer = setup.findViewById(R.id.edtRecoverySetupEnterAnswer);
        answer.setText("Rex");
        click(setup, R.id.btnRecoverySetupSave);
        // A spinner still at its first position counts as no question chosen, even with an answer
        // typed.
        assertEquals("Please select quetion", toast());

        Spinner questions = setup.findViewById(R.id.spRecoverySetupQuetionsList);
        questions.setSelection(2);
        idle();
        // An answer made of a single space is refused like an empty one.
        answer.setText(" ");
        click(setup, R.id.btnRecoverySetupSave);
        assertEquals("Please enter answer", toast());

        answer.setText(" Big Rex ");
        click(setup, R.id.btnRecoverySetupSave);
        assertEquals(VaultActivity.class.getName(), started(setup));
        assertEquals(questions.getItemAtPosition(2), prefs.getString(AppPrefs.KEY_QUESTION, ""));
        // Every space is removed from the saved answer, not only those at the ends, so " Big Rex "
        // becomes BigRex.
        assertEquals("BigRex", prefs.getString(AppPrefs.KEY_ANSWER, ""));

        SignupActivity next = start(SignupActivity.class);
        // Once recovery is saved, a new signup screen sends the user to login instead.
        assertEquals(LoginActivity.class.getName(), started(next));
    }

    @Test
    public void skippingRecoveryOpensVault() {
        RecoverySetupActivity setup = start(RecoverySetupActivity.class);
        click(setup, R.id.btnRecoverySetupSkip);
        assertEquals(VaultActivity.class.getName(), started(setup));
        assertTrue(prefs.getBoolean(AppPrefs.KEY_SETUP_DONE, false));
    }

    @Test
    public void forgottenPasscodeIsResetThroughTheQuestion() {
        prefs.putString(AppPrefs.KEY_PASSCODE, "1111");
        prefs.putString(AppPrefs.KEY_FAKE_PASSCODE, "9999");
        // Without a saved question the help key is hidden.
        assertEquals(View.GONE, start(LoginActivity.class).findViewById(R.id.frameLayoutHelp).getVisibility());

        prefs.putString(AppPrefs.KEY_QUESTION, "In which city were you born?");
        prefs.putString(AppPrefs.KEY_ANSWER, "NewYork");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.frameLayoutHelp);
        assertEquals("Forgot Passcode", title(dialog()));
        tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals(PasswordResetActivity.class.getName(), started(login));

        PasswordResetActivity reset = start(PasswordResetActivity.class);
        assertEquals("In which city were you born?",
                ((TextView) reset.findViewById(R.id.tvPasscodeResetActivityQuetion)).getText().toString());
        EditText answer = reset.findViewById(R.id.edtPasscodeResetActivityEnterAnswer);
        click(reset, R.id.btnPasscodeResetActivitySubmit);
        assertEquals("Please enter answer", toast());
        answer.setText("Boston");
        click(reset, R.id.btnPasscodeResetActivitySubmit);
        assertEquals("Wrong answer", toast());
        // The stored answer is NewYork, yet " new york " is accepted, so the check ignores case as
        // well as spaces.
        answer.setText(" new york ");
        click(reset, R.id.btnPasscodeResetActivitySubmit);
        Intent toSignup = shadowOf(reset).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), toSignup.getComponent().getClassName());

        // Signup started with the reset intent refuses a new passcode equal to the fake one, 9999,
        // and returns to login when it succeeds.
        SignupActivity signup = start(SignupActivity.class, toSignup);
        press(signup, "9999");
        later();
        press(signup, "9999");
        assertEquals("Fake and Real Passcode are same", toast());
        press(signup, "2580");
        later();
        press(signup, "2580");
        assertEquals("Passcode changed", toast());
        assertEquals(LoginActivity.class.getName(), started(signup));

        LoginActivity again = start(LoginActivity.class);
        press(again, "2580");
        assertEquals(VaultActivity.class.getName(), started(again));
    }
}

/*
 * Prepares each Robolectric test with storage permission granted and the fake-mode and ad flags
 * reset, and gives subclasses short helpers. Screens are built through their full lifecycle by
 * setup. Keypad presses click views without running the looper, while click and tap also drain the
 * main looper so that posted work and dialogs settle before anything is asserted. later moves the
 * clock on one second for delayed steps.
 */
package com.lw.galleryvault;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import androidx.appcompat.app.AlertDialog;

import com.lw.galleryvault.Utility.AppPrefs;
import com.lw.galleryvault.Utility.AppUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the app's tests share: a user who allowed storage, and ways to tap, type and look. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The array is indexed by digit, so KEYS[7] is the view for key 7.
     */
    private static final int[] KEYS = {R.id.frameLayout_number0, R.id.frameLayout_number1, R.id.frameLayout_number2,
            R.id.frameLayout_number3, R.id.frameLayout_number4, R.id.frameLayout_number5, R.id.frameLayout_number6,
            R.id.frameLayout_number7, R.id.frameLayout_number8, R.id.frameLayout_number9};

    Application app;
    AppPrefs prefs;

    @Before
    public void allowStorage() {
        app = RuntimeEnvironment.getApplication();
        prefs = AppPrefs.getInstance(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These statics outlive a single test within the process, so each test starts in the real
        // vault with no ad queued.
        AppUtils.isFakeMode = false;
        AppUtils.adPending = false;
        AppUtils.adShown = false;
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void press(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns a character into its index, for example '3' - '0' = 3; a non-digit
            // character would fall outside the array and throw.
            activity.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // The screen the activity started last, or null
    static String started(Activity activity) {
        // Each started intent is handed over only once. Explicit intents report their class name
        // and implicit intents report their action.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog dialog() {
        // The cast throws if the latest dialog is not an AppCompat AlertDialog, and the method
        // gives null if no dialog was shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void tap(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static String title(AlertDialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }
}

/*
 * Starts the app the way a launcher would: it grants storage permission, takes the launch intent
 * from the package manager, builds whatever activity that intent names through its whole start-up
 * lifecycle, and checks that it is the signup screen with the passcode keypad visible.
 */
package com.lw.galleryvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start command: launches the manifest's launcher activity for a user who allowed storage. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsKeypad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the activity is built, so the screen already sees it as
        // granted during onCreate.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // The class comes from the manifest's launcher entry rather than being named here;
        // asSubclass throws ClassCastException if that entry is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, post-create, resume and visible, so views that are filled
        // in during later callbacks are ready.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        TextView caption = activity.findViewById(R.id.tvEnterPasscodeCaption);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " - " + caption.getText());
        assertEquals(SignupActivity.class, activity.getClass());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frameLayout_number0).getVisibility());
    }
}

/*
 * Robolectric tests of the vault home screen and the screens it opens, sharing the prefs, app and
 * helpers of AppTest. The first-run scan and sync run on AsyncTask's serial executor, so
 * holdBackground parks a blocking task at its head and runBackground releases it and waits for
 * each stage. The other tests lay out files under external storage, mark the scan as done, and
 * check the folder lists, the rating dialog and the interstitial flags. Preferences and the static
 * flags of AppUtils carry state from one start of a screen to the next.
 */
package com.lw.galleryvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lw.galleryvault.Audio.AudioFoldersActivity;
import com.lw.galleryvault.Image.ImageFoldersActivity;
import com.lw.galleryvault.Note.NoteListActivity;
import com.lw.galleryvault.Utility.AppPrefs;
import com.lw.galleryvault.Utility.AppUtils;
import com.lw.galleryvault.Video.VideoFoldersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class VaultTest extends AppTest {

    /**
     * Resolves a name against the emulated external storage root; callers pass the package name
     * with a leading dot.
     */
    private File vault(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /**
     * Builds the folder chain and empty files. createNewFile returns false without failing if a
     * file already exists, so repeated calls do no harm.
     */
    private static void put(File folder, String... files) throws Exception {
        folder.mkdirs();
        for (String file : files) {
            new File(folder, file).createNewFile();
        }
    }

    /**
     * Reads the list's adapter items in adapter order; the cast assumes the adapter holds Strings.
     */
    private static List<String> shown(Activity screen) {
        ListView list = screen.findViewById(R.id.lvFolderList);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add((String) list.getItemAtPosition(i));
        }
        return items;
    }

    // Holds back the background work (the first run's scan and sync) until runBackground
    private static CountDownLatch holdBackground() {
        CountDownLatch hold = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in submission order, so any AsyncTask queued
        // after this one waits until the latch opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        return hold;
    }

    // Runs the held scan, then the sync that it starts, each with its hand-back to the main thread
    private static void runBackground(CountDownLatch hold) throws Exception {
        hold.countDown();
        // Each step queues a marker behind whatever is already waiting; because the executor is
        // serial, the marker runs only after that earlier task's background work ends. idle() then
        // lets its main-thread hand-back run. The scan's hand-back queues the sync, so two steps
        // cover both.
        for (int step = 0; step < 2; step++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await();
            idle();
        }
    }

    @Test
    public void firstOpeningScansAndSyncsBehindTwoDialogs() throws Exception {
        CountDownLatch hold = holdBackground();
        // Leaving and coming back while the scan runs starts no second scan
        VaultActivity home = Robolectric.buildActivity(VaultActivity.class).setup().pause().resume().get();
        runBackground(hold);
        assertTrue(prefs.getBoolean(AppPrefs.KEY_MEDIA_SCANNED, false));
        // One dialog for the scan and one for the sync; a second scan started by the resume would
        // make three. Both must be dismissed once the work is done.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog progress : ShadowDialog.getShownDialogs()) {
            assertFalse(progress.isShowing());
        }
        File root = vault("." + app.getPackageName());
        // The first run creates the vault root with a folder for each media kind and a .nomedia
        // marker.
        for (String folder : new String[]{"Images", "Videos", "Audios", "Notes", ".nomedia"}) {
            assertTrue(folder, new File(root, folder).exists());
        }
        assertEquals(View.GONE, home.findViewById(R.id.banner1).getVisibility());
    }

    @Test
    public void firstRunStopsWithItsScreen() throws Exception {
        CountDownLatch hold = holdBackground();
        Robolectric.buildActivity(VaultActivity.class).setup().pause().stop().destroy();
        runBackground(hold);
        // The screen was destroyed before the work ran, so the scan is not recorded as done, and
        // only one progress dialog appeared, meaning no second stage followed.
        assertFalse(prefs.getBoolean(AppPrefs.KEY_MEDIA_SCANNED, false));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tilesListTheVaultOfTheCurrentMode() throws Exception {
        File root = vault("." + app.getPackageName());
        put(new File(root, "Images/Trip"), "a.jpg", "b.jpg");
        put(new File(root, "Images/Home"), "c.jpg");
        put(new File(root, "Audios/Songs"), "s.mp3");
        put(new File(root, "Notes"), "todo.txt");
        // A second root, with ".decoy" appended, holds the lists shown in fake mode.
        put(new File(vault("." + app.getPackageName() + ".decoy"), "Images/Cats"), "cat.jpg");
        // Marking the scan as done lets these screens start without the first-run background work.
        prefs.putBoolean(AppPrefs.KEY_MEDIA_SCANNED, true);

        VaultActivity home = start(VaultActivity.class);
        click(home, R.id.llVaultImages);
        assertEquals(ImageFoldersActivity.class.getName(), started(home));
        // Each entry is the folder name with its file count, Home before Trip: Trip holds a.jpg
        // and b.jpg, so it shows 2.
        assertEquals(List.of("Home (1)", "Trip (2)"), shown(start(ImageFoldersActivity.class)));
        click(home, R.id.llVaultAudios);
        assertEquals(AudioFoldersActivity.class.getName(), started(home));
        assertEquals(List.of("Songs (1)"), shown(start(AudioFoldersActivity.class)));
        click(home, R.id.llVaultNotes);
        assertEquals(NoteListActivity.class.getName(), started(home));
        assertEquals(List.of("todo.txt"), shown(start(NoteListActivity.class)));
        click(home, R.id.llVaultVideos);
        assertEquals(VideoFoldersActivity.class.getName(), started(home));
        // No Videos folder was created, so the empty-list view shows.
        assertEquals(View.VISIBLE, start(VideoFoldersActivity.class).findViewById(R.id.tvFolderListEmpty).getVisibility());

        // In fake mode the lists come from the decoy root: Cats holds one file, and there is no
        // Notes folder there, so the notes list is empty.
        AppUtils.isFakeMode = true;
        start(VaultActivity.class);
        assertEquals(List.of("Cats (1)"), shown(start(ImageFoldersActivity.class)));
        assertEquals(View.VISIBLE, start(NoteListActivity.class).findViewById(R.id.tvFolderListEmpty).getVisibility());
    }

    @Test
    public void fourthLoginAsksForRatingUntilNeverAsk() {
        prefs.putBoolean(AppPrefs.KEY_MEDIA_SCANNED, true);
        prefs.putInt(AppPrefs.KEY_LOGIN_COUNT, 4);
        AppUtils.adPending = true;
        VaultActivity home = start(VaultActivity.class);
        assertEquals("Like Us ?", title(dialog()));
        // Showing the dialog at a login count of 4 resets the count to 0.
        assertEquals(0, prefs.getInt(AppPrefs.KEY_LOGIN_COUNT, -1));
        tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals("android.intent.action.VIEW", started(home));
        assertFalse(prefs.getBoolean(AppPrefs.KEY_RATE_NEVER_ASK, false));
        // Choosing to rate opens the store but leaves the pending ad in place.
        assertTrue(AppUtils.adPending);

        prefs.putInt(AppPrefs.KEY_LOGIN_COUNT, 4);
        start(VaultActivity.class);
        ((CheckBox) dialog().findViewById(R.id.cbNeverAskAgain)).setChecked(true);
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean(AppPrefs.KEY_RATE_NEVER_ASK, false));

        prefs.putInt(AppPrefs.KEY_LOGIN_COUNT, 4);
        // Clearing the record of shown dialogs makes the null below prove that this start showed
        // none.
        ShadowDialog.reset();
        start(VaultActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        // With never-ask set, this start shows no rating dialog, and the pending ad is shown
        // instead.
        assertFalse(AppUtils.adPending);
        assertTrue(AppUtils.adShown);
    }

    @Test
    public void launchInterstitialGoesToTheAdStandInOnce() {
        prefs.putBoolean(AppPrefs.KEY_MEDIA_SCANNED, true);
        start(LoginActivity.class);
        assertTrue(AppUtils.adPending);
        start(VaultActivity.class);
        assertTrue(AppUtils.adShown);
        assertFalse(AppUtils.adPending);
        // Once adShown is set, a later login leaves adPending false.
        start(LoginActivity.class);
        assertFalse(AppUtils.adPending);
    }

    @Test
    public void rateTileOpensStoreAndBackAsksToExit() {
        prefs.putBoolean(AppPrefs.KEY_MEDIA_SCANNED, true);
        VaultActivity home = start(VaultActivity.class);
        click(home, R.id.llVaultRate);
        // getNextStartedActivity takes the queued intent off the shadow, so a later check won't
        // see it again.
        assertEquals("android.intent.action.VIEW", shadowOf(home).getNextStartedActivity().getAction());
        // Both flags are set so the check after confirming the exit shows that it clears them.
        AppUtils.adPending = true;
        AppUtils.adShown = true;
        home.onBackPressed();
        assertEquals("Are you want to exit?",
                ((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
        assertFalse(AppUtils.adPending || AppUtils.adShown);
    }
}

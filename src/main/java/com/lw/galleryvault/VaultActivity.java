/*
 * Main vault screen whose tiles open the image, video, audio and note folders, settings, or the
 * store page. onCreate builds the views, wires every tile to the shared onClick switch and loads a
 * banner that stays hidden until it arrives. Each onResume checks a preference. On first run it
 * chains a background scan task and then a sync task, each behind a non-cancelable progress
 * dialog. After that it refreshes media and shows either the rating dialog or a pending
 * interstitial.
 */
package com.lw.galleryvault;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.lw.galleryvault.Audio.AudioFoldersActivity;
import com.lw.galleryvault.Image.ImageFoldersActivity;
import com.lw.galleryvault.Note.NoteListActivity;
import com.lw.galleryvault.Utility.AppPrefs;
import com.lw.galleryvault.Utility.AppUtils;
import com.lw.galleryvault.Utility.MediaLoader;
import com.lw.galleryvault.Video.VideoFoldersActivity;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.listeners.TMAdListener;

public class VaultActivity extends BaseActivity implements View.OnClickListener
{
    Toolbar toolbar;
    LinearLayout imagesLayout, videosLayout, audiosLayout, notesLayout, settingsLayout, rateLayout;
     /**
      * Rebuilt on every onResume, and the background tasks read this field when they run, so they
      * use whichever loader was set last.
      */
     MediaLoader loader;
    AppPrefs prefs;
    /**
     * Holds the scan task, then the sync task it chains to, and is never cleared afterwards. That
     * keeps onResume from starting a second first-run scan in this activity instance.
     */
    AsyncTask<Void, Void, Void> mediaTask;

    /**
     * The never-ask checkbox is honored on both buttons. Dismissing the dialog any other way
     * records nothing, so it returns once the login count reaches 4 again.
     */
    private void showRateDialog()
    {
        View view = getLayoutInflater().inflate(R.layout.check_box, null);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cbNeverAskAgain);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppDialog);
        builder.setTitle("Like Us ?");
        builder.setMessage("Support us by giving 5 star on play store");
        builder.setView(view);
        builder.setPositiveButton("GIVE 5 STAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (checkBox.isChecked())
                {
                    prefs.putBoolean(AppPrefs.KEY_RATE_NEVER_ASK, true);
                }
                openPlayStore();
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (checkBox.isChecked())
                {
                    prefs.putBoolean(AppPrefs.KEY_RATE_NEVER_ASK, true);
                }
            }
        });
        builder.show();
    }

    private void initViews()
    {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imagesLayout = (LinearLayout) findViewById(R.id.llVaultImages);
        videosLayout = (LinearLayout) findViewById(R.id.llVaultVideos);
        audiosLayout = (LinearLayout) findViewById(R.id.llVaultAudios);
        notesLayout = (LinearLayout) findViewById(R.id.llVaultNotes);
        settingsLayout = (LinearLayout) findViewById(R.id.llVaultSettings);
        rateLayout = (LinearLayout) findViewById(R.id.llVaultRate);
    }

    private void showAd()
    {
        // Consumes a pending interstitial once. adPending is cleared and adShown set before
        // showing, so later resumes skip it until something sets adPending again.
        if (AppUtils.adPending)
        {
            AppUtils.adPending = false;
            AppUtils.adShown = true;
            Tapdaq.getInstance().showInterstitial(this, "default", new TMAdListener());
        }
    }

    private void setClickListeners()
    {
        imagesLayout.setOnClickListener(this);
        videosLayout.setOnClickListener(this);
        audiosLayout.setOnClickListener(this);
        notesLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
    }

    private void loadBanner()
    {
        final BannerView bannerView = (BannerView) findViewById(R.id.banner1);
        // Hidden until onAdLoaded fires, so a failed load leaves no empty space; onError keeps it
        // hidden.
        bannerView.setVisibility(View.GONE);
        bannerView.loadAd(new BannerAdRequest());
        bannerView.setBannerListener(new BannerListener() {
            @Override
            public void onAdLoaded(String placementId) {
                super.onAdLoaded(placementId);
                bannerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(AppnextError error) {
                super.onError(error);
            }
        });
    }

    private void openPlayStore()
    {
        // Fallback intent using the market scheme; its flags keep the store screen out of this
        // app's back stack.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try
        {
            // Tries the web store URL first, and only if no activity can handle it falls back to
            // the market URI.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        catch (ActivityNotFoundException e)
        {
            startActivity(goToMarket);
        }
    }

    @Override
    public void onBackPressed()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setMessage("Are you want to exit?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Both ad flags are reset so the next launch starts without a pending or
                // already-shown interstitial.
                AppUtils.adPending = false;
                AppUtils.adShown = false;
                // API level 22 and above finishes and drops the task from recents, while 21 and
                // below only finishes the affinity's activities.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
                {
                    finishAndRemoveTask();
                }
                else
                {
                    finishAffinity();
                }
            }
        });
        // A null listener just closes the dialog and leaves the activity running.
        builder.setNegativeButton("no", null);
        builder.show();
    }

    @Override
    public void onClick(View view)
    {
        // Each tile's view id picks the screen to open. Ids not listed fall through the switch and
        // do nothing.
        switch (view.getId())
        {
            case R.id.llVaultAudios:
            {
                startActivity(new Intent(VaultActivity.this, AudioFoldersActivity.class));
                break;
            }
            case R.id.llVaultImages:
            {
                startActivity(new Intent(VaultActivity.this, ImageFoldersActivity.class));
                break;
            }
            case R.id.llVaultNotes:
            {
                startActivity(new Intent(VaultActivity.this, NoteListActivity.class));
                break;
            }
            case R.id.llVaultRate:
            {
                openPlayStore();
                break;
            }
            case R.id.llVaultSettings:
            {
                // Settings are locked in decoy mode: tapping this tile does nothing.
                if (!AppUtils.isFakeMode)
                {
                    startActivity(new Intent(VaultActivity.this, SettingsActivity.class));
                }
                break;
            }
            case R.id.llVaultVideos:
            {
                startActivity(new Intent(VaultActivity.this, VideoFoldersActivity.class));
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vault_activity);
        prefs = AppPrefs.getInstance(this);
        // Views must be found before listeners are attached and the banner is loaded, since those
        // steps use the fields set here.
        initViews();
        prepare();
        setClickListeners();
        loadBanner();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Each resume gets a new loader, so refreshMedia and the first-run tasks work against this
        // activity instance.
        loader = new MediaLoader(this);

        // Media is scanned and synced once; afterwards the rate dialog or an ad may be shown
        if (!prefs.getBoolean(AppPrefs.KEY_MEDIA_SCANNED, false))
        {
            // A resume while the scan or sync runs starts no second one
            if (mediaTask == null)
            {
                mediaTask = new MediaScanTask().execute();
            }
        }
        else
        {
            loader.refreshMedia();
            // The login count is reset to 0 right before the dialog is shown, so the dialog comes
            // back once the count reaches 4 again. A user who ticked never-ask gets the ad path
            // instead.
            if (prefs.getInt(AppPrefs.KEY_LOGIN_COUNT, 0) >= 4)
            {
                // Example: count 5 with never-ask unset stores 0 and shows the dialog, while count
                // 3 goes straight to showAd.
                if (!prefs.getBoolean(AppPrefs.KEY_RATE_NEVER_ASK, false))
                {
                    prefs.putInt(AppPrefs.KEY_LOGIN_COUNT, 0);
                    showRateDialog();
                }
                else
                {
                    showAd();
                }
            }
            else
            {
                showAd();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // Once the window is gone, the running first-run task must not dismiss or show dialogs
        if (mediaTask != null)
        {
            // With false, a running scan or sync finishes its background work. After cancellation
            // AsyncTask calls onCancelled instead of onPostExecute, so the dismiss and chaining
            // there are skipped.
            mediaTask.cancel(false);
        }
        super.onDestroy();
    }

    private void prepare()
    {

    }

    private class MediaScanTask extends AsyncTask<Void, Void, Void>
    {
        AlertDialog.Builder builder;
        AlertDialog dialog;

        @Override
        protected Void doInBackground(Void... voids)
        {
            // Runs off the main thread, while the progress dialog created in onPreExecute blocks
            // the screen.
            loader.scanMedia();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Dismissed before the sync task starts, because that task's onPreExecute shows its
            // own progress dialog.
            dialog.dismiss();
            // Replacing mediaTask keeps the field non-null, so a resume during sync still starts
            // nothing new.
            mediaTask = new MediaSyncTask().execute();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            builder = new AlertDialog.Builder(VaultActivity.this);
            View view = getLayoutInflater().inflate(R.layout.circle_progress, null);
            builder.setView(view);
            dialog = builder.create();
            // Not cancelable, so back presses cannot close the dialog while syncMedia runs.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    private class MediaSyncTask extends AsyncTask<Void, Void, Void>
    {
        AlertDialog.Builder builder;
        AlertDialog dialog;

        @Override
        protected Void doInBackground(Void... voids)
        {
            loader.syncMedia();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            // The scanned flag is written only after sync completes. If the process dies earlier,
            // the next resume repeats the whole scan and sync.
            prefs.putBoolean(AppPrefs.KEY_MEDIA_SCANNED, true);
            // The refresh runs before finishSync, so the loader's media is refreshed while the
            // sync is still open.
            loader.refreshMedia();
            loader.finishSync();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            builder = new AlertDialog.Builder(VaultActivity.this);
            View view = getLayoutInflater().inflate(R.layout.circle_progress, null);
            builder.setView(view);
            dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}

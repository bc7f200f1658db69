/*
 * Settings screen of the vault: it binds a list of clickable rows, fills them from AppPrefs, and
 * routes every row click through one onClick switch. onCreate has to call bindViews before
 * setupPreferences and setupListeners, because both use the view fields that bindViews assigns.
 * The fingerprint switch is the only control whose change listener writes state directly. Tapping
 * the fingerprint row just flips that switch, so the same listener runs. The other rows open
 * another activity, launch an external intent, show a duration picker that stores a seconds
 * string, or reset the default video preference.
 */
package com.lw.galleryvault;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.lw.galleryvault.Utility.AppPrefs;
import com.lw.galleryvault.Utility.AppUtils;
import com.lw.galleryvault.fingerprint.FingerprintCallback;
import com.lw.galleryvault.fingerprint.FingerprintHelper;

/**
 * Implements FingerprintCallback so the switch listener can pass this activity to
 * FingerprintHelper.create as the callback target. Only the success callback reacts, and it just
 * shows a toast.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener, FingerprintCallback {

    /**
     * Assigned in setupPreferences and null before that, so the click and switch listeners depend
     * on onCreate calling setupPreferences before setupListeners.
     */
    AppPrefs prefs;
    Switch fingerLockSwitch;

    TextView slideShowDurationText;
    Toolbar toolbar;
    RelativeLayout fingerLockRow,changePasscodeRow,setFakePasscodeRow,slideShowRow,rateUsRow,shareAppRow;
    RelativeLayout privacyPolicyRow,openSourceRow,securityQuestionRow,clearVideoRow;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Order matters: the next two calls dereference the fields assigned here, so calling them
        // first would throw NullPointerException.
        bindViews();
        setupPreferences();
        setupListeners();

    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbarSetting);
        // Registering the toolbar as the action bar is what lets its home arrow reach
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        fingerLockRow = (RelativeLayout) findViewById(R.id.rlFingerLock);
        changePasscodeRow = (RelativeLayout) findViewById(R.id.rlChangePasscode);
        setFakePasscodeRow = (RelativeLayout) findViewById(R.id.rlSetFakePasscode);
        slideShowRow = (RelativeLayout) findViewById(R.id.rlChangeSlideShowDuration);
        rateUsRow = (RelativeLayout) findViewById(R.id.rlRateUs);
        shareAppRow = (RelativeLayout) findViewById(R.id.rlShareApp);

        fingerLockSwitch =(Switch) findViewById(R.id.swFingerLock);
        slideShowDurationText = (TextView) findViewById(R.id.tvChangeSlideShowDurationDetail);
        privacyPolicyRow = (RelativeLayout) findViewById(R.id.rlPrivacyPolicy);
        openSourceRow = (RelativeLayout) findViewById(R.id.rlOpenSourceLibrary);
        securityQuestionRow = (RelativeLayout) findViewById(R.id.rlChangeSecurityQuetion);
        clearVideoRow =(RelativeLayout) findViewById(R.id.rlClearDefaultVideo);

    }
    @Override
    public void onFingerprintSucceeded(FingerprintManager.CryptoObject cryptoObject) {

        AppUtils.showToast(SettingsActivity.this,"Succsess");
    }
    @Override
    public void onFingerprintFailed() {

    }
    @Override
    public void onFingerprintError(int errorCode, String errString) {

    }

    @Override
    public void onFingerprintHelp() {

    }

    @Override
    public void onFingerprintDisabled() {

    }

    private void openPrivacyPolicy(){
        Uri uri = Uri.parse("https://docs.google.com/document/d/DOCUMENT_ID/edit?usp=sharing");
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the viewer out of this app's back stack. NEW_DOCUMENT together with
        // MULTIPLE_TASK opens it as a separate task in recents.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            // If no activity handles the flagged intent, the code falls back to a system chooser
            // for a plain view intent with the same address and without the extra flags.
            startActivity(Intent.createChooser(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://docs.google.com/document/d/DOCUMENT_ID/edit?usp=sharing")), null));
        }

    }

    private void setupPreferences() {
        prefs = AppPrefs.getInstance(SettingsActivity.this);
        // The fingerprint row ends up hidden on every device below Android M (API 23), where the
        // platform FingerprintManager does not exist; both branches give the same result.
        if(Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            fingerLockRow.setVisibility(View.GONE);
        }
        else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){

            fingerLockRow.setVisibility(View.GONE);

        }
        // The duration is stored as a bare number of seconds and the label adds the unit, so a
        // missing key shows "2 Seconds".
        slideShowDurationText.setText(prefs.getString(AppPrefs.SLIDESHOW_DURATION_KEY,"2")+" Seconds");
        // This only sets the initial state. The change listener is attached later in
        // setupListeners, so this call runs no enrolment check and writes nothing.
        fingerLockSwitch.setChecked(prefs.getBoolean(AppPrefs.KEY_FINGERPRINT_ENABLED,false));
    }

    private void setupListeners() {
        // All rows share this activity as their listener, and onClick tells them apart by view id.
        fingerLockRow.setOnClickListener(this);
        changePasscodeRow.setOnClickListener(this);
        setFakePasscodeRow.setOnClickListener(this);
        slideShowRow.setOnClickListener(this);
        rateUsRow.setOnClickListener(this);
        shareAppRow.setOnClickListener(this);
        privacyPolicyRow.setOnClickListener(this);
        openSourceRow.setOnClickListener(this);
        securityQuestionRow.setOnClickListener(this);
        clearVideoRow.setOnClickListener(this);
        fingerLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Below Lollipop the listener writes nothing, so the stored preference keeps its
                // earlier value.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    // A new helper is created on each toggle just to ask whether any fingerprint
                    // is enrolled; the activity is passed as both the context and the callback.
                    if(FingerprintHelper.create(SettingsActivity.this,SettingsActivity.this).hasEnrolledFingerprints(SettingsActivity.this)){
                        // With fingerprints enrolled, the preference simply mirrors the new switch
                        // state.
                        if(isChecked) {
                            prefs.putBoolean(AppPrefs.KEY_FINGERPRINT_ENABLED,true);
                        }
                        else {
                            prefs.putBoolean(AppPrefs.KEY_FINGERPRINT_ENABLED,false);
                        }
                    }else{
                          // No fingerprint enrolled: switch the lock off and point the user to system settings
                          fingerLockSwitch.setChecked(false);
                          prefs.putBoolean(AppPrefs.KEY_FINGERPRINT_ENABLED,false);
                        // The positive button opens the general system settings screen rather than
                        // a fingerprint page; the negative button only dismisses the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this,R.style.AppDialog);
                        builder.setTitle("FingerPrint not Registered");
                        builder.setMessage("Register your FingerPrint from Settings");
                        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Settings.ACTION_SETTINGS));
                            }
                        });
                        builder.setNegativeButton("cancel",null);
                        builder.show();

          }
                }
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home arrow is handled, and it acts like back. The item still falls
        // through to the superclass either way.
        switch (item.getItemId()){
            case android.R.id.home:
            onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }


    private void openPlayStore() {
        // The market: URI targets the store app directly and is kept as the fallback intent i.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {


            // The web store address is tried first. The market: intent runs only if no activity
            // can handle the web link.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(i);
        }
    }

    private void showSlideShowDurationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this,R.style.AppDialog);
        builder.setTitle("Select SlideShow Duration");
        // Each row shows one label, and that same label text is parsed when an item is picked.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(SettingsActivity.this, android.R.layout.simple_list_item_activated_1);
        adapter.add("2 Seconds");
        adapter.add("4 Seconds");
        adapter.add("6 Seconds");
        adapter.add("8 Seconds");
        adapter.add("10 Seconds");
        // Cancel leaves both the label and the stored duration unchanged.
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each label has the form "<n> Seconds", so splitting on the space yields the
                // digits. For example, "6 Seconds" stores "6", which is the format
                // setupPreferences reads back and shows as "6 Seconds".
                slideShowDurationText.setText(adapter.getItem(which));
                // Store only the number of seconds
                String duration = adapter.getItem(which).split(" ")[0];
                prefs.putString(AppPrefs.SLIDESHOW_DURATION_KEY,duration);
            }
        });

        builder.show();


    }
    private void shareApp() {

        try
        {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            // The shared text ends with a store link built from the runtime package name.
            i.putExtra(Intent.EXTRA_TEXT, "\nGallery Vault (Safe & Simple)- Free Avilable on play store\n\nDownload now!! \n\nhttps://play.google.com/store/apps/details?id="+getPackageName());
            // Any exception from launching the chooser is caught and ignored, so a failure leaves
            // the screen as it was.
            startActivity(Intent.createChooser(i, "choose one"));
        }
        catch(Exception e)
        {
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlFingerLock:

                // Tapping the row toggles the switch instead of writing the preference. The
                // switch's change listener therefore stays the single place that checks enrolment
                // and saves.
                if(fingerLockSwitch.isChecked()){
                    fingerLockSwitch.setChecked(false);
                }else
                {
                    fingerLockSwitch.setChecked(true);
                }
                break;
            case R.id.rlChangePasscode:
                startActivity(new Intent(SettingsActivity.this,ChangePasscodeActivity.class));
                break;
            case R.id.rlSetFakePasscode:
                startActivity(new Intent(SettingsActivity.this,SetFakePasscodeActivity.class));
                break;
            case R.id.rlChangeSlideShowDuration:
                showSlideShowDurationDialog();
                break;
            case R.id.rlRateUs:
               openPlayStore();
               break;

            case R.id.rlShareApp:
                shareApp();
                break;
            case R.id.rlPrivacyPolicy:
                openPrivacyPolicy();
                break;

            case R.id.rlOpenSourceLibrary:
                startActivity(new Intent(SettingsActivity.this,LicencesActivity.class));
                break;
            case R.id.rlChangeSecurityQuetion:
                startActivity(new Intent(SettingsActivity.this,ChangeRecoveryQuetionActivity.class));
                break;
            case R.id.rlClearDefaultVideo:
                    // Writes the value 2 under DEFAULT_VIDEO_KEY rather than removing the key;
                    // this screen reports that write as "Cleared".
                    prefs.putInt(AppPrefs.DEFAULT_VIDEO_KEY,2);
                    AppUtils.showToast(SettingsActivity.this,"Cleared");
                break;

        }

    }
}

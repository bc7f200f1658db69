/*
 * Lets the user create a four-digit passcode, or replace it in reset mode, on a custom keypad that
 * builds enteredPasscode one digit at a time. Every digit tap goes through onClick, which caps
 * input at four characters and calls checkPasscode to fill the matching dot. At four digits the
 * first entry is kept in firstPasscode, and a second, matching entry is required. onCreate picks
 * the mode from the launch extras. Outside reset mode it shows the keypad only when storage
 * permission is held and setup is not done, and otherwise moves on to LoginActivity. The
 * permission result callback repeats that decision when a later grant arrives.
 */
package com.lw.galleryvault;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lw.galleryvault.Utility.AppPrefs;
import com.lw.galleryvault.Utility.StoragePermissionChecker;

public class SignupActivity extends BaseActivity implements View.OnClickListener {
    AppPrefs prefs;
    /**
     * Holds the first of the two entries. Null means the next four digits are the initial entry;
     * non-null means they are the confirmation.
     */
    String firstPasscode=null;
    /**
     * Digits typed so far. It never exceeds four characters, because onClick only appends while
     * the length is at most 3.
     */
    String enteredPasscode="";
    private TextView pinDot1;
    private TextView pinDot2;
    private TextView pinDot3;
    private TextView pinDot4;
    private TextView captionText;
    Toolbar toolbar;
    private FrameLayout numberFrame1,numberFrame2,numberFrame3,numberFrame4,numberFrame5,numberFrame6;
    private FrameLayout numberFrame7,numberFrame8,numberFrame9,numberFrame0,deletePinFrame,helpFrame;

    /**
     * Set when the launch intent carries a non-null "from" extra. It changes where a confirmed
     * passcode leads and adds the fake-passcode clash check.
     */
    boolean isResetMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcodeview);
        prefs = AppPrefs.getInstance(SignupActivity.this);
        if(getIntent().getExtras()!=null){
            if(getIntent().getExtras().getString("from")!=null){

                // Reset mode skips both the storage permission check and the setup-done redirect.
                isResetMode = true;

                bindViews();
                hideHelp();
                setListeners();
                // Only this path shows the toolbar; the other paths hide it.
                setSupportActionBar(toolbar);
                toolbar.setTitle("Reset Passcode");
            }else{
                // If check() returns false, nothing is bound or wired here.
                // onRequestPermissionsResult binds the keypad later for request code 123 once
                // storage permission is granted.
                if (new StoragePermissionChecker(SignupActivity.this).check()) {

                    // A completed setup sends the user to LoginActivity and finishes this screen,
                    // so back does not return to it.
                    if (prefs.getBoolean(AppPrefs.KEY_SETUP_DONE, false)) {
                        startActivity(new Intent(SignupActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        bindViews();
                        hideHelp();
                        setListeners();
                        toolbar.setVisibility(View.GONE);
                    }
                }

            }

        }else{
            // Having no extras at all is handled exactly like extras without "from": a normal
            // first launch.
            if (new StoragePermissionChecker(SignupActivity.this).check()) {

                if (prefs.getBoolean(AppPrefs.KEY_SETUP_DONE, false)) {
                    startActivity(new Intent(SignupActivity.this, LoginActivity.class));
                    finish();
                } else {
                    bindViews();
                    hideHelp();
                    setListeners();
                    toolbar.setVisibility(View.GONE);
                }
            }
        }

    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AppDialog);
        builder.setTitle("Permission");
        // The dialog cannot be cancelled, so the user has to pick one of its two buttons.
        builder.setCancelable(false);
        builder.setMessage("Allow Storage permission from settings");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons call onBackPressed, which finishes the whole task. The Settings
                // button then still launches the app details page.
                onBackPressed();
                openAppSettings();
            }
        });
        builder.setNegativeButton("exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
        builder.show();
    }

    private void bindViews() {
        numberFrame1 = (FrameLayout)findViewById(R.id.frameLayout_number1);
        numberFrame2 =(FrameLayout)findViewById(R.id.frameLayout_number2);
        numberFrame3 =(FrameLayout)findViewById(R.id.frameLayout_number3);
        numberFrame4 =(FrameLayout)findViewById(R.id.frameLayout_number4);
        numberFrame5 =(FrameLayout)findViewById(R.id.frameLayout_number5);
        numberFrame6 =(FrameLayout)findViewById(R.id.frameLayout_number6);
        numberFrame7 =(FrameLayout)findViewById(R.id.frameLayout_number7);
        numberFrame8 = (FrameLayout)findViewById(R.id.frameLayout_number8);
        numberFrame9 = (FrameLayout)findViewById(R.id.frameLayout_number9);
        numberFrame0 = (FrameLayout)findViewById(R.id.frameLayout_number0);
        captionText = (TextView)findViewById(R.id.tvEnterPasscodeCaption);
        deletePinFrame =  (FrameLayout)findViewById(R.id.frameLayout_deletePin);
        helpFrame = (FrameLayout)findViewById(R.id.frameLayoutHelp);
        pinDot1 = (TextView) findViewById(R.id.textView_pin1);
        pinDot2 = (TextView) findViewById(R.id.textView_pin2);
        pinDot3 = (TextView) findViewById(R.id.textView_pin3);
        pinDot4 = (TextView) findViewById(R.id.textView_pin4);
      toolbar =  (Toolbar) findViewById(R.id.toolbarPasscodeView);

    }

    /**
     * Called after each appended digit, so the length is 1 to 4. It fills only the newest dot and
     * acts on the full code at length 4. For example, typing 1,2,3,4 stores firstPasscode "1234";
     * typing 1,2,3,4 again matches and saves "1234".
     */
    private void checkPasscode() {
        if(enteredPasscode.length()==1){
            pinDot1.setBackgroundResource(R.drawable.selected_item_passcodeview);
        }
        else if(enteredPasscode.length()==2){
            pinDot2.setBackgroundResource(R.drawable.selected_item_passcodeview);
        }
        else if(enteredPasscode.length()==3){
            pinDot3.setBackgroundResource(R.drawable.selected_item_passcodeview);
        }
        else if(enteredPasscode.length()==4){
            pinDot4.setBackgroundResource(R.drawable.selected_item_passcodeview);
            if(firstPasscode==null){
                // First entry done: ask the user to confirm it
                firstPasscode = enteredPasscode;
                // The 600 ms delay lets the fourth dot show before the reset. During the delay
                // further digit taps are ignored, because enteredPasscode is already four
                // characters long.
                new Handler( ).postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        clearPasscodeDots();
                        captionText.setText("Confirm Passcode");
                    }
                }, 600 );

            }else{
                if(firstPasscode.equals(enteredPasscode)){

                    if(isResetMode){

                        // In reset mode the new code must differ from the stored fake passcode. A
                        // clash restarts both entries from scratch without saving.
                        if(prefs.getString(AppPrefs.KEY_FAKE_PASSCODE,"").equals(enteredPasscode)) {
                            firstPasscode = null;
                            clearPasscodeDots();
                            Toast.makeText(getApplicationContext(), "Fake and Real Passcode are same", Toast.LENGTH_SHORT).show();
                            captionText.setText("Enter 4 digit Passcode");
                        }
                        else {

                            // The new code is saved and the user is sent straight to
                            // LoginActivity, so it is needed immediately.
                            prefs.putString(AppPrefs.KEY_PASSCODE, enteredPasscode);
                            Toast.makeText(SignupActivity.this, "Passcode changed", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(SignupActivity.this, LoginActivity.class));
                            finish();
                        }
                    }
                    else {

                        // First-time setup saves the code and continues to RecoverySetupActivity.
                        // This screen never sets KEY_SETUP_DONE itself.
                        prefs.putString(AppPrefs.KEY_PASSCODE, enteredPasscode);
                        startActivity(new Intent(SignupActivity.this, RecoverySetupActivity.class));
                        finish();
                    }
                }else{
                    // A mismatch discards both entries, so the user starts over from the first
                    // entry rather than retrying only the confirmation.
                    firstPasscode = null;
                    clearPasscodeDots();
                Toast.makeText(getApplicationContext(), "Passcode not match"+enteredPasscode, Toast.LENGTH_SHORT).show();
                captionText.setText("Enter 4 digit Passcode");

                }
            }

        }

}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 123 is handled here; any other code reaches just the superclass.
        if (requestCode == 123) {
            // The permission is rechecked directly instead of reading grantResults, so the result
            // reflects the current grant state.
            if (ContextCompat.checkSelfPermission(SignupActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (prefs.getBoolean(AppPrefs.KEY_SETUP_DONE, false)) {
                    startActivity(new Intent(SignupActivity.this, LoginActivity.class));
                    finish();
                } else {
                    bindViews();
                    hideHelp();
                    setListeners();
                }
            }
            else if (!ActivityCompat.shouldShowRequestPermissionRationale(SignupActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Permission permanently denied: only the system settings can grant it now
                clearPasscodeDots();
                // The dialog's buttons finish the task, and one of them also opens the app details
                // page where the permission can be granted.
                showPermissionDialog();
            } else {
                // When a rationale may still be shown, the user denied without blocking future
                // prompts, so the check is simply run again.
                new StoragePermissionChecker(SignupActivity.this).check();
            }

        }

    }
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK opens the app details page in its own task; it is started for a result with
        // request code 1112.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 1112);
    }


    private void hideHelp() {
        // INVISIBLE rather than GONE keeps the help cell's space, so the keypad grid does not
        // shift.
        helpFrame.setVisibility(View.INVISIBLE);
    }

    private void setListeners() {
        numberFrame1.setOnClickListener(this);
        numberFrame2.setOnClickListener(this);
        numberFrame3.setOnClickListener(this);
        numberFrame4.setOnClickListener(this);
        numberFrame5.setOnClickListener(this);
        numberFrame6.setOnClickListener(this);
        numberFrame7.setOnClickListener(this);
        numberFrame8.setOnClickListener(this);
        numberFrame9.setOnClickListener(this);
        numberFrame0.setOnClickListener(this);
        deletePinFrame.setOnClickListener(this);
        helpFrame.setOnClickListener(this);
    }
    private void clearPasscodeDots() {
        // Resets only when at least one digit has been entered, and clears all four dots together
        // with the text.
        if(enteredPasscode!=null && enteredPasscode.length()>0){
            enteredPasscode="";
            pinDot1.setBackgroundResource(R.drawable.non_selected_item_passcodeview);
            pinDot2.setBackgroundResource(R.drawable.non_selected_item_passcodeview);
            pinDot3.setBackgroundResource(R.drawable.non_selected_item_passcodeview);
            pinDot4.setBackgroundResource(R.drawable.non_selected_item_passcodeview);

        }
    }

    @Override
    public void onBackPressed() {
        // Above Lollipop, finishAndRemoveTask closes the activity and removes its task from
        // recents. On Lollipop and older, finishAffinity finishes this activity and those below it
        // with the same affinity. Either way, back leaves the app instead of returning to an
        // earlier screen.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            finishAndRemoveTask();
        }
        else {
                finishAffinity();
            }
        }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.frameLayout_number1:
                    // Each digit case appends only while fewer than four digits exist, then
                    // updates the dots through checkPasscode; a fifth tap is ignored.
                    if(enteredPasscode.length()<=3) {
                    enteredPasscode = enteredPasscode+"1";


                checkPasscode();
                    }
                break;
            case R.id.frameLayout_number2:
                    if(enteredPasscode.length()<=3) {
                    enteredPasscode = enteredPasscode+"2";


                checkPasscode();
                    }
                break;
            case R.id.frameLayout_number3:
                    if(enteredPasscode.length()<=3) {
                    enteredPasscode = enteredPasscode+"3";


                checkPasscode();
                    }
                break;
            case R.id.frameLayout_number4:
                    if(enteredPasscode.length()<=3) {
                    enteredPasscode = enteredPasscode+"4";


                checkPasscode();
                    }
                break;
            case R.id.frameLayout_number5:
                    if(enteredPasscode.length()<=3) {
                    enteredPasscode = enteredPasscode+"5";


                checkPasscode();
                    }
                break;
            case R.id.frameLayout_number6:
                    if(enteredPasscode.length()<=3) {
                    enteredPasscode = enteredPasscode+"6";


                checkPasscode();
                    }
                break;
            case R.id.frameLayout_number7:
                    if(enteredPasscode.length()<=3) {
                    enteredPasscode = enteredPasscode+"7";


                checkPasscode();
                    }
                break;
            case R.id.frameLayout_number8:
                    if(enteredPasscode.length()<=3) {
                    enteredPasscode = enteredPasscode+"8";


                checkPasscode();
                    }
                break;
            case R.id.frameLayout_number9:
                    if(enteredPasscode.length()<=3) {
                    enteredPasscode = enteredPasscode+"9";


                checkPasscode();
                    }
                break;
            case R.id.frameLayout_number0:
                    if(enteredPasscode.length()<=3) {
                    enteredPasscode = enteredPasscode+"0";


                checkPasscode();
                    }
                break;
            case R.id.frameLayout_deletePin:
            // Delete removes the last digit and clears the dot at its old position; for example,
            // "123" becomes "12" and pinDot3 is emptied. With no digits it does nothing. It never
            // touches firstPasscode, so deleting cannot return to the first entry.
            if(enteredPasscode.length()==0){

            }else{
                enteredPasscode = enteredPasscode.substring(0,enteredPasscode.length()-1);
            if(enteredPasscode.length()==3){
                pinDot4.setBackgroundResource(R.drawable.non_selected_item_passcodeview);
            }
            else if(enteredPasscode.length()==2){
                pinDot3.setBackgroundResource(R.drawable.non_selected_item_passcodeview);
            }
            else if(enteredPasscode.length()==1){
                pinDot2.setBackgroundResource(R.drawable.non_selected_item_passcodeview);
            }
            else if(enteredPasscode.length()==0){
                pinDot1.setBackgroundResource(R.drawable.non_selected_item_passcodeview);
            }
        }
                break;
            case R.id.frameLayoutHelp:
                // Shows a toast only; no recovery flow starts from this screen.
                Toast.makeText(getApplicationContext(),"Forgot passcode",Toast.LENGTH_SHORT).show();
                break;
        }

    }
}

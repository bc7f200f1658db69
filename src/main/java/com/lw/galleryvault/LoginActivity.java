/*
 * Runs the lock screen: a four-digit keypad plus optional fingerprint unlock. Each digit press
 * appends to enteredPasscode and calls checkPasscode, which lights one indicator per digit. At
 * four digits it compares the entry with the stored real passcode and then with the fake one; a
 * real match opens the vault normally, a fake match sets AppUtils.isFakeMode so the vault opens in
 * decoy mode, and anything else resets the entry. When the preference is enabled on API 23 and
 * above, a fingerprint helper is started in loadSettings, stopped in onPause and restarted in
 * onResume. A successful scan always opens the real vault.
 */
package com.lw.galleryvault;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.appnext.base.Appnext;
import com.lw.galleryvault.Utility.AppPrefs;
import com.lw.galleryvault.Utility.AppUtils;
import com.lw.galleryvault.fingerprint.FingerprintCallback;
import com.lw.galleryvault.fingerprint.FingerprintHelper;

public class LoginActivity extends BaseActivity implements View.OnClickListener, FingerprintCallback {

    /**
     * Keypad cells; each one only appends its digit through onClick.
     */
    private FrameLayout number1Button;
    private FrameLayout number2Button;
    private FrameLayout number3Button;
    private FrameLayout number4Button;
    private FrameLayout number5Button;
    private FrameLayout number6Button;
    private FrameLayout number7Button;
    private FrameLayout number8Button;
    private FrameLayout number9Button;
    private FrameLayout number0Button;

    private FrameLayout helpLayout,deletePinLayout;

    /**
     * pin1Text to pin4Text are the four indicators, lit one per entered digit; captionText is the
     * prompt above them.
     */
    private TextView pin1Text,pin2Text,pin3Text,pin4Text,captionText;
    Toolbar toolbar;

    AppPrefs preferences;

    /**
     * Loaded once in loadSettings; empty when nothing is stored.
     */
    String realPasscode ="";
    /**
     * Holds 0 to 4 digits; the digit cases only append while the length is 3 or less.
     */
    String enteredPasscode ="";
    /**
     * With no fake passcode stored this stays empty, and an empty string can never equal a
     * four-digit entry, so the decoy branch cannot be reached.
     */
    String fakePasscode ="";

    private FingerprintHelper fingerprintHelper;



    private void bindViews(){
        number1Button =(FrameLayout) findViewById(R.id.frameLayout_number1);
        number2Button =(FrameLayout) findViewById(R.id.frameLayout_number2);
        number3Button =(FrameLayout) findViewById(R.id.frameLayout_number3);
        number4Button =(FrameLayout) findViewById(R.id.frameLayout_number4);
        number5Button =(FrameLayout) findViewById(R.id.frameLayout_number5);
        number6Button =(FrameLayout) findViewById(R.id.frameLayout_number6);
        number7Button =(FrameLayout) findViewById(R.id.frameLayout_number7);
        number8Button =(FrameLayout) findViewById(R.id.frameLayout_number8);
        number9Button =(FrameLayout) findViewById(R.id.frameLayout_number9);
        number0Button =(FrameLayout) findViewById(R.id.frameLayout_number0);
        captionText =(TextView) findViewById(R.id.tvEnterPasscodeCaption);
        deletePinLayout =(FrameLayout)findViewById(R.id.frameLayout_deletePin);
        helpLayout =(FrameLayout) findViewById(R.id.frameLayoutHelp);
        pin1Text=(TextView)findViewById(R.id.textView_pin1);
        pin2Text=(TextView)findViewById(R.id.textView_pin2);
        pin3Text=(TextView)findViewById(R.id.textView_pin3);
        pin4Text=(TextView)findViewById(R.id.textView_pin4);
        toolbar =(Toolbar)findViewById(R.id.toolbarPasscodeView);



    }

    /**
     * Runs after every appended digit, and the new length decides which indicator to light; for
     * example pressing 1, 2, 3, 4 lights pin1 through pin4, and only on the fourth press is "1234"
     * compared with the stored passcodes.
     */
    private void checkPasscode(){
        if (enteredPasscode.length() == 1)
            pin1Text.setBackgroundResource(R.drawable.selected_item_passcodeview);
        else if (enteredPasscode.length ()== 2)
            pin2Text.setBackgroundResource(R.drawable.selected_item_passcodeview);
        else if (enteredPasscode.length() == 3)
            pin3Text.setBackgroundResource(R.drawable.selected_item_passcodeview);
        else if (enteredPasscode.length() == 4) {
            pin4Text.setBackgroundResource(R.drawable.selected_item_passcodeview);

            // the fake passcode opens the vault in decoy mode
            if(realPasscode.equals(enteredPasscode)){
                // isFakeMode must be set before navigateToVault, which reads it to decide whether
                // to count the login.
                AppUtils.isFakeMode =false;
               navigateToVault();
            }else if(fakePasscode.equals(enteredPasscode)){
                AppUtils.isFakeMode =true;
                navigateToVault();
            }else {
                // Clearing sets the entry back to empty and resets all indicators, so the next
                // press starts again at pin1.
                clearPasscode();
                Toast.makeText(getApplicationContext(),"Wrong Passcode",Toast.LENGTH_SHORT).show();
                captionText.setText("Enter Passcode");
            }
        }
    }

    private void loadSettings(){
        // Read only here in onCreate; the screen finishes on unlock, so later changes are picked
        // up the next time it is created.
        realPasscode =preferences.getString(AppPrefs.KEY_PASSCODE,"");
        fakePasscode =preferences.getString(AppPrefs.KEY_FAKE_PASSCODE,"");
        captionText.setText("Enter Passcode");

        toolbar.setVisibility(View.GONE);



        // FingerprintManager exists from API 23, and a check strictly above LOLLIPOP_MR1 (API 22)
        // means 23 and later.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            if (preferences.getBoolean(AppPrefs.KEY_FINGERPRINT_ENABLED, false)) {
                // The helper is created only here; onResume and onPause call start and stop on it
                // whenever the same preference is true.
                fingerprintHelper = FingerprintHelper.create(this, this);
                fingerprintHelper.start();
            }
        }

        String reminder =preferences.getString(AppPrefs.KEY_QUESTION,"");
        // With no recovery question stored there is nothing for PasswordResetActivity to ask, so
        // the help button is hidden.
        if(reminder.equalsIgnoreCase("")){
            helpLayout.setVisibility(View.GONE);
        }
    }

    private void setListeners(){
        number1Button.setOnClickListener(this);
        number2Button.setOnClickListener(this);
        number3Button.setOnClickListener(this);
        number4Button.setOnClickListener(this);
        number5Button.setOnClickListener(this);
        number6Button.setOnClickListener(this);
        number7Button.setOnClickListener(this);
        number8Button.setOnClickListener(this);
        number9Button.setOnClickListener(this);
        number0Button.setOnClickListener(this);
        deletePinLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
    }

    /**
     * Increments the stored login count only for non-premium users unlocking the real vault; for
     * example a count of 4 becomes 5, while decoy unlocks never change it. finish() removes the
     * lock screen so back from the vault does not return to it.
     */
    private void navigateToVault(){
        boolean premiumApplied =preferences.getBoolean(AppPrefs.KEY_PREMIUM,false);
        if(!premiumApplied && !AppUtils.isFakeMode) {
            int loginCount =preferences.getInt(AppPrefs.KEY_LOGIN_COUNT,0);
            loginCount++;
            preferences.putInt(AppPrefs.KEY_LOGIN_COUNT,loginCount);
        }
        startActivity(new Intent(LoginActivity.this,VaultActivity.class));
        finish();
    }

    private void clearPasscode(){
        // Does nothing when nothing has been entered.
        if (enteredPasscode != null && enteredPasscode.length() > 0)
        {
            enteredPasscode = "";
            pin1Text.setBackgroundResource(R.drawable.non_selected_item_passcodeview);
            pin2Text.setBackgroundResource(R.drawable.non_selected_item_passcodeview);
            pin3Text.setBackgroundResource(R.drawable.non_selected_item_passcodeview);
            pin4Text.setBackgroundResource(R.drawable.non_selected_item_passcodeview);
        }
    }

    @Override
    public void onFingerprintSucceeded(FingerprintManager.CryptoObject cryptoObject) {
        // A fingerprint always unlocks the real vault, never decoy mode.
        AppUtils.isFakeMode =false;
        navigateToVault();
    }

    @Override
    public void onFingerprintFailed() {

    }

    @Override
    public void onFingerprintHelp() {

    }

    @Override
    public void onFingerprintDisabled() {
        // Stores the disabled state, so the next time the screen is created loadSettings skips
        // creating the helper.
        preferences.putBoolean(AppPrefs.KEY_FINGERPRINT_ENABLED,false);
    }

    @Override
    public void onFingerprintError(int errCode, String errString) {
        if(errCode==456){
            AppUtils.showToast(this,"FingerPrint can not recognize");
        }
    }

    @Override
    public void onBackPressed() {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            finishAndRemoveTask();
        }else {
            finishAffinity();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.frameLayoutHelp:
                // Asks before leaving; "Yes" opens PasswordResetActivity and finishes this screen,
                // while "no" has a null listener and only dismisses the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.AppDialog);

                alertDialogBuilder.setTitle("Forgot Passcode");
                alertDialogBuilder.setMessage("Want to recover your passcode?");

                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(LoginActivity.this,PasswordResetActivity.class));
                        finish();
                    }
                });

                alertDialogBuilder.setNegativeButton("no", null);
                alertDialogBuilder.show();
                break;
            case R.id.frameLayout_deletePin:
                // Removes the last digit and clears the indicator it had lit; for example "123"
                // becomes "12" and pin3 is reset. An empty entry is left alone.
                if(enteredPasscode.length()!=0){
                    enteredPasscode =enteredPasscode.substring(0,enteredPasscode.length()-1);
                    if(enteredPasscode.length() ==3){
                        pin4Text.setBackgroundResource(R.drawable.non_selected_item_passcodeview);
                    }else if(enteredPasscode.length() ==2){
                        pin3Text.setBackgroundResource(R.drawable.non_selected_item_passcodeview);
                    }else if(enteredPasscode.length() == 1){
                        pin2Text.setBackgroundResource(R.drawable.non_selected_item_passcodeview);
                    }else if(enteredPasscode.length()==0){
                        pin1Text.setBackgroundResource(R.drawable.non_selected_item_passcodeview);
                    }
                }
                break;

            // Every digit case follows this pattern: it appends only while fewer than four digits
            // are present, and then checkPasscode decides what to do.
            case R.id.frameLayout_number0:if(enteredPasscode.length()<=3){
                enteredPasscode = enteredPasscode + "0";
                checkPasscode();
            }
                break;
            case R.id.frameLayout_number1: if(enteredPasscode.length()<=3 ){
                enteredPasscode = enteredPasscode + "1";
                checkPasscode();
            }
                break;
            case R.id.frameLayout_number2: if(enteredPasscode.length()<=3){
                enteredPasscode = enteredPasscode + "2";
                checkPasscode();
            }
                break;
            case R.id.frameLayout_number3:if(enteredPasscode.length()<=3){
                enteredPasscode = enteredPasscode + "3";
                checkPasscode();
            }
                break;
            case R.id.frameLayout_number4:if(enteredPasscode.length()<=3){
                enteredPasscode = enteredPasscode + "4";
                checkPasscode();
            }
                break;
            case R.id.frameLayout_number5: if(enteredPasscode.length()<=3){
                enteredPasscode = enteredPasscode + "5";
                checkPasscode();
            }
                break;
            case R.id.frameLayout_number6: if(enteredPasscode.length()<=3){
                enteredPasscode = enteredPasscode + "6";
                checkPasscode();
            }
                break;
            case R.id.frameLayout_number7: if(enteredPasscode.length()<=3){
                enteredPasscode = enteredPasscode + "7";
                checkPasscode();
            }
                break;
            case R.id.frameLayout_number8:if(enteredPasscode.length()<=3){
                enteredPasscode = enteredPasscode + "8";
                checkPasscode();
            }
                break;
            case R.id.frameLayout_number9:if(enteredPasscode.length()<=3){
                enteredPasscode = enteredPasscode + "9";
                checkPasscode();
            }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcodeview);
        // Preferences must exist before loadSettings reads them, and bindViews must run before
        // loadSettings touches the views.
        preferences =AppPrefs.getInstance(this);
        bindViews();
        loadSettings();
        setListeners();
        // Library and app setup run only after the keypad has been wired.
        Appnext.init(getApplicationContext());
        AppUtils.prepareApp(this);
        AppUtils.startupChecks();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listening stops in onPause; it starts again here
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            if (preferences.getBoolean(AppPrefs.KEY_FINGERPRINT_ENABLED, false)) {
               fingerprintHelper.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops fingerprint listening while the screen is not in the foreground; onResume starts
        // it again.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            if (preferences.getBoolean(AppPrefs.KEY_FINGERPRINT_ENABLED, false)) {
               fingerprintHelper.stop();
            }
        }
    }



}

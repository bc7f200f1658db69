/*
 * Replaces the real passcode. onCreate binds the views, then shows the stored passcode, which also
 * loads preferences, then wires the save button; savePasscode relies on preferences having been
 * loaded by that point. Saving needs both fields filled, exactly 4 characters after trimming,
 * equal to each other, and different from the stored fake passcode. Only then is the new value
 * written under KEY_PASSCODE and the screen closed.
 */
package com.lw.galleryvault;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lw.galleryvault.Utility.AppPrefs;
import com.lw.galleryvault.Utility.AppUtils;

public class ChangePasscodeActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    EditText newPasscodeField,confirmPasscodeField;
    Button saveButton;
    TextView currentPasscodeText;
    AppPrefs preferences;

    private void bindViews(){
        toolbar =(Toolbar)findViewById(R.id.toolbarSettingChangePasscode);
        setSupportActionBar(toolbar);
        newPasscodeField =(EditText)findViewById(R.id.edtActivityChangePasscodeNew);
        confirmPasscodeField =(EditText)findViewById(R.id.edtActivityChangePasscodeConfirm);
        saveButton =(Button)findViewById(R.id.btnActivityChangePasscodeSave);
        currentPasscodeText =(TextView)findViewById(R.id.tvChangePincodeCurrent);
    }

    /**
     * Checks run in a fixed order and only the first failure is reported; for example new "1234"
     * with confirm "123" passes both emptiness checks but fails the length check, giving "Please
     * enter 4 digit passcode".
     */
    private void savePasscode(){
        if(!newPasscodeField.getText().toString().trim().isEmpty()) {
            if (!confirmPasscodeField.getText().toString().trim().isEmpty()) {
                if (newPasscodeField.getText().toString().trim().length() == 4 && confirmPasscodeField.getText().toString().trim().length() == 4) {
                    // Each field is compared only after trimming, so leading or trailing spaces
                    // never count.
                    if (newPasscodeField.getText().toString().trim().equalsIgnoreCase(confirmPasscodeField.getText().toString().trim())) {
                        //both are same

                        String fakePasscode =preferences.getString(AppPrefs.KEY_FAKE_PASSCODE,"null");
                        // LoginActivity tests the real passcode before the fake one, so a real
                        // passcode equal to the fake would make decoy mode unreachable; this
                        // branch refuses that case.
                        if(newPasscodeField.getText().toString().trim().equals(fakePasscode)){
                            AppUtils.showToast(this,"Real and Fake passcode are same");
                        }else {
                            preferences.putString(AppPrefs.KEY_PASSCODE, newPasscodeField.getText().toString().trim());
                            AppUtils.showToast(this,"Passcode changed");
                            // Returns to the previous screen once the new passcode has been
                            // stored.
                            onBackPressed();
                        }
                    }else {
                        AppUtils.showToast(this,"Passcodes not match");
                    }
                }else {
                    AppUtils.showToast(this,"Please enter 4 digit passcode");
                }
            }else {
                AppUtils.showToast(this,"Please enter Confirm passcode");
            }
        }else {
            AppUtils.showToast(this,"Please enter New passcode");
        }
    }

    private void showCurrentPasscode(){
        // Preferences are first obtained here, so this method must run before any save click
        // reaches savePasscode.
        preferences =AppPrefs.getInstance(this);
        String passcode =preferences.getString(AppPrefs.KEY_PASSCODE,"");

        // An empty stored passcode hides the label instead of showing an empty value.
        if(!passcode.equals("")){
            currentPasscodeText.setText("Current Passcode : "+passcode);
        }else {
            currentPasscodeText.setVisibility(View.GONE);
        }

        newPasscodeField.requestFocus();
    }

    private void setListeners(){
        saveButton.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnActivityChangePasscodeSave:
                savePasscode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_passcode);
        bindViews();
        showCurrentPasscode();
        setListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Sets the decoy passcode; entering it on the lock screen opens the vault with AppUtils.isFakeMode
 * set. On open, a stored fake passcode is shown and the hint is hidden; otherwise the "current"
 * label is hidden. Saving needs a non-blank entry of at least 4 characters that differs from the
 * real passcode. The trimmed value is then stored under KEY_FAKE_PASSCODE and the screen closes.
 */
package com.lw.galleryvault;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.lw.galleryvault.Utility.AppPrefs;
import com.lw.galleryvault.Utility.AppUtils;

public class SetFakePasscodeActivity extends BaseActivity implements View.OnClickListener{

    Toolbar toolbar;
    EditText passcodeField;
    Button saveButton;
    TextView currentFakeText,hintText;
    AppPrefs preferences;

    private void bindViews(){
        toolbar =(Toolbar)findViewById(R.id.toolbarActivityFakePasscode);
        setSupportActionBar(toolbar);
        saveButton =(Button)findViewById(R.id.btnActivityFakePasscodeSave);
        passcodeField =(EditText)findViewById(R.id.edtActivityFakePasscode);
        currentFakeText =(TextView)findViewById(R.id.tvCurrentFake);
        hintText =(TextView)findViewById(R.id.tvFakeHint);

    }

    /**
     * Preferences are obtained here, and the save handler in onClick depends on this having run.
     */
    private void loadCurrentFake(){

        preferences =AppPrefs.getInstance(this);
        String currentFake =preferences.getString(AppPrefs.KEY_FAKE_PASSCODE,"");

        if(!currentFake.equals("")){
            hintText.setVisibility(View.GONE);
            currentFakeText.setText("Current Fake : "+currentFake);
        }else {
            currentFakeText.setVisibility(View.GONE);
        }

        passcodeField.requestFocus();
    }

    private void setListeners(){
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnActivityFakePasscodeSave:
                // Checks run in order and only the first failure is shown: blank input gives
                // "Please enter Fake passcode", and input such as "12" gives "Please enter 4 digit
                // passcode".
                if(passcodeField.getText().toString().trim().length()<1){
                    AppUtils.showToast(this,"Please enter Fake passcode");
                }else if(passcodeField.getText().toString().length() <4){
                    AppUtils.showToast(this,"Please enter 4 digit passcode");
                }else {
                    //compare with current passcode
                    String currentPasscode =preferences.getString(AppPrefs.KEY_PASSCODE,"");
                    // LoginActivity tests the real passcode first, so a fake equal to the real one
                    // could never open decoy mode; that case is refused here.
                    if(currentPasscode.equalsIgnoreCase(passcodeField.getText().toString().trim())){
                        Toast.makeText(this,"Fake and Real Passcode are same",Toast.LENGTH_LONG).show();
                    }else {
                        preferences.putString(AppPrefs.KEY_FAKE_PASSCODE,passcodeField.getText().toString().trim());
                        AppUtils.showToast(this,"Fake passcode set successfully");
                        // Returns to the previous screen after storing.
                        onBackPressed();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_fake_passcode);
        bindViews();
        loadCurrentFake();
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

/*
 * Runs the setup step where the user picks a recovery question and answer, or skips. Spinner
 * changes keep selectedQuestion up to date, and position 0 counts as no choice. Saving needs a
 * chosen question and a non-blank answer, stores the answer with all whitespace removed, and then
 * runs finishSetup. Skipping runs finishSetup directly. finishSetup marks setup as done and starts
 * VaultActivity in a fresh task.
 */
package com.lw.galleryvault;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.lw.galleryvault.Utility.AppPrefs;
import com.lw.galleryvault.Utility.AppUtils;

public class RecoverySetupActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemSelectedListener{

    Spinner questionSpinner;
    EditText answerField;
    Button saveButton,skipButton;
    AppPrefs preferences;
    /**
     * Empty means no question is chosen; onItemSelected keeps it in step with the spinner.
     */
    String selectedQuestion ="";

    private void bindViews(){
        questionSpinner =(Spinner)findViewById(R.id.spRecoverySetupQuetionsList);
        answerField =(EditText)findViewById(R.id.edtRecoverySetupEnterAnswer);
        saveButton =(Button)findViewById(R.id.btnRecoverySetupSave);
        skipButton =(Button)findViewById(R.id.btnRecoverySetupSkip);

    }

    private void loadPreferences(){
        preferences =AppPrefs.getInstance(this);
    }

    private void setListeners(){
        skipButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        questionSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Sets KEY_SETUP_DONE on both the save and skip paths.
     */
    private void finishSetup(){
        preferences.putBoolean(AppPrefs.KEY_SETUP_DONE,true);
        // NEW_TASK together with CLEAR_TASK clears the earlier setup screens, so back from the
        // vault cannot return to them.
        startActivity(new Intent(RecoverySetupActivity.this,VaultActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    private void saveAnswer(){
        if(selectedQuestion.equals("")){
            AppUtils.showToast(this,"Please select quetion");
        }else if(answerField.getText().toString().trim().length() <1){
            AppUtils.showToast(this,"Please enter answer");
        }else {
            String answer =answerField.getText().toString().trim();
            // Strips every whitespace character, matching what PasswordResetActivity does before
            // comparing.
            answer =answer.replaceAll("\\s","");
            preferences.putString(AppPrefs.KEY_QUESTION,selectedQuestion);
            preferences.putString(AppPrefs.KEY_ANSWER,answer);
            InputMethodManager imm =(InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE); imm.hideSoftInputFromWindow(answerField.getWindowToken(),0);
            finishSetup();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the "no question" entry, so choosing it clears any earlier pick.
        if(position ==0){
            selectedQuestion ="";
        }else {
            selectedQuestion =questionSpinner.getItemAtPosition(position).toString();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        if(v==saveButton){
            saveAnswer();
        }else if(v ==skipButton){
            // Skipping stores no question, which makes LoginActivity hide its help button.
            finishSetup();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recovery_setup);
        bindViews();
        loadPreferences();
        setListeners();
    }
}

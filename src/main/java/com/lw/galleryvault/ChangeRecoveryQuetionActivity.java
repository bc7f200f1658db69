/*
 * Edits the recovery question and answer that PasswordResetActivity later checks. On open, the
 * stored question is matched by text against the spinner's string array to restore the selection,
 * and the stored answer is put back in the field. Saving needs a spinner position other than 0 and
 * a non-blank answer. All whitespace is stripped from the answer before it is stored, the same
 * normalization the reset screen applies before comparing. loadPreferences must run before
 * restoreSelection, which reads from preferences.
 */
package com.lw.galleryvault;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.lw.galleryvault.Utility.AppPrefs;
import com.lw.galleryvault.Utility.AppUtils;

import java.util.Arrays;
import java.util.List;

public class ChangeRecoveryQuetionActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    Spinner questionSpinner;
    EditText answerField;
    AppPrefs preferences;
    Button saveButton;
    /**
     * Values read from preferences in restoreSelection; they only prefill the form.
     */
    String savedQuestion,savedAnswer;

    private void bindViews(){
        toolbar =(Toolbar)findViewById(R.id.toolbarActivityChangeRecoveryQuetion);
        setSupportActionBar(toolbar);
        questionSpinner =(Spinner)findViewById(R.id.spActivityChangeRecoveryQuetion);
        answerField =(EditText)findViewById(R.id.edtActivityChangeRecoveryQuetion);
        saveButton =(Button)findViewById(R.id.btnActivityChangeRecoveryQuetion);
    }

    private void loadPreferences(){
        preferences =AppPrefs.getInstance(this);
    }

    private void setListeners(){
        saveButton.setOnClickListener(this);
    }

    private void saveAnswer(){
        // Position 0 is treated as the "no question chosen" entry.
        if(questionSpinner.getSelectedItemPosition() ==0){
            AppUtils.showToast(this,"Please select quetion first");
        }else if(answerField.getText().toString().trim().length()<1){
            AppUtils.showToast(this,"Please enter Answer");
        }else {
            String answer =answerField.getText().toString().trim();
            // Removes every whitespace character, not just the ends; for example "my dog" is
            // stored as "mydog".
            answer =answer.replaceAll("\\s","");
            // The question is stored as its display text, not its index, so restoreSelection finds
            // it again by text.
            preferences.putString(AppPrefs.KEY_QUESTION,questionSpinner.getSelectedItem().toString());
            preferences.putString(AppPrefs.KEY_ANSWER,answer);
            AppUtils.showToast(this,"Saved");
            onBackPressed();
        }
    }

    private void restoreSelection(){
        List<String> qList= Arrays.asList(getResources().getStringArray(R.array.arrQuetions));

        savedQuestion = preferences.getString(AppPrefs.KEY_QUESTION,"");
        savedAnswer = preferences.getString(AppPrefs.KEY_ANSWER,"");

        // Case-insensitive match on the text; if nothing matches, the spinner keeps its default
        // selection.
        for(int i =0; i<qList.size();i++){

            if(savedQuestion.equalsIgnoreCase(qList.get(i))){
                questionSpinner.setSelection(i);
                break;
            }
        }

        // The field shows the stored form, already stripped of whitespace.
        answerField.setText(savedAnswer);
        // Puts the cursor after the prefilled text.
        answerField.setSelection(answerField.getText().toString().length());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnActivityChangeRecoveryQuetion:
                saveAnswer();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_recovery_quetion);
        bindViews();
        // Must come before restoreSelection, which reads from preferences.
        loadPreferences();
        restoreSelection();
        setListeners();
    }
}

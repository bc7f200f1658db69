/*
 * Lets a user who forgot the passcode answer the stored recovery question. onCreate shows the
 * saved question and wires the submit button. The typed answer is trimmed and stripped of all
 * whitespace, then compared with the stored answer ignoring case. On a match the keyboard is
 * hidden and SignupActivity is opened with the extra "from" set to "reset", and this screen
 * finishes.
 */
package com.lw.galleryvault;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lw.galleryvault.Utility.AppPrefs;
import com.lw.galleryvault.Utility.AppUtils;

public class PasswordResetActivity extends BaseActivity implements View.OnClickListener {

    Button submitButton;
    TextView questionText;
    EditText answerField;
    AppPrefs preferences;
    String savedQuestion;

    private void bindViews(){
        submitButton =(Button)findViewById(R.id.btnPasscodeResetActivitySubmit);
        questionText =(TextView)findViewById(R.id.tvPasscodeResetActivityQuetion);
        answerField=(EditText)findViewById(R.id.edtPasscodeResetActivityEnterAnswer);
    }

    private void loadQuestion(){
        // Preferences are obtained here, so verifyAnswer depends on loadQuestion having run in
        // onCreate.
        preferences =AppPrefs.getInstance(this);
        savedQuestion =preferences.getString(AppPrefs.KEY_QUESTION,"");
        questionText.setText(savedQuestion);
    }

    private void setListeners(){
        submitButton.setOnClickListener(this);
    }

    private void openSignup(){
        // finish() follows, so back from the next screen does not return to this question.
        startActivity(new Intent(this,SignupActivity.class).putExtra("from","reset"));
        finish();
    }

    private void verifyAnswer(){
        String savedAnswer =preferences.getString(AppPrefs.KEY_ANSWER,"");
        String enteredAnswer =answerField.getText().toString().trim();
        // Applies the same normalization used when saving the answer; for example "My Dog "
        // becomes "MyDog", which matches a stored "mydog" because case is ignored.
        enteredAnswer =enteredAnswer.replaceAll("\\s","");

        // An answer that is empty after stripping is rejected before any comparison.
        if(enteredAnswer.length()<1){
            AppUtils.showToast(this,"Please enter answer");
        }else if(enteredAnswer.equalsIgnoreCase(savedAnswer)){
            InputMethodManager imm =(InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE); imm.hideSoftInputFromWindow(answerField.getWindowToken(),0);
            openSignup();
        }else {
            AppUtils.showToast(this,"Wrong answer");
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared with the button reference itself rather than by id.
        if(v ==submitButton){
            verifyAnswer();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passcode_reset_activity);
        bindViews();
        loadQuestion();
        setListeners();
    }


}

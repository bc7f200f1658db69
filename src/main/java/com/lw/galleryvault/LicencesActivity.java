/*
 * Shows the open-source licences page, with a toolbar arrow that acts like the back key.
 */
package com.lw.galleryvault;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

public class LicencesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licences);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarLicences);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back closes this screen and returns to the screen that opened it, which in
                // the tests is the settings screen.
                onBackPressed();
            }
        });
    }
}

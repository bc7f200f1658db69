/*
 * Keeps the vault locked whenever the user leaves the app with the Home or recent-apps button.
 * Every screen that extends this class registers its own receiver for the system close-dialogs
 * broadcast in onCreate and unregisters it in onDestroy. When the broadcast's reason is "homekey"
 * or "recentapps", the receiver clears the shared AppUtils.isUnlocked and AppUtils.isSessionActive
 * flags and finishes the task, so the user has to go through the lock screen again.
 */
package com.lw.galleryvault;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lw.galleryvault.Utility.AppUtils;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created fresh in each onCreate, so every live subclass instance owns its own receiver.
     */
    HomeKeyReceiver receiver;
    IntentFilter filter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver =new HomeKeyReceiver();
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registration lasts from onCreate to onDestroy rather than only while visible, so every
        // screen still in the stack reacts, not just the one in front.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        try {
            // An exception here, such as the receiver not being registered, is swallowed so that
            // super.onDestroy still runs.
            unregisterReceiver(receiver);
        }catch (Exception e){}
        super.onDestroy();
    }

    class HomeKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // The broadcast can arrive without a "reason" extra, so null is checked before
                // comparing.
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        // When the user press Home button,
                        // this variable sets to false and closes the app.
                        AppUtils.isUnlocked = false;
                        AppUtils.isSessionActive = false;
                        // Above API 21 the whole task is removed from the recents list; API 21 and
                        // below take the finishAffinity branch instead.
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
                            finishAndRemoveTask();
                        }else {
                            finishAffinity();
                        }
                    }
                    else if(reason.equals("recentapps")){
                        //When user press recent apps button, this variable set to false and closes the app.
                        AppUtils.isUnlocked = false;
                        // Same reset as the home-key branch, so the two ways of leaving the app
                        // lock the vault alike.
                        AppUtils.isSessionActive = false;
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
                            finishAndRemoveTask();
                        }else {
                            finishAffinity();
                        }
                    }
                }
            }
        }
    }

}

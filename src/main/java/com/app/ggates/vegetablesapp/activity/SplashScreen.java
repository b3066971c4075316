/*
 * Shows the splash layout for 2000 ms and then opens one of three screens, chosen from the stored
 * registration and login flags. When the login flag is "loginsuccess" the user goes to
 * HomePageBuyer whatever the registration flag says. A registered user who is not logged in goes
 * to the login page, and anyone else goes to Registration_Page. Each branch finishes the splash
 * screen so Back does not return to it.
 */
package com.app.ggates.vegetablesapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.app.ggates.vegetablesapp.R;

public class SplashScreen extends AppCompatActivity {
    private static int SPLASH_DELAY_MS = 2000;

    String loginStatus;
    String registerStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // Both flags are read once, before the delay, and compared with equals, so the getters
        // must not return null.
        loginStatus = PrefsHelper.getLoginStatusFlag(getApplicationContext());
        registerStatus = PrefsHelper.getRegistrationStatusFlag(getApplicationContext());

        // The runnable is posted to the main thread's handler and runs once after the delay; the
        // four branches together cover every combination of the two flags.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (registerStatus.equals("registersuccess") && loginStatus.equals("loginsuccess")) {
                    Intent myIntent = new Intent(
                        SplashScreen.this,
                        HomePageBuyer.class);
                    SplashScreen.this.startActivity(myIntent);
                    SplashScreen.this.finish();
                } else if (registerStatus.equals("registersuccess") && !loginStatus.equals("loginsuccess")) {
                    Intent myIntent = new Intent(
                        SplashScreen.this,
                        Login_Page_Buyyer.class);
                    SplashScreen.this.startActivity(myIntent);
                    SplashScreen.this.finish();
                } else if (!registerStatus.equals("registersuccess") && loginStatus.equals("loginsuccess")) {
                    Intent myIntent = new Intent(
                        SplashScreen.this,
                        HomePageBuyer.class);
                    SplashScreen.this.startActivity(myIntent);
                    SplashScreen.this.finish();
                } else if (!registerStatus.equals("registersuccess") && !loginStatus.equals("loginsuccess")) {
                    Intent myIntent = new Intent(
                        SplashScreen.this,
                        Registration_Page.class);
                    SplashScreen.this.startActivity(myIntent);
                    SplashScreen.this.finish();
                }
            }
        }, SPLASH_DELAY_MS);
    }
}

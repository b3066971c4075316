/*
 * Shows a fixed about screen whose content comes entirely from the about_page layout.
 */
package com.app.ggates.vegetablesapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.ggates.vegetablesapp.R;

public class AboutPage extends AppCompatActivity {
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_page);
        }
        }

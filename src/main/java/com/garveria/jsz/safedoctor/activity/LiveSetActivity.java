/*
 * Shows the static activity_live_set layout, with no data loading or event handling.
 */
package com.garveria.jsz.safedoctor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garveria.jsz.safedoctor.R;

public class LiveSetActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_set);
    }
}

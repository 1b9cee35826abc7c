/*
 * Shows the activity_lich_su layout when the screen is created and adds no behaviour of its own.
 */
package it.mahd.taxidriver.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import it.mahd.taxidriver.R;

/**
 * The launcher: the driver's trip history (DayHistory).
 */
public class LichSuActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lich_su);
    }
}

/*
 * Shows the calibration layout as this screen's whole content and does nothing else.
 */
package com.galrivio.qibladirection;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CalibrationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calibration);
    }
}

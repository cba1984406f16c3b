/*
 * Sets the rocket_activity layout when the activity is created and fills the message with the
 * rocket_optimized text, formatted with the value Utility.getExactUsedRam returns for this
 * context.
 */
package com.teltetro.cleanboost.rambooster.rocketanimation;

import android.os.Bundle;
import android.widget.TextView;

import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.activities.BaseActivity;
import com.teltetro.cleanboost.rambooster.utils.Utility;

/**
 * The result of a boost: a rocket placeholder and the free RAM now.
 */
public class RocketActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rocket_activity);
        TextView message = findViewById(R.id.rocket_message);
        message.setText(getString(R.string.rocket_optimized, Utility.getExactUsedRam(this)));
    }
}

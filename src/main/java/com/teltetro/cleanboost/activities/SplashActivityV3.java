package com.teltetro.cleanboost.activities;

import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher entry. It opens the dashboard, handing on the deep-link extras it was started with,
 * and closes itself.
 */
public class SplashActivityV3 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("click_type", getIntent().getStringExtra("click_type"));
        intent.putExtra("click_value", getIntent().getStringExtra("click_value"));
        startActivity(intent);
        finish();
    }
}

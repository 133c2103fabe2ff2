/*
 * Hosts a WebFragment in fl_web, passes the launching intent's extras on as its arguments, and
 * hands the back key to it.
 */
package com.galmerel.tourguide.web;

import android.os.Bundle;

import com.galmerel.tourguide.R;
import com.galmerel.tourguide.baseUi.BaseActivity;

/**
 * 通用网页界面: intent 的参数(url, title, noToolbar ...)原样交给 WebFragment
 */
public class CommonWebViewActivity extends BaseActivity {
    private WebFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web_activity_layout);
        // After recreation the fragment manager restores the fragment itself, so a new one is
        // added only on a first start.
        if (savedInstanceState == null) {
            webFragment = new WebFragment();
            webFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_web, webFragment).commit();
        } else {
            webFragment = (WebFragment) getSupportFragmentManager().findFragmentById(R.id.fl_web);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so whether back leaves the page is up to the fragment.
        webFragment.onBackPress();
    }
}

/*
 * Hosts the app's preference screen under a toolbar. onCreate finds the views, loads the default
 * SharedPreferences, makes the toolbar the action bar with a back arrow, and then places
 * SettingsFragment in the settings container. SettingsFragment builds its entries from the
 * preferences XML resource and receives taps on them through onPreferenceTreeClick.
 */
package com.GalteVik.helper.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.GalteVik.helper.BaseActivity;
import com.GalteVik.helper.R;

import unnamed.LogCatBroadcaster;

public class SettingsActivity extends BaseActivity {

    /**
     * Default preferences for the app, assigned in actions().
     */
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    CoordinatorLayout container;
    FrameLayout layout;
    Toolbar toolbar;
    Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //log广播
        LogCatBroadcaster.start(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // init runs first so toolbar is found before appcompat passes it to setSupportActionBar.
        init();
        actions();
        appcompat();

        // replace, not add, so the settings container holds only this one fragment.
        getFragmentManager().beginTransaction()
                .replace(R.id.settings_container, new SettingsFragment())
                .commit();

        setupStatusBar();

    }

    private void init() {
        container = findViewById(R.id.settings_CoordinatorLayout);
        toolbar = findViewById(R.id.settings_toolbar);
        layout = findViewById(R.id.settings_container);
    }

    private void actions() {

        settings = PreferenceManager.getDefaultSharedPreferences(con);
    }

    private void appcompat() {
        setSupportActionBar(toolbar);
        // Taps on the back arrow go to BackClickListener below, which calls finishActivity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("软件设置");

        toolbar.setNavigationOnClickListener(new BackClickListener());
        setToolbarFeedback(toolbar);
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finishActivity();
        }
    }

    /**
     * PreferenceFragment and addPreferencesFromResource are deprecated framework APIs, hence the
     * suppression.
     */
    @SuppressWarnings("deprecation")
    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            // The superclass handles the tap first. The checks below compare preferences by
            // identity with findPreference lookups of the keys start, link and scanner.
            super.onPreferenceTreeClick(preferenceScreen, preference);
            //如果是复选框
            if (preference instanceof CheckBoxPreference) {
                final CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;

                if (preference == findPreference("start")) {

                }
                if (preference == findPreference("link")) {

                }
                if (preference == findPreference("scanner")) {

                }
                if (checkBoxPreference.isChecked()) {

                }

                // Returns false for every tap, whether or not the preference is a checkbox.
                return false;
            } else {
                return false;
            }
        }
    }
}

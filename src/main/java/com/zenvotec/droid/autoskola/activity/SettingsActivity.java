package com.zenvotec.droid.autoskola.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.zenvotec.droid.autoskola.R;

/**
 * Edits the settings that util.PreferenceManager reads, under the same keys.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);
    }
}

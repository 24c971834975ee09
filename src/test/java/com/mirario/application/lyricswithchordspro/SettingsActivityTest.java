package com.mirario.application.lyricswithchordspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Every preference of the screen, changed as a person would, is read back as its readers read it. */
    @Test
    @SuppressWarnings("deprecation")
    public void changedPreferencesAreStoredUnderTheKeysAndTypesTheirReadersUse() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        PreferenceScreen screen = activity.getPreferenceScreen();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        for (int c = 0; c < screen.getPreferenceCount(); c++) {
            android.preference.PreferenceGroup group = (android.preference.PreferenceGroup) screen.getPreference(c);
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                Preference preference = group.getPreference(i);
                if (preference instanceof ListPreference) {
                    ListPreference list = (ListPreference) preference;
                    CharSequence last = list.getEntryValues()[list.getEntryValues().length - 1];
                    list.setValue(last.toString());
                    assertEquals(last.toString(), prefs.getString(list.getKey(), null));
                } else {
                    CheckBoxPreference check = (CheckBoxPreference) preference;
                    boolean before = prefs.getBoolean(check.getKey(), check.isChecked());
                    check.setChecked(!before);
                    assertEquals(!before, prefs.getBoolean(check.getKey(), before));
                }
            }
        }
        // The readers parse these values: the theme and sizes as numbers, the font as an asset.
        assertEquals(6, Integer.parseInt(prefs.getString("theme", "0").trim()));
        Float.parseFloat(prefs.getString("font_lists", "14.0"));
        Float.parseFloat(prefs.getString("font_lyrics", "14.0"));
        assertEquals(2, Integer.parseInt(prefs.getString("ukulele_bank", "0")));
        assertFalse(prefs.getBoolean("abc_all_songs", true));
    }
}

/*
 * Starts the settings screen with Robolectric, checks its title and three checkbox preferences,
 * ticks one through the preference list and checks the default shared preferences now hold it,
 * then leaves through the toolbar's back arrow.
 */
package com.GalteVik.helper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.GalteVik.helper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The toolbar's navigation (back arrow) button. */
    public static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Takes the first ImageButton among the toolbar's direct children, which assumes the
            // navigation icon is the only one there.
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void showsTheSettingsAndKeepsATick() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals("软件设置", activity.getTitle().toString());

        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings_container);
        for (String key : new String[]{"start", "link", "scanner"}) {
            assertTrue(fragment.findPreference(key) instanceof CheckBoxPreference);
        }
        CheckBoxPreference link = (CheckBoxPreference) fragment.findPreference("link");
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // The key is unset or false before the click.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("link", false));
        // Uses the preference's order as its list position, which holds while nothing else sits
        // above it in the list.
        shadowOf(list).performItemClick(link.getOrder());
        assertTrue(link.isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("link", false));

        navigationButton((Toolbar) activity.findViewById(R.id.settings_toolbar)).performClick();
        // The back arrow must finish the screen.
        assertTrue(activity.isFinishing());
    }
}

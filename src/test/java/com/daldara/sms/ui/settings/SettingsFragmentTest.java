/*
 * Robolectric tests of the night-mode checkbox on the settings screen, kept in a
 * PreferencesFragment nested in SettingsFragment. A click on the box should store "modePref" in
 * the "MyPrefs" shared preferences, set AppCompat's default night mode and recreate the activity.
 * The box must also come back after recreation and after process death, and the fragment must go
 * when the screen is left. Tests hold an ActivityController and call get() again after each
 * change, so checks run on the activity it holds after recreation.
 */
package com.daldara.sms.ui.settings;

import static com.daldara.sms.MainActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.CheckBoxPreference;

import com.daldara.sms.MainActivity;
import com.daldara.sms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    static SettingsFragment.PreferencesFragment preferences(MainActivity activity) {
        ViewGroup settings = activity.findViewById(R.id.settings);
        // The first child of the settings container is the root view of the preferences fragment;
        // findFragment throws IllegalStateException if that view is not inside a fragment.
        return FragmentManager.findFragment(settings.getChildAt(0));
    }

    @Test
    public void nightModeBoxSwitchesTheModeOnAndBackOff() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        pick(controller.get(), R.id.nav_settings);
        SharedPreferences stored = controller.get().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The first turn switches night mode on and the second switches it back off, so each turn
        // starts where the last one left the box.
        for (boolean night : new boolean[]{true, false}) {
            SettingsFragment.PreferencesFragment screen = preferences(controller.get());
            CheckBoxPreference box = screen.findPreference(controller.get().getString(R.string.key_mode));
            assertEquals(!night, box.isChecked());

            // Clicks the first row of the preference list, which must be the night-mode box.
            screen.getListView().getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The default is the opposite of the expected value, so a missing key makes the check
            // fail.
            assertEquals(night, stored.getBoolean("modePref", !night));
            assertEquals(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO,
                    AppCompatDelegate.getDefaultNightMode());

            // Night mode recreates the activity, which comes back on Settings.
            MainActivity recreated = controller.get();
            // Only the night bits of uiMode are compared; the other bits hold the device type.
            int uiMode = recreated.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            assertEquals(night ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO, uiMode);
            CheckBoxPreference shown = preferences(recreated).findPreference(recreated.getString(R.string.key_mode));
            assertEquals(night, shown.isChecked());
        }
    }

    @Test
    public void settingsComeBackAfterTheProcessIsKilled() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        pick(controller.get(), R.id.nav_settings);
        // commit writes at once, so the value is stored before the activity is torn down.
        controller.get().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putBoolean("modePref", true).commit();
        Bundle state = new Bundle();
        // Saving state between stop and destroy fills the Bundle as the system does before killing
        // a process.
        controller.pause().stop().saveInstanceState(state).destroy();
        // A new process starts with its static fields unset.
        SettingsFragment.preferences = null;

        // Starting with the saved Bundle restores the navigation state, so the new activity opens
        // on Settings again.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        CheckBoxPreference box = preferences(restored).findPreference(restored.getString(R.string.key_mode));
        // With the static field cleared, the checked box can only come from the value committed to
        // MyPrefs.
        assertTrue(box.isChecked());
    }

    @Test
    public void preferencesLeaveWithTheSettingsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        pick(activity, R.id.nav_settings);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the fragments held directly by the activity's manager are checked.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof SettingsFragment.PreferencesFragment);
        }
    }
}

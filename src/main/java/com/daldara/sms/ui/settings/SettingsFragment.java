/*
 * Shows a settings screen whose one handled preference, a night-mode checkbox, is stored as
 * modePref in the MyPrefs shared preferences. The outer fragment inflates a themed layout and
 * places PreferencesFragment in it as a child. The child loads root_preferences and shows the
 * stored value. On a change it stores the inverse of the value it read when built, ticks the box
 * to match and sets the app-wide night mode.
 */
package com.daldara.sms.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.daldara.sms.R;

public class SettingsFragment extends Fragment {
    /**
     * Static, so all instances share it; onCreatePreferences assigns it before any read.
     */
    static SharedPreferences preferences;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The themed clone styles only the views inflated from this layout.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.PreferenceTheme));
        View view = localInflater.inflate(R.layout.settings_activity, container, false);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft =
                fm.beginTransaction();
        // Uses this fragment's child manager, so the preferences go with this screen. commit is
        // asynchronous, so the preferences appear after this view is returned.
        ft.replace(R.id.settings, new PreferencesFragment());
        ft.commit();
        return view;
    }


    /**
     * Public and static so the fragment manager can recreate it by class name.
     */
    public static class PreferencesFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

            // Set here, where it is read: a restored process builds this fragment before its
            // host's view.
            preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            final CheckBoxPreference nightCheck = findPreference(getResources().getString(R.string.key_mode));
            // False when nothing is stored yet, so a first run shows the box unticked.
            final boolean checked = preferences.getBoolean("modePref", false);
            nightCheck.setChecked(checked);
            nightCheck.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    SharedPreferences.Editor editor = preferences.edit();
                    // Branches on checked, read when the screen was built, not on newValue. With
                    // false stored: true is written, the box is ticked and MODE_NIGHT_YES is set.
                    if (checked) {
                        editor.putBoolean("modePref", false);
                        // commit writes before the night mode changes, so the new value is already
                        // stored if the change recreates the activity.
                        editor.commit();
                        nightCheck.setChecked(false);
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        return true;
                    } else {
                        editor.putBoolean("modePref", true);
                        editor.commit();
                        nightCheck.setChecked(true);
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        return true;
                    }

                }
            });

        }
    }
}

/*
 * A Fragment with no layout or lifecycle code of its own; the package-private feedNavigator stays
 * null until set from outside.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.settings;

import androidx.fragment.app.Fragment;

import com.zenvitec.buzzad.benefit.presentation.feed.navigation.FeedNavigator;

/**
 * The feed's settings screen (not the bible's SettingsActivity.SettingsFragment); its navigator is
 * injected (SettingsFragment_MembersInjector).
 */
public class SettingsFragment extends Fragment {
  FeedNavigator feedNavigator;
}

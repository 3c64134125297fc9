package com.veldevan.viper.features.settings;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.veldevan.viper.R;

public class SettingsFragmentDirections {
  private SettingsFragmentDirections() {
  }

  /**
   * Returns an argument-free action; the current destination must define this id to navigate.
   */
  public static NavDirections actionSettingsSubitemActivity() {
    return new ActionOnlyNavDirections(R.id.action_settingsSubitemActivity);
  }
}

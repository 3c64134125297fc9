/*
 * Returns argument-free NavDirections for the action_login and action_intro ids, so a
 * NavController can move on from this screen without building the directions by hand.
 */
package com.veldevan.viper.features.authentication.login;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.veldevan.viper.R;

public class OtpFragmentDirections {
  private OtpFragmentDirections() {
  }

  public static NavDirections actionLogin() {
    return new ActionOnlyNavDirections(R.id.action_login);
  }

  public static NavDirections actionIntro() {
    return new ActionOnlyNavDirections(R.id.action_intro);
  }
}

/*
 * Exposes three argument-free navigation actions, action_login, action_intro and action_consents,
 * each as an ActionOnlyNavDirections that a NavController resolves against the current destination
 * of the graph.
 */
package com.veldevan.viper.features.authentication.register;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.veldevan.viper.R;

public class RegisterFragmentDirections {
  private RegisterFragmentDirections() {
  }

  public static NavDirections actionLogin() {
    return new ActionOnlyNavDirections(R.id.action_login);
  }

  public static NavDirections actionIntro() {
    return new ActionOnlyNavDirections(R.id.action_intro);
  }

  public static NavDirections actionConsents() {
    return new ActionOnlyNavDirections(R.id.action_consents);
  }
}

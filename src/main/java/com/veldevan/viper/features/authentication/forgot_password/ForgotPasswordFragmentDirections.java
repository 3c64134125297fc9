/*
 * Wraps the navigation action id R.id.action_new_password in an argument-free NavDirections that a
 * NavController can follow; the private constructor leaves only the static factory.
 */
package com.veldevan.viper.features.authentication.forgot_password;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.veldevan.viper.R;

public class ForgotPasswordFragmentDirections {
  private ForgotPasswordFragmentDirections() {
  }

  public static NavDirections actionNewPassword() {
    return new ActionOnlyNavDirections(R.id.action_new_password);
  }
}

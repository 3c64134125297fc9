/*
 * Gives the navigation action R.id.action_newPasswordFragment_to_loginFragment as an
 * ActionOnlyNavDirections, which carries the action id and no argument bundle, ready for a
 * NavController.
 */
package com.veldevan.viper.features.authentication.forgot_password;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.veldevan.viper.R;

public class NewPasswordFragmentDirections {
  private NewPasswordFragmentDirections() {
  }

  public static NavDirections actionNewPasswordFragmentToLoginFragment() {
    return new ActionOnlyNavDirections(R.id.action_newPasswordFragment_to_loginFragment);
  }
}

/*
 * Wraps R.id.action_otp in an ActionOnlyNavDirections, an argument-free action object that a
 * NavController can navigate with.
 */
package com.veldevan.viper.features.authentication.register;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.veldevan.viper.R;

public class RegisterOtpFragmentDirections {
  private RegisterOtpFragmentDirections() {
  }

  public static NavDirections actionOtp() {
    return new ActionOnlyNavDirections(R.id.action_otp);
  }
}

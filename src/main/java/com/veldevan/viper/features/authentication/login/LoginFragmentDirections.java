/*
 * Offers one static factory per navigation action this screen can start (register, OTP
 * registration, forgot password, login and its two variants, intro and consents). Each factory
 * returns an ActionOnlyNavDirections holding just that action id and no arguments. A caller hands
 * the result to a NavController, which throws IllegalArgumentException if the action cannot be
 * found from the current destination.
 */
package com.veldevan.viper.features.authentication.login;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.veldevan.viper.R;

public class LoginFragmentDirections {
  private LoginFragmentDirections() {
  }

  public static NavDirections actionRegister() {
    return new ActionOnlyNavDirections(R.id.action_register);
  }

  public static NavDirections actionRegisterOtp() {
    return new ActionOnlyNavDirections(R.id.action_register_otp);
  }

  public static NavDirections actionForgotPassword() {
    return new ActionOnlyNavDirections(R.id.action_forgot_password);
  }

  public static NavDirections actionLogin() {
    return new ActionOnlyNavDirections(R.id.action_login);
  }

  public static NavDirections actionLoginImageRecognitionOnly() {
    return new ActionOnlyNavDirections(R.id.action_login_image_recognition_only);
  }

  public static NavDirections actionLoginPreferences() {
    return new ActionOnlyNavDirections(R.id.action_login_preferences);
  }

  public static NavDirections actionIntro() {
    return new ActionOnlyNavDirections(R.id.action_intro);
  }

  public static NavDirections actionConsents() {
    return new ActionOnlyNavDirections(R.id.action_consents);
  }
}

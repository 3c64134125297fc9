package com.veldevan.portalapiclient.models.post_body;

/**
 * Body of setting a new password with a reset code. Field names are the JSON names.
 */
public class PasswordResetWithCode {

    public String ResetCode;
    public String NewPassword;
    public String ConfirmPassword;
}

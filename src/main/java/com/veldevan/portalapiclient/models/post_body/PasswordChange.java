package com.veldevan.portalapiclient.models.post_body;

/**
 * Body of changing the password. Field names are the JSON names.
 */
public class PasswordChange {

    public String OldPassword;
    public String NewPassword;
    public String ConfirmPassword;
}

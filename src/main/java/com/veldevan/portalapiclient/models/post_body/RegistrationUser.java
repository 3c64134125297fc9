package com.veldevan.portalapiclient.models.post_body;

/**
 * Body of registering a device-bound user with a registration code. Field names are the JSON names.
 */
public class RegistrationUser {

    public String DeviceId;
    public String TermsAndConditionsAcceptedOn;
    public String SpamAcceptedOn;
}

package com.veldevan.portalapiclient.models.post_body;

/**
 * Body of registering with an invitation secret. Field names are the JSON names.
 */
public class RegisterWithInvitationBody {

    public String UserName;
    public String Secret;
    public String TermsAndConditionsAcceptedOn;
    public String SpamAcceptedOn;
}

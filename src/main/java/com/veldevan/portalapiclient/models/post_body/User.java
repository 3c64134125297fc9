package com.veldevan.portalapiclient.models.post_body;

import com.veldevan.portalapiclient.models.Contacts;

/**
 * Body of registering a user with user name and password. Field names are the JSON names.
 */
public class User {

    public String UserName;
    public String Password;
    public String DeviceId;
    public String TermsAndConditionsAcceptance;
    public Contacts ContactPerson;

    public User(String userName, String password) {
        UserName = userName;
        Password = password;
    }
}

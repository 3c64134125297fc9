/*
 * Gson fills the customer's contacts from the "Contacts" key, and the getter returns them, or null
 * when the key is missing.
 */
package com.veldevan.portalapiclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer a policy belongs to.
 */
public class PolicyCustomer {

    @Expose @SerializedName("Contacts")
    private Contacts contacts;

    public Contacts getContacts() {
        return contacts;
    }
}

/*
 * Maps the registration form to the JSON keys the portal uses, each field under its
 * @SerializedName. The class has only getters and no constructor or setters, so its values are
 * filled in by Gson from JSON and no code here changes them afterwards.
 */
package com.veldevan.portalapiclient.models.post_body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a user enters to register through a broker (try-before-you-buy): identity, contact and the
 * account to create.
 */
public class RegistrationBody {

    @Expose @SerializedName("FirstName")
    private String firstName;
    @Expose @SerializedName("Surname")
    private String surname;
    /**
     * Kept as text, so any leading zeros in the number are preserved.
     */
    @Expose @SerializedName("IdNumber")
    private String idNumber;
    @Expose @SerializedName("Email")
    private String email;
    @Expose @SerializedName("Phone")
    private String phone;
    @Expose @SerializedName("County")
    private String county;
    @Expose @SerializedName("Broker")
    private String broker;
    @Expose @SerializedName("DeviceId")
    private String deviceId;
    /**
     * Username and password are held as given, with no checks here on length or format.
     */
    @Expose @SerializedName("Username")
    private String username;
    @Expose @SerializedName("Password")
    private String password;

    public String getFirstName() {
        return firstName;
    }

    public String getSurname() {
        return surname;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getCounty() {
        return county;
    }

    public String getBroker() {
        return broker;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}

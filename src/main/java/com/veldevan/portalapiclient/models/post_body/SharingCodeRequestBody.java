package com.veldevan.portalapiclient.models.post_body;

/**
 * Body of asking for a code that shares the user's vehicles. Field names are the JSON names.
 */
public class SharingCodeRequestBody {

    public String DonorId;
    public String ExpirationDate;
    public String Permissions;
    public boolean Mutual;
}

package com.veldevan.portalapiclient.models.post_body;

/**
 * Body of starting a BankID authentication. Field names are the JSON names.
 */
public class BankIdAuthData {

    public String PersonalNumber;
    public String EndUserIp;

    public BankIdAuthData(String personalNumber, String endUserIp) {
        PersonalNumber = personalNumber;
        EndUserIp = endUserIp;
    }
}
